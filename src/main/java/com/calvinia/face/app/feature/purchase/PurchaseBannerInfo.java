package com.calvinia.face.app.feature.purchase;

import android.content.Context;

import com.android.billingclient.api.z_2;
import com.fasterxml.jackson.annotation.p_2;

import app.fenvinia.AppContextHolder;
import app.fenvinia.AssetUtils;

public class PurchaseBannerInfo {
    public String preview;
    @p_2
    private final String previewRelDir;

    public PurchaseBannerInfo() {
        Context context = AppContextHolder.appContext;
        this.previewRelDir = "function/purchase/previews/en/";
    }

    @p_2
    public String getPreviewUrl() {
        // With no preview name set, the URL is empty.
        if (preview == null) {
            return "";
        }

        if (AssetUtils.assetExistsIn(preview, previewRelDir)) {
            return "file:///android_asset/" + previewRelDir + preview;
        }

        String assetPath = previewRelDir + preview;

        return z_2.p(assetPath);
    }
}
