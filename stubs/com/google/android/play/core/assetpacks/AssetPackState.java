// Stand-in for Play Asset Delivery's AssetPackState (com.google.android.play:asset-delivery, not
// served here): the state of one asset pack. c() is bytesDownloaded, h() totalBytesToDownload.
package com.google.android.play.core.assetpacks;

public class AssetPackState {

    private final String name;
    private final int status;
    private final long bytesDownloaded;
    private final long totalBytes;

    public AssetPackState(String name, int status, long bytesDownloaded, long totalBytes) {
        this.name = name;
        this.status = status;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytes = totalBytes;
    }

    public String name() {
        return name;
    }

    /** bytesDownloaded. */
    public long c() {
        return bytesDownloaded;
    }

    /** totalBytesToDownload. */
    public long h() {
        return totalBytes;
    }

    @Override
    public String toString() {
        return "AssetPackState{name=" + name + ", status=" + status + ", " + bytesDownloaded + "/" + totalBytes + "}";
    }
}
