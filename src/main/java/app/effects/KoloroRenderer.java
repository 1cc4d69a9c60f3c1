/*
 * Renders a KoloroParam adjustment set onto a bitmap offscreen and remaps parameters into a halved
 * range. applyKoloro draws through KoloroFilterGroupRender in a temporary EGL context. It then
 * copies the pixels into a fresh ARGB_8888 bitmap, so the callback gets a separate object.
 * halveParam returns a clone with eleven fields remapped.
 */
package app.effects;

import android.graphics.Bitmap;

import com.android.billingclient.api.AppHelper;
import com.google.android.play.core.assetpacks.OffscreenEgl;

import prilaren.com.pack.bean.FilterCallback;
import prilaren.com.pack.bean.koloro.KoloroFilterGroupRender;
import prilaren.com.pack.bean.koloro.KoloroParam;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public final class KoloroRenderer {

    public static void applyKoloro(KoloroParam koloroParam, Bitmap bitmap, FilterCallback callback) {
        // A missing or recycled input reports null with code -1 before any GL work.
        if (bitmap == null || bitmap.isRecycled()) {
            callback.onCallback(null, -1);
            return;
        }

        if (koloroParam == null) {
            // Without parameters the input bitmap itself is returned unchanged with code 0.
            callback.onCallback(bitmap, 0);
            return;
        }

        OffscreenEgl egl = new OffscreenEgl();
        egl.create(bitmap.getWidth(), bitmap.getHeight());

        int texture = AppHelper.loadTexture(bitmap, false);

        final int outputWidth = bitmap.getWidth();
        final int outputHeight = bitmap.getHeight();

        KoloroFilterGroupRender koloroRender = new KoloroFilterGroupRender();
        koloroRender.setParam(koloroParam, outputWidth, outputHeight);
        koloroRender.onOutputSizeChanged(bitmap.getWidth(), bitmap.getHeight());

        Bitmap result = GLBufferUtils.textureToBitmap(koloroRender.onDraw(texture, GLBufferUtils.cubeBuffer,
                GLBufferUtils.textureBuffer), outputWidth, outputHeight);

        Bitmap newBitmap = null;
        try {
            result.setPremultiplied(false);
            // One int per pixel, e.g. 1000x800 needs 800000 ints; this allocation is why
            // OutOfMemoryError is caught.
            int[] pixels = new int[outputWidth * outputHeight];
            result.getPixels(pixels, 0, outputWidth, 0, 0, outputWidth, outputHeight);
            // The rendered bitmap is recycled once its pixels are copied, so only the new copy
            // survives.
            result.recycle();
            newBitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
            newBitmap.setPixels(pixels, 0, outputWidth, 0, 0, outputWidth, outputHeight);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // On OutOfMemoryError newBitmap stays null, so the callback gets null with code -1,
            // and cleanup still runs.
            if (!result.isRecycled()) {
                result.recycle();
            }
        }
        koloroRender.destroy();
        egl.releaseSurface();
        egl.release();
        if (newBitmap == null) {
            callback.onCallback(null, -1);
        } else {
            callback.onCallback(newBitmap, 0);
        }
    }

    public static KoloroParam halveParam(KoloroParam koloroParam) {
        if (koloroParam == null) {
            return null;
        }
        KoloroParam param = koloroParam.clone();
        // Each field maps v to (v + 100) / 2, so -100 gives 0, 0 gives 50 and 100 stays 100.
        // Fields not listed keep the clone's values.
        param.brightness = (koloroParam.brightness + 100) / 2;
        param.exposure = (koloroParam.exposure + 100) / 2;
        param.contrast = (koloroParam.contrast + 100) / 2;
        param.highlights = (koloroParam.highlights + 100) / 2;
        param.shadows = (koloroParam.shadows + 100) / 2;

        param.ambience = (koloroParam.ambience + 100) / 2;
        param.temperature = (koloroParam.temperature + 100) / 2;
        param.tint = (koloroParam.tint + 100) / 2;

        param.structure = (koloroParam.structure + 100) / 2;
        param.vibrance = (koloroParam.vibrance + 100) / 2;
        param.saturation = (koloroParam.saturation + 100) / 2;
        return param;
    }

}
