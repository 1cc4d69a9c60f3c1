package com.prilaren.jni;

import android.graphics.Bitmap;

public class ToonUtil {

    static {
        System.loadLibrary("toonutil");
    }

    /**
     * The returned handle must be passed to prepareToonModel before toonMe. This class has no call
     * that releases it.
     */
    public static long createToonApp(){
        long appId = nativeCreateApp();
        return appId;
    }

    /**
     * The native success flag is discarded, so callers cannot tell whether the model loaded.
     */
    public static void prepareToonModel(long appId, byte[] param, byte[] bin){
        nativePrepareToonModel(appId, param, bin);
        return;
    }

    public static Bitmap toonMe(Bitmap sourceBitmap, long appId){
        return nativeToonMe(appId, sourceBitmap, 0);
    }


    private static native long nativeCreateApp();

    private static native boolean nativePrepareToonModel(long appId, byte[] param, byte[] bin);

    private static native Bitmap nativeToonMe(long appId, Bitmap src, int color);

}
