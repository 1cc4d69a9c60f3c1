// Stand-in for Play Asset Delivery's AssetPackLocation: where an installed pack's files are.
package com.google.android.play.core.assetpacks;

public final class AssetPackLocation {

    private final String path;

    AssetPackLocation(String path) {
        this.path = path;
    }

    /** The pack's folder. */
    public String path() {
        return path;
    }

    /** The pack's assets folder inside it. */
    public String assetsPath() {
        return path + "/assets";
    }
}
