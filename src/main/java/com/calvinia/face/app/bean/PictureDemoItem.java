/*
 * Represents a demo picture as a FileItem of type PICTURE_DEMO, and keeps its index, thumbnail
 * URL, full URL and local path.
 */
package com.calvinia.face.app.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class PictureDemoItem extends FileItem {
    private static final String TAG = "PictureDemoItem";

    private int demoIndex;
    private String thumbUrl;
    private String url;
    private String localPath;

    /**
     * @param localPath 本地路径
     */
    public PictureDemoItem(int demoIndex, String thumbUrl, String url, String localPath) {
        // Path, name and date are left empty; the getFilePath override supplies the local path
        // instead.
        super("", "", "", MediaType.PICTURE_DEMO);
        this.demoIndex = demoIndex;
        this.thumbUrl = thumbUrl;
        this.url = url;
        this.localPath = localPath;
    }

    @Override
    public String getFilePath() {
        // Code that treats this object as a plain FileItem gets localPath here.
        return getDemoLocalPath();
    }

    @JsonIgnore
    public String getDemoThumbnail() {
        return thumbUrl;
    }

    @JsonIgnore
    public String getUrl() {
        return url;
    }

    @JsonIgnore
    public String getDemoLocalPath() {
        return localPath;
    }
}
