/*
 * Extends MediaInfo with codec, format, orientation, bit rate and frame count, which are parcelled
 * after the seven base fields. Instances come only from a Parcel. Because equals and hashCode are
 * final in MediaInfo, the extra fields take no part in comparison.
 */
package com.prilaren.vavcomposition.utils.file;

import android.os.Parcel;

public class VideoInfo extends MediaInfo {
    public final String codec;
    public final String format;
    public final String orientation;
    public final long bitRate;
    public final long frameCount;

    public VideoInfo(Parcel parcel) {
        // 基类优先解析
        super(parcel);

        // Read order must mirror writeToParcel below.
        codec = parcel.readString();
        format = parcel.readString();
        orientation = parcel.readString();
        bitRate = parcel.readLong();
        frameCount = parcel.readLong();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // 基类优先写入
        super.writeToParcel(parcel, flags);

        parcel.writeString(codec);
        parcel.writeString(format);
        parcel.writeString(orientation);
        parcel.writeLong(bitRate);
        parcel.writeLong(frameCount);
    }

    /**
     * Hides MediaInfo.CREATOR, so unparcelling through this one yields a VideoInfo with its extra
     * fields read.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel parcel) {
            return new VideoInfo(parcel);
        }

        @Override
        public VideoInfo[] newArray(int i) {
            return new VideoInfo[i];
        }
    };
}
