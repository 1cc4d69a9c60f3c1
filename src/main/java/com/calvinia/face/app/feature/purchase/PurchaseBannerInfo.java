/*
 * Holds the file name of a purchase-banner preview and turns it into a loadable URL. A copy
 * bundled in the app's assets is preferred; otherwise the relative path is passed to
 * AppHelper.resourceUrl.
 */
package com.calvinia.face.app.feature.purchase;

import android.content.Context;

import com.android.billingclient.api.AppHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;

import app.fenvinia.AppContextHolder;
import app.fenvinia.AssetUtils;

public class PurchaseBannerInfo {
    public String preview;
    @JsonIgnore
    private final String previewRelDir;

    public PurchaseBannerInfo() {
        Context context = AppContextHolder.appContext;
        this.previewRelDir = "function/purchase/previews/en/";
    }

    @JsonIgnore
    public String getPreviewUrl() {
        // With no preview set the result is an empty string, never null.
        if (preview == null) {
            return "";
        }

        if (AssetUtils.assetExistsIn(preview, previewRelDir)) {
            return "file:///android_asset/" + previewRelDir + preview;
        }

        String assetPath = previewRelDir + preview;

        return AppHelper.resourceUrl(assetPath);
    }
}
