/*
 * One hair style entry, filled from JSON, since its derived getters are marked JsonIgnore so they
 * stay out of serialization. It stores names, a preview file name, a resource file name, a female
 * flag, a position array, a pro flag and download state. It builds a local storage path, a preview
 * location and a remote resource URL from those names.
 */
package com.calvinia.face.app.feature.haircut;

import android.content.Context;

import androidx.annotation.NonNull;

import app.download.DownloadState;
import app.fenvinia.AppContextHolder;
import app.fenvinia.AssetUtils;

import com.android.billingclient.api.AppHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.calvinia.face.app.App;

import java.io.File;

public class HairItem implements Cloneable {
    public int id;
    public String nameCN;
    public String nameEN;
    public String previewImage;
    public String resImage;
    public boolean isFemale;
    public int[] position;
    public int pro;
    public DownloadState downloadState;

    /**
     * Shallow copy: the clone shares the position array and downloadState object with the
     * original. Because the class implements Cloneable, super.clone does not throw here, so null
     * is not returned in practice.
     */
    @Override
    @NonNull
    public HairItem clone() {
        HairItem betData = null;
        try {
            betData = (HairItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return betData;
    }

    @JsonIgnore
    public String getName() {
        Context context = AppContextHolder.context;
        return nameEN;
    }

    @JsonIgnore
    public String getLocalPath() {
        return getResourceDir() + File.separator + getRelPath();
    }
    @JsonIgnore
    public String getRelPath() {
        return "hair/res/" + resImage;
    }

    @JsonIgnore
    public String getPreviewUrl() {
        // Bundled previews are served from assets, others from the remote resource location
        if (AssetUtils.assetExistsIn(previewImage, "hair/previews")) {
            return "file:///android_asset/hair/previews/" + previewImage;
        }
        return AppHelper.resourceUrl("hair/previews/" + previewImage);
    }
    @JsonIgnore
    public String getResourceUrl() {
        return AppHelper.resourceUrl(getRelPath());
    }

    @JsonIgnore
    public static String getResourceDir() {
        if (App.instance.getExternalFilesDir("") == null) {
            return App.instance.getFilesDir().getAbsolutePath();
        }
        return App.instance.getExternalFilesDir("").getAbsolutePath();
    }
}
