/*
 * Records the bitmap size and the face rectangle used by a recognition pass, and moves them
 * through a Parcel or Java serialization. setSourceBitmapSize and setUsedFaceRect fill it, and
 * check decides whether it is usable. The custom writeObject and readObject carry the rectangle
 * that default serialization leaves out.
 */
package com.calvinia.face.app.feature.album.facerecognition;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FaceRecogData implements Parcelable, Serializable {
    private static final String TAG = "FaceRecogData";
    // 识别过程当中使用的bitmap大小
    private int sourceBitmapWidth;
    private int sourceBitmapHeight;

    // 使用的faceRect
    private transient RectF usedFaceRect;


    public FaceRecogData() {

    }


    /**
     * True only for a non-null instance with both sizes above zero and a rectangle set. For
     * example, width 720 with height 0 fails, and so does an object read back with a false
     * presence flag, because usedFaceRect stays null.
     */
    public static boolean check(FaceRecogData data) {
        if (data == null) {
            return false;
        }

        if (data.sourceBitmapWidth <= 0
                || data.sourceBitmapHeight <= 0) {
            return false;
        }

        if (data.usedFaceRect == null) {
            return false;
        }
        return true;
    }

    public int getSourceBitmapHeight() {
        return sourceBitmapHeight;
    }

    public int getSourceBitmapWidth() {
        return sourceBitmapWidth;
    }

    public RectF getUsedFaceRect() {
        return usedFaceRect;
    }

    /**
     * Reads in writeToParcel's order: width, height, then the rectangle.
     */
    public FaceRecogData(Parcel in) {
        sourceBitmapWidth = in.readInt();
        sourceBitmapHeight = in.readInt();
        usedFaceRect = in.readParcelable(RectF.class.getClassLoader());
    }

    public static final Creator<FaceRecogData> CREATOR = new Creator<FaceRecogData>() {
        @Override
        public FaceRecogData createFromParcel(Parcel in) {
            return new FaceRecogData(in);
        }

        @Override
        public FaceRecogData[] newArray(int size) {
            return new FaceRecogData[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sourceBitmapWidth);
        dest.writeInt(sourceBitmapHeight);
        dest.writeParcelable(usedFaceRect, flags);
    }

    public void setSourceBitmapSize(int width, int height) {
        this.sourceBitmapWidth = width;
        this.sourceBitmapHeight = height;
    }

    public void setUsedFaceRect(RectF faceRect) {
        // Keeps a copy, so later edits to the caller's RectF do not change the recorded rectangle.
        this.usedFaceRect = new RectF(faceRect);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The presence flag tells readObject whether four floats follow.
        out.writeBoolean(usedFaceRect != null);
        if (usedFaceRect != null) {
            out.writeFloat(usedFaceRect.left);
            out.writeFloat(usedFaceRect.top);
            out.writeFloat(usedFaceRect.right);
            out.writeFloat(usedFaceRect.bottom);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (in.readBoolean()) {
            // Java evaluates arguments left to right, so the reads land in left, top, right,
            // bottom, the order writeObject wrote them.
            usedFaceRect = new RectF(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
        }
    }
}
