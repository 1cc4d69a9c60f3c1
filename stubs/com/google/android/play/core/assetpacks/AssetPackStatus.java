// Stand-in for Play Asset Delivery's AssetPackStatus: the states of a pack.
package com.google.android.play.core.assetpacks;

public final class AssetPackStatus {
    public static final int UNKNOWN = 0;
    public static final int COMPLETED = 4;

    private AssetPackStatus() {
    }
}
