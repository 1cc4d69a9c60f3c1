/*
 * Carries a face crop's width, height, a path string and an edge value between components, through
 * a Parcel or through Java serialization, with all four fields public and set directly by callers.
 */
package com.calvinia.face.app.feature.album.facerecognition;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FaceCropData implements Parcelable, Serializable {
    private static final String TAG = "FaceCropData";

    public int width;
    public int height;
    public String cropWithEdgePath; // 裁剪完头部扩展区域的原图
    public int cropEdge;


    public FaceCropData() {

    }



    /**
     * Reads in exactly the order writeToParcel writes: width, height, path, edge. Changing one
     * side without the other shifts every later value.
     */
    public FaceCropData(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        cropWithEdgePath = in.readString();
        cropEdge = in.readInt();
    }

    public static final Creator<FaceCropData> CREATOR = new Creator<FaceCropData>() {
        @Override
        public FaceCropData createFromParcel(Parcel in) {
            return new FaceCropData(in);
        }

        @Override
        public FaceCropData[] newArray(int size) {
            return new FaceCropData[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(cropWithEdgePath);
        dest.writeInt(cropEdge);
    }
}
