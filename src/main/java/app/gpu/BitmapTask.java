package app.gpu;

import android.graphics.Bitmap;

/** Uploads a bitmap as the renderer's image texture on the GL thread. */
public final class BitmapTask implements Runnable {

    public final GlSurfaceRenderer renderer;
    public final Bitmap bitmap;
    public final boolean recycle;
    /** Columns of padding added to the bitmap's width (not part of the image). */
    public final int padding;

    public BitmapTask(GlSurfaceRenderer renderer, Bitmap bitmap, boolean recycle, int padding) {
        this.renderer = renderer;
        this.bitmap = bitmap;
        this.recycle = recycle;
        this.padding = padding;
    }

    @Override
    public void run() {
        renderer.addedPadding = padding;
        renderer.setImageBitmap(bitmap, recycle);
    }
}
