package enhance;

import android.graphics.Bitmap;

/**
 * Stands in for the native super-resolution engine (an MNN model run through JNI), which is not
 * available. It enlarges the picture twice with bilinear filtering, up to 2048 pixels on the long
 * side, and hands the result (or null when memory runs out) to the callback on the caller's
 * thread. modelType and deNoise pick the native model and are not used here.
 */
public final class EnhanceEngine {
    public static final EnhanceEngine instance = new EnhanceEngine();

    private static final int MAX_SIDE = 2048;

    private EnhanceEngine() {
    }

    public interface ResultCallback {
        /** The enhanced picture, or null when enhancing failed. */
        void onResult(Bitmap result);
    }

    public void enhance(int modelType, boolean deNoise, Bitmap source, ResultCallback callback) {
        Bitmap result = null;
        try {
            int longSide = Math.max(source.getWidth(), source.getHeight());
            float scale = Math.min(2f, MAX_SIDE / (float) longSide);
            if (scale > 1f) {
                result = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale),
                        Math.round(source.getHeight() * scale), true);
            }
        } catch (OutOfMemoryError e) {
            result = null;
        }
        callback.onResult(result);
    }
}
