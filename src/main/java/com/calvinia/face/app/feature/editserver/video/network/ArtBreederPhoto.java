/*
 * Describes one face photo and can be serialized, with its helper methods kept out of Jackson by
 * @JsonIgnore. A photo is either a preset, whose thumbnail and raw URLs are built from faceType
 * and the stored file names, or a user photo, whose URLs are its local path and upload URL.
 * setUserPhoto switches an instance to the user form and marks it not uploaded. After that,
 * getThumbnailUrl and getRawUrl read localPath and uploadUrl instead of building resource paths.
 */
package com.calvinia.face.app.feature.editserver.video.network;

import com.android.billingclient.api.AppHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ArtBreederPhoto implements Serializable {

    /**
     * Int constants used as a source-only annotation; the URL builders send REAL_FACE to the
     * "realface" folder and any other value to "modelface".
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FaceType {
        int REAL_FACE = 0;
        int MODEL_FACE = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PhotoType {
        // 预设照片
        int PRESET_PHOTO = 0;
        // 用户照片，需上传到AB服务器
        int USER_PHOTO = 1;
    }

    public int faceType;

    public int photoType = PhotoType.PRESET_PHOTO;

    /**
     * -1 is the default, and setUserPhoto also resets id to -1.
     */
    public int id = -1;

    public String thumbnail = "";

    public String raw = "";

    // 0表示普通，1表示Pro
    public int pro = 0;

    // 仅PhotoType = 1时有值
    public String localPath = "";

    // 压缩到256后的本地路径
    public String uploadPath="";

    // 仅PhotoType = 1时有值
    public String uploadUrl = "";

    /**
     * Only setUserPhoto clears this, so preset photos count as uploaded from the start.
     */
    public boolean isUploaded = true;

    public boolean isCelebs = false;

    public ArtBreederPhoto() {

    }

    @JsonIgnore
    public void setUserPhoto(String localPath, @FaceType int faceType) {
        this.photoType = PhotoType.USER_PHOTO;
        this.faceType = faceType;
        this.id = -1;
        this.pro = 0;
        this.localPath = localPath;
        this.isUploaded = false;
    }

    /**
     * localPath is compared only when both sides are user photos, so presets match regardless of
     * it; uploadPath, uploadUrl, isUploaded and isCelebs are never compared.
     */
    @JsonIgnore
    public boolean equal(ArtBreederPhoto artBreederPhoto) {
        if (artBreederPhoto == null) {
            return false;
        }

        if (this.photoType == PhotoType.USER_PHOTO && artBreederPhoto.photoType == PhotoType.USER_PHOTO) {
            if (!localPath.equals(artBreederPhoto.localPath)) {
                return false;
            }
        }

        return faceType == artBreederPhoto.faceType
                && photoType == artBreederPhoto.photoType
                && id == artBreederPhoto.id
                && thumbnail.equals(artBreederPhoto.thumbnail)
                && raw.equals(artBreederPhoto.raw)
                && pro == artBreederPhoto.pro;
    }

    @JsonIgnore
    public String getThumbnailUrl() {
        if (photoType == PhotoType.USER_PHOTO) {
            return localPath;
        } else {
            // With faceType 0 and thumbnail "a.jpg", this passes
            // "artbreeder/realface/thumbnail/a.jpg" to AppHelper.resourceUrl.
            String dir = faceType == FaceType.REAL_FACE? "realface" : "modelface";
            return AppHelper.resourceUrl("artbreeder/" + dir + "/thumbnail/" + thumbnail);
        }
    }

    @JsonIgnore
    public boolean isProB() {
        return pro == 1;
    }

    @JsonIgnore
    public String getRawUrl() {
        if (photoType == PhotoType.USER_PHOTO) {
            // Stays empty until the upload step stores the server's response here.
            return uploadUrl;
        } else {
            String dir = faceType == FaceType.REAL_FACE? "realface" : "modelface";
            return AppHelper.resourceUrl("artbreeder/" + dir + "/raw/" + raw);
        }
    }
}
