package enhance;

import android.graphics.Bitmap;

import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.ReminiJniUtil;

import app.adconfig.SyncLock;
import app.fenvinia.AppContextHolder;
import app.util3.GlBitmapProcessor;

/**
 * Super-resolution of a picture with the downloaded waifu2x model (ReminiJniUtil): the result is
 * twice the size of the source. With deNoise the source first goes through the GL pre-pass, as
 * the enhance task's denoise step does. The result (or null when enhancing failed) is handed to
 * the callback on the caller's thread; the source is left to the caller.
 */
public final class EnhanceEngine {
    public static final EnhanceEngine instance = new EnhanceEngine();

    private EnhanceEngine() {
    }

    public interface ResultCallback {
        /** The enhanced picture, or null when enhancing failed. */
        void onResult(Bitmap result);
    }

    /**
     * modelType is the group's enhance model (non-zero); the native library has the one waifu2x
     * model, loaded from AppContextHolder.getWaifu2xModelPath().
     */
    public void enhance(int modelType, boolean deNoise, Bitmap source, ResultCallback callback) {
        Bitmap result = null;
        // The same lock as the enhance task's runner, so the native models never run twice at once.
        synchronized (SyncLock.INSTANCE.lock) {
            Bitmap input = source;
            try {
                ReminiJniUtil.initWaifu2xMnn(EncryptShaderUtil.instance.getBinFromFullPath(AppContextHolder.getWaifu2xModelPath()));
                if (deNoise) {
                    Bitmap denoised = null;
                    try {
                        denoised = GlBitmapProcessor.processBitmap(source, false);
                    } catch (RuntimeException | LinkageError e) {
                        // No GL here: enhance the source as it is.
                    }
                    if (denoised != null) {
                        input = denoised;
                    }
                }
                Bitmap.Config config = input.getConfig() != null ? input.getConfig() : Bitmap.Config.ARGB_8888;
                result = Bitmap.createBitmap(input.getWidth() * 2, input.getHeight() * 2, config);
                ReminiJniUtil.normalEnhance(input, result);
            } catch (OutOfMemoryError e) {
                result = null;
            } finally {
                if (input != source) {
                    input.recycle();
                }
                ReminiJniUtil.destroyMnn();
            }
        }
        callback.onResult(result);
    }
}
