/*
 * Wraps OpenGlUtils.loadTexture: uploads the bitmap and recycles it afterwards when asked.
 */
package prilaren.com.pack.video.gpuimage;

import android.graphics.Bitmap;

public final class GpuUtils {

    private GpuUtils() {
    }

    public static int bitmapToTexture(Bitmap bitmap, boolean recycle) {
        return OpenGlUtils.loadTexture(bitmap, recycle);
    }
}
