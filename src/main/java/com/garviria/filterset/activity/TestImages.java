package com.garviria.filterset.activity;

import android.app.Activity;
import android.graphics.Bitmap;

import app.fenvinia.BitmapUtils;

/**
 * The picture a filter test screen works on: the file named by an intent extra, or else a picture
 * shipped in the assets. Pictures are decoded with the long side at most MAX_SIDE.
 */
final class TestImages {
    static final String EXTRA_IMAGE_PATH = "imagePath";
    static final String EXTRA_BLEND_PATH = "blendPath";
    static final String DEMO_ASSET = "cartoon_res/previews/preview_100001.png";
    static final String DEMO_ASSET_2 = "cartoon_res/previews/preview_100002.png";
    static final float MAX_SIDE = 2048f;

    private TestImages() {
    }

    /** The extra's path, or "file:///android_asset/" + demoAsset when the extra is absent. */
    static String sourcePath(Activity activity, String extra, String demoAsset) {
        String path = activity.getIntent().getStringExtra(extra);
        return path != null ? path : "file:///android_asset/" + demoAsset;
    }

    /** Decodes what sourcePath names; null when it cannot be read. */
    static Bitmap load(String path) {
        String assetPrefix = "file:///android_asset/";
        if (path.startsWith(assetPrefix)) {
            return BitmapUtils.decodeAssetScaled(path.substring(assetPrefix.length()), MAX_SIDE, false);
        }
        return BitmapUtils.decodeBitmap(path, MAX_SIDE, false);
    }
}
