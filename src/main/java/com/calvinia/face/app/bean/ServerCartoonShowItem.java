/*
 * Maps one cartoon entry from JSON into public fields and derives a display name and a preview URL
 * from them. @JsonIgnore keeps both derived getters out of the JSON mapping.
 */
package com.calvinia.face.app.bean;

import android.content.Context;

import com.android.billingclient.api.AppHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;

import app.fenvinia.AppContextHolder;
import app.fenvinia.AssetUtils;

import java.util.List;

public class ServerCartoonShowItem {

    public Name name;
    public List<String> previews;
    public int cartoonGroupId;
    public int cartoonType;
    public int backType;
    public boolean isNotCutOut;
    public int isPro;

    @JsonIgnore
    public String getShowName() {
        // When name is set, the English name is returned, and that value may itself be null.
        if (name == null) {
            return "";
        } else {
            Context context = AppContextHolder.context;
            return name.en;
        }
    }

    /**
     * Returns null when previews is null. Only the first preview is used, and an empty list throws
     * IndexOutOfBoundsException. A bundled asset under res/edit/ takes precedence over AppHelper.resourceUrl.
     */
    @JsonIgnore
    public String getPreviewUrl() {
        if (previews == null) {
            return null;
        } else {
            Context context = AppContextHolder.context;
            String namePath = previews.get(0);
            if (AssetUtils.assetExistsIn(namePath, "res/edit/")) {
                return "file:///android_asset/res/edit/" + namePath;
            } else {
                return AppHelper.resourceUrl("res/edit/" + namePath);
            }
        }
    }

    /**
     * Names keyed en and zh, nested under the entry's name field.
     */
    public static class Name {
        public String en;
        public String zh;
    }
}
