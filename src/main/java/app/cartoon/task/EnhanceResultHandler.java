/*
 * Continues startEnhance after the enhance engine. A null result falls back to enhanceBitmap on
 * the original bitmap; otherwise the enhanced bitmap is used, and the original is recycled only
 * after enhanceBitmap returns, since it is no longer needed.
 */
package app.cartoon.task;

import android.graphics.Bitmap;

import enhance.EnhanceEngine;

public final class EnhanceResultHandler implements EnhanceEngine.ResultCallback {
    public final CartoonTask task;
    public final Bitmap bitmap;

    public EnhanceResultHandler(CartoonTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void onResult(Bitmap result) {
        Bitmap src = bitmap;
        if (result == null) {
            task.enhanceBitmap(src);
        } else {
            task.enhanceBitmap(result);
            src.recycle();
        }
    }
}
