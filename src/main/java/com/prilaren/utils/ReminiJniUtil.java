/*
 * Static wrappers over a native library that keeps its models as process-wide state: the init
 * methods pass model bytes in, normalEnhance runs on a bitmap with a mask, and destroyMnn calls
 * the native teardown.
 */
package com.prilaren.utils;

import android.graphics.Bitmap;
import android.util.Log;

public class ReminiJniUtil {

    public static final String logTag;

    static {
        System.loadLibrary("remini");
        logTag = "ReminiJniUtil";
    }

    public static void initWaifu2xMnn(byte[] mnnModel){
        nativeInitWaifu2xMnn(mnnModel);
    }

    public static void initFaceSrMnn(byte[] mnnModel){
        nativeInitFaceSRMnn(mnnModel);
    }

    public static void destroyMnn(){
        nativeDestroyMNN();
    }

    public static void normalEnhance(Bitmap bitmap, Bitmap maskBmp){
        try {
            nativeNormalEnhance(bitmap, maskBmp, 0);
        }catch (Exception e){
            Log.e(logTag, "#### normalEnhance error: " + e.getMessage());
        }
    }

    /**
     * Unlike the other native methods this one is public, so callers invoke it directly.
     */
    public static native void nativeSendCancel();

    private static native void nativeInitWaifu2xMnn(byte[] mnnModel);

    private static native void nativeInitFaceSRMnn(byte[] mnnModel);

    private static native void nativeNormalEnhance(Bitmap bitmap, Bitmap maskBmp, int mode);

    private static native void nativeDestroyMNN();
}
