/*
 * Parcelable record of a media file's type, path, name, MIME type, duration and pixel size. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.prilaren.vavcomposition.utils.file;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class MediaInfo implements Parcelable {
    public int mediaType;
    public String path;
    public String name;
    public String mimeType;
    public long duration;
    public int width;
    public int height;

    public MediaInfo() {
    }

    /**
     * Read order must match writeToParcel one for one; VideoInfo appends its own fields after
     * these seven are consumed.
     */
    public MediaInfo(Parcel parcel) {
        mediaType = parcel.readInt();
        path = parcel.readString();
        name = parcel.readString();
        mimeType = parcel.readString();
        duration = parcel.readLong();
        width = parcel.readInt();
        height = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Final and based on getClass, so a MediaInfo never equals a subclass instance, and subclasses
     * cannot bring their own fields into the comparison.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        MediaInfo mediaInfo = (MediaInfo) o;

        // Equality and hash use every field, so infos with different paths, names or sizes
        // compare unequal. Keep hashCode in step with equals.
        return mediaType == mediaInfo.mediaType
                && duration == mediaInfo.duration
                && width == mediaInfo.width
                && height == mediaInfo.height
                && Arrays.equals(new Object[]{path, name, mimeType},
                        new Object[]{mediaInfo.path, mediaInfo.name, mediaInfo.mimeType});
    }

    @Override
    public final int hashCode() {
        // Primitives are boxed into the array, and Arrays.hashCode counts null strings as 0.
        return Arrays.hashCode(new Object[]{mediaType, path, name, mimeType, duration, width, height});
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mediaType);
        parcel.writeString(path);
        parcel.writeString(name);
        parcel.writeString(mimeType);
        parcel.writeLong(duration);
        parcel.writeInt(width);
        parcel.writeInt(height);
    }

    /**
     * Rebuilds only the base fields; a VideoInfo parcel needs VideoInfo.CREATOR so its extra
     * fields are read.
     */
    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel parcel) {
            return new MediaInfo(parcel);
        }

        @Override
        public MediaInfo[] newArray(int i) {
            return new MediaInfo[i];
        }
    };
}
