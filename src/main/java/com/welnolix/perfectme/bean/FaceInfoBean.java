/*
 * Holds one detected face: landmark coordinates as interleaved x,y floats with an integer mirror
 * in faceInfos, a face rectangle, a rotation angle, a 106-point flag and a shape mode. When one of
 * the two coordinate arrays is missing, its getter builds it from the other. getMaxRectF derives
 * an enlarged crop from the rectangle and landmarks, clamps it to the image and caches it. The
 * bean can be deep-copied, sent through a Parcel or Java-serialized; the transient rectF is
 * written by hand during serialization.
 */
package com.welnolix.perfectme.bean;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;

import region.RegionBean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FaceInfoBean implements Serializable, Parcelable {
    private int[] faceInfos;
    private float[] landmark;
    private List<PointF> pointFList;
    /**
     * Transient because writeObject and readObject store it themselves as a presence flag plus
     * four floats.
     */
    private transient RectF rectF;
    /**
     * Cache filled by the first getMaxRectF call and returned unchanged after that.
     */
    private RectF maxRectF;


    private float angle;
    private boolean detect106;

    private int shapeMode;

    @JsonIgnore
    private RegionBean regionBean;

    /**
     * Built on first use and then kept, so a later setDetect106 or setFaceInfos does not change an
     * array that already exists.
     */
    public float[] getLandmark() {
        if (landmark == null) {
            int[] infos = faceInfos;
            // Holds x,y pairs, so 212 floats are 106 points and 144 floats are 72 points; with no
            // faceInfos the array stays all zeros.
            landmark = new float[detect106 ? 212 : 144];
            if (infos != null) {
                for (int i = 0; i < Math.min(infos.length, landmark.length); i++) {
                    // Fills a newly created landmark from the integer values; values beyond its
                    // size are ignored.
                    landmark[i] = (float) infos[i];
                }
            }
        }
        return landmark;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    @JsonIgnore
    public RegionBean getRegionBean() {
        return null;
    }

    public int[] getFaceInfos() {
        // Casting to int truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3.
        if (faceInfos == null && landmark != null) {
            faceInfos = new int[landmark.length];
            for (int i = 0; i < landmark.length; i++) {
                faceInfos[i] = (int) landmark[i];
            }
        }
        return faceInfos;
    }

    public void setFaceInfos(int[] faceInfos) {
        this.faceInfos = faceInfos;
    }

    public void setLandmark(float[] landmark) {
        this.landmark = landmark;
    }

    public List<PointF> getPointFList() {
        if (pointFList == null) {
            pointFList = new ArrayList<>();
        }
        return pointFList;
    }

    public void setPointFList(List<PointF> pointFList) {
        this.pointFList = pointFList;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    /**
     * rectF must be set before the first call, since its edges seed the bounds. Once cached, the
     * result ignores the w and h of later calls.
     */
    public RectF getMaxRectF(int w, int h) {
        if (maxRectF == null) {
            //增大人脸的范围
            float l = rectF.left;
            float t = rectF.top;
            float r = rectF.right;
            float b = rectF.bottom;
            if (landmark != null) {
                // Even indices are x values and widen left/right; odd indices are y values and
                // widen top/bottom.
                for (int i = 0; i < landmark.length; i++) {
                    if (i % 2 == 0) {
                        l = Math.min(l, landmark[i]);
                        r = Math.max(r, landmark[i]);
                    } else {
                        t = Math.min(t, landmark[i]);
                        b = Math.max(b, landmark[i]);
                    }
                }
            }
            // Height grows by half on each side and width by a quarter: bounds 100,100,200,300
            // give dh 100, so top 0 and bottom 400, and dw 25, so left 75 and right 225.
            float dh = (b - t) / 2;
            float newT = t - dh;
            float newB = b + dh;
            float dw = (r - l) / 4;
            float newL = l - dw;
            float newR = r + dw;
            Log.e("FaceInfoBean", "待改拿原图的宽高: ");
            // Clamps to the 0..w and 0..h image area, so a bottom of 400 with h 350 becomes 350.
            maxRectF = new RectF(Math.max(newL, 0), Math.max(newT, 0), Math.min(newR, w), Math.min(newB, h));
        }
        return maxRectF;
    }

    public PointF[] getClonePointList() {
        if (landmark == null) {
            return null;
        }
        // An odd-length array drops its last value; each PointF is new, so callers can change the
        // points without touching landmark.
        PointF[] pointFList = new PointF[landmark.length / 2];
        for (int i = 0; i < landmark.length / 2; i++) {
            pointFList[i] = new PointF(landmark[i * 2], landmark[i * 2 + 1]);
        }
        return pointFList;
    }

    public boolean getDetect106() {
        return detect106;
    }

    public void setDetect106(boolean detect106) {
        this.detect106 = detect106;
    }

    public void setShapeMode(int shapeMode) {
        this.shapeMode = shapeMode;
    }

    public int getShapeMode() {
        return shapeMode;
    }

    @JsonIgnore
    public void setRegionBean(RegionBean regionBean) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields must be written in the same order the Parcel constructor reads them back, or
        // every later value shifts.
        dest.writeIntArray(this.faceInfos);
        dest.writeFloatArray(this.landmark);
        dest.writeParcelable(this.rectF, flags);
        dest.writeParcelable(this.maxRectF, flags);
        dest.writeTypedList(this.pointFList);
        dest.writeByte(this.detect106 ? (byte) 1 : (byte) 0);
        dest.writeInt(this.shapeMode);
        dest.writeFloat(this.angle);
    }

    public FaceInfoBean() {
    }

    public FaceInfoBean(Parcel in) {
        this.faceInfos = in.createIntArray();
        this.landmark = in.createFloatArray();
        this.rectF = in.readParcelable(RectF.class.getClassLoader());
        this.maxRectF = in.readParcelable(RectF.class.getClassLoader());
        this.pointFList = in.createTypedArrayList(PointF.CREATOR);
        this.detect106 = in.readByte() != 0;
        this.shapeMode = in.readInt();
        this.angle = in.readFloat();

    }

    //拷贝构造函数
    public FaceInfoBean(FaceInfoBean bean) {
        // Arrays and rectangles are new copies, while the new list still holds the same PointF
        // objects as the source.
        if (bean.faceInfos != null){
            faceInfos = bean.faceInfos.clone();
        }
        if (bean.landmark != null){
            landmark = bean.landmark.clone();
        }
        if (bean.rectF != null){
            rectF = new RectF(bean.rectF);
        }
        if (bean.maxRectF != null){
            maxRectF = new RectF(bean.maxRectF);
        }
        if (bean.pointFList != null){
            pointFList = new ArrayList<>(bean.pointFList);
        }
        detect106 = bean.detect106;
        shapeMode = bean.shapeMode;
        angle = bean.angle;
    }

    public static final Parcelable.Creator<FaceInfoBean> CREATOR = new Parcelable.Creator<FaceInfoBean>() {
        @Override
        public FaceInfoBean createFromParcel(Parcel source) {
            return new FaceInfoBean(source);
        }

        @Override
        public FaceInfoBean[] newArray(int size) {
            return new FaceInfoBean[size];
        }
    };

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The boolean lets readObject tell a null rectF from four stored floats.
        out.writeBoolean(rectF != null);
        if (rectF != null) {
            out.writeFloat(rectF.left);
            out.writeFloat(rectF.top);
            out.writeFloat(rectF.right);
            out.writeFloat(rectF.bottom);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (in.readBoolean()) {
            // Java evaluates arguments left to right, so the floats come back as left, top, right,
            // bottom in the order written.
            rectF = new RectF(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
        }
    }
}
