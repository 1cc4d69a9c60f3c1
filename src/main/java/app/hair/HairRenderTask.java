/*
 * Builds a hair Project from either a supplied bitmap and rectangle or an image decoded from the
 * params path. It stores the Project in params.result and then posts a main-thread runnable
 * carrying params and the callback.
 */
package app.hair;

import android.graphics.Bitmap;

import com.garviria.picsfeature.bean.Project;
import com.calvinia.face.app.feature.haircut.HairItem;

import app.callbacks.ActionRunnable2;
import app.fenvinia.BitmapUtils;
import app.fenvinia.ThreadUtils;
import app.ads3.Callback;

public final class HairRenderTask implements Runnable {
    public final HairRenderParams params;
    public final float[] rect;
    public final HairItem hairItem;
    public final Bitmap bitmap;
    public final Callback callback;

    public HairRenderTask(HairRenderParams params, Bitmap bitmap, HairItem hairItem,
                   float[] rect, Callback callback) {
        this.params = params;
        this.bitmap = bitmap;
        this.hairItem = hairItem;
        this.rect = rect;
        this.callback = callback;
    }

    @Override
    public void run() {
        HairRenderParams params = this.params;

        Bitmap bitmap = this.bitmap;
        HairItem hairItem = this.hairItem;
        float[] rect = this.rect;

        Project result = null;
        // A supplied bitmap is used with its rect. Otherwise the image at the path is decoded,
        // sampled to 1280 by 1280 bounds, and used with a null rect.
        if (bitmap != null) {
            result = HairStickerHelper.getInstance().createHairProject(bitmap, rect, hairItem);
        } else {
            HairStickerHelper helper = HairStickerHelper.getInstance();
            String path = params.path;
            helper.getClass();
            // Catching Throwable also covers errors such as OutOfMemoryError during decoding;
            // these are printed and leave result null.
            try {
                result = helper.createHairProject(BitmapUtils.decodeSampledBitmap(1280, 1280, path), null, hairItem);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // result is stored even when it is null, so the main-thread runnable receives null after a
        // failure.
        params.result = result;

        ThreadUtils.runOnMain(new ActionRunnable2(8, params, callback));
    }
}
