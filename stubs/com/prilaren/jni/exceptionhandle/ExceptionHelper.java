// Stand-in for the app's obfuscated native face-landmark library (com.prilaren.jni.exceptionhandle,
// a JNI library not available here). The model bytes are kept as they are given (nothing is
// decrypted); detection runs the pixel face finder of the VNN stand-in on the pixel bytes it gets
// (in the host's copyPixelsToBuffer order, as VNN reads them) and answers in the detector's
// layout: face count, then per face 4 box values and 106 x/y points, in pixels.
package com.prilaren.jni.exceptionhandle;

import com.duowan.vnnlib.VNN;

public final class ExceptionHelper {

    private static int loadedModels;

    /** Model bytes as stored; the stand-in reads no encrypted content. */
    public static byte[] ll111l1llll(byte[] data) {
        return data;
    }

    /** Registers the model pair of the given id; the pixel finder needs no model data. */
    public static int ll11l1l11ll(byte[] first, byte[] second, int id) {
        loadedModels |= 1 << id;
        return 0;
    }

    public static float[] l1111111111(byte[] rgb, int length, int width, int height, int a, int b, int c, int d) {
        VNN.VNN_Image image = new VNN.VNN_Image();
        image.data = rgb;
        image.width = width;
        image.height = height;
        VNN.VNN_FaceFrameDataArr arr = new VNN.VNN_FaceFrameDataArr();
        if (VNN.applyFaceCpu(0, image, arr) != 0) return new float[1];
        float[] out = new float[1 + 216 * arr.facesNum];
        out[0] = arr.facesNum;
        for (int i = 0; i < arr.facesNum; i++) {
            VNN.VNN_FaceFrameData face = arr.facesArr[i];
            int o = 1 + 216 * i;
            out[o] = face.faceRect[0] * width;
            out[o + 1] = face.faceRect[1] * height;
            out[o + 2] = face.faceRect[2] * width;
            out[o + 3] = face.faceRect[3] * height;
            for (int j = 0; j < 106; j++) {
                int s = VNN.SOURCE_OF_106[j];
                out[o + 4 + 2 * j] = face.faceLandmarks[2 * s] * width;
                out[o + 5 + 2 * j] = face.faceLandmarks[2 * s + 1] * height;
            }
        }
        return out;
    }
}
