package prilaren.com.pack.video.gpuimage;

import android.graphics.Bitmap;

/**
 * Bitmap upload for the GPUImage-style filters.
 */
public final class OpenGlUtils {

    private OpenGlUtils() {
    }

    /** Uploads the bitmap; recycle frees it afterwards. Returns -1 for no bitmap. */
    public static int loadTexture(Bitmap bitmap, boolean recycle) {
        int texture = GLBufferUtils.loadTexture(bitmap);
        if (recycle && bitmap != null) {
            bitmap.recycle();
        }
        return texture;
    }
}
