package com.calvinia.face.app.feature.home;

import android.text.TextUtils;

import com.android.billingclient.api.AppHelper;
import com.calvinia.face.app.bean.LocalizedName;
import com.fasterxml.jackson.annotation.JsonIgnore;

import app.fenvinia.AssetUtils;

import java.util.List;

/**
 * One server cartoon style inside a HomeToonItem (its cartoonShowList). previews holds one picture
 * per toon index (HomeCartoonSelection.toonIndex), e.g. female and male.
 */
public class CartoonShowItem {
    private static final String EDIT_DIR = "res/edit/";

    public LocalizedName name;
    public List<String> previews;
    public int cartoonGroupId;
    public int cartoonType;
    public int backType;
    public int isPro;

    /**
     * The English name; one name serves every toon index. "" when absent.
     */
    @JsonIgnore
    public String getShowName(int toonIndex) {
        return name == null || name.en == null ? "" : name.en;
    }

    /**
     * Preview for the given toon index; the last one when the list is shorter. Null without previews.
     */
    @JsonIgnore
    public String getPreviewUrl(int toonIndex) {
        if (previews == null || previews.isEmpty()) {
            return null;
        }
        String fileName = previews.get(Math.max(0, Math.min(toonIndex, previews.size() - 1)));
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        if (AssetUtils.assetExistsIn(fileName, EDIT_DIR)) {
            return "file:///android_asset/" + EDIT_DIR + fileName;
        }
        return AppHelper.resourceUrl(EDIT_DIR + fileName);
    }
}
