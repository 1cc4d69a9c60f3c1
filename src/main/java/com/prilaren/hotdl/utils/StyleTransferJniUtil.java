/*
 * Applies a native style-transfer model to a mutable copy of a bitmap, creating and destroying a
 * native instance on each call.
 */
package com.prilaren.hotdl.utils;

import android.graphics.Bitmap;

public class StyleTransferJniUtil {

    static {
        System.loadLibrary("styletransfer");
    }

    // 风格迁移
    public static Bitmap transferStyle(Bitmap bitmap, byte[] param, byte[] bin, float transValue){
        // Only the copy is handed to native code; the input bitmap is not passed on.
        Bitmap result = bitmap.copy(bitmap.getConfig(), true);
        long appId = nativeCreateApp(param, bin);
        nativeTransferStyle(appId, result, transValue, 0);
        nativeDestroyApp(appId);
        return result;
    }

    private static native long nativeCreateApp(byte[] param, byte[] bin);

    private static native void nativeTransferStyle(long appId, Bitmap sourceAndResult, float transValue, int style);

    private static native void nativeDestroyApp(long appId);

}
