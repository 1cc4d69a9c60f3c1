/*
 * Runs a native gender classifier on faces already located in a bitmap. Each call reads both model
 * files from assets through EncryptShaderUtil, creates a native instance, passes it the face
 * rectangles pulled out of faceinfos, and destroys that instance on every return path once it
 * exists.
 */
package com.prilaren.hotdl.libfacegender;

import android.graphics.Bitmap;

import com.prilaren.utils.EncryptShaderUtil;

public class FaceGenderUtil {

    static {
        System.loadLibrary("facegender");
    }

    public static int[] detectGender(Bitmap bitmap, float[] faceinfos){
        // Bad input returns {0} before any model is loaded.
        if (faceinfos == null || bitmap.isRecycled() || faceinfos.length == 0) {
            return new int[]{0};
        }
        long nativeObj = nativeCreateApp(EncryptShaderUtil.instance.getBinFromAsset(
                "model/gender/xception64p1c8mv2_3500000-sim.param.bin"),
                EncryptShaderUtil.instance.getBinFromAsset(
                        "model/gender/xception64p1c8mv2_3500000-sim.bin"));
        // faceinfos[0] holds the face count; each face then takes 216 floats starting at index 1.
        int faceCount = (int) faceinfos[0];
        int[] trans_rect = null;
        if (faceCount != 0) {
            trans_rect = new int[faceCount * 4];
            for (int i = 0; i < faceCount; i++) {
                // 每张脸占 216 个数，前 4 个为人脸矩形
                int infoStartIndex = 1 + 54 * 4 * i;
                int rectIndex = 4 * i;

                trans_rect[rectIndex] = (int) faceinfos[infoStartIndex];
                trans_rect[rectIndex + 1] = (int) faceinfos[infoStartIndex + 1];
                trans_rect[rectIndex + 2] = (int) faceinfos[infoStartIndex + 2];
                trans_rect[rectIndex + 3] = (int) faceinfos[infoStartIndex + 3];
            }
        }
        // trans_rect stays null only when the face count is 0.
        if (trans_rect == null) {
            nativeDestroyApp(nativeObj);
            return new int[]{0};
        }
        int[] ret = nativeDetectGender(nativeObj, bitmap, trans_rect);
        if (ret == null) {
            nativeDestroyApp(nativeObj);
            return new int[]{0};
        }
        nativeDestroyApp(nativeObj);
        return ret;
    }

    private static native long nativeCreateApp(byte[] param, byte[] bin);

    private static native int[] nativeDetectGender(long nativeObj, Bitmap bitmap, int[] faceRect);

    private static native void nativeDestroyApp(long nativeObj);
}
