package app.cartoon;

import android.graphics.Bitmap;

import enhance.EnhanceEngine;

/**
 * enhance callback
 */
public final class BitmapResultCallback implements EnhanceEngine.ResultCallback {
    
    public final CartoonTask task;
    
    public final Bitmap bitmap;
    
    public BitmapResultCallback(CartoonTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }
    
    @Override
    public void onResult(Bitmap enhanceBitmap) {
        Bitmap originBitmap = this.bitmap;
        if (enhanceBitmap == null) {
            // no enhanced bitmap, continue with the original one
            this.task.applyCartoonFilter(originBitmap);
        } else {
            // continue with the enhanced bitmap and release the original one
            this.task.applyCartoonFilter(enhanceBitmap);
            // Recycled only after applyCartoonFilter returns, so that call must not keep using the
            // original afterwards.
            originBitmap.recycle();
        }
    }
}
