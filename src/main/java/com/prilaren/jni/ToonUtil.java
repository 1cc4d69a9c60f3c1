/*
 * Wraps a native toon engine whose instance id the caller holds: create it, load a model into it,
 * then convert bitmaps with that id.
 */
package com.prilaren.jni;

import android.graphics.Bitmap;

public class ToonUtil {

    static {
        System.loadLibrary("toonutil");
    }

    public static long createToonApp(){
        long appId = nativeCreateApp();
        return appId;
    }

    /**
     * Throws IllegalStateException if the native side reports that the model did not load.
     */
    public static void prepareToonModel(long appId, byte[] param, byte[] bin){
        // Model loading is checked here; toonMe does no check of its own, so this call is expected
        // first.
        if (!nativePrepareToonModel(appId, param, bin)) {
            throw new IllegalStateException("Toon model failed to load");
        }
        return;
    }

    public static Bitmap toonMe(Bitmap sourceBitmap, long appId){
        // The colour argument is always 0 from this wrapper.
        return nativeToonMe(appId, sourceBitmap, 0);
    }


    private static native long nativeCreateApp();

    private static native boolean nativePrepareToonModel(long appId, byte[] param, byte[] bin);

    private static native Bitmap nativeToonMe(long appId, Bitmap src, int color);

}
