/*
 * Blends two bitmaps in an off-screen GL context and shows the result in the blend test activity.
 * run reads the seek bar, the swap checkbox, both bitmaps and the blend settings from the
 * activity. It draws both textures through a BlendFilter, reads the pixels back and hands the
 * bitmap to ResultCallback. ResultCallback then posts UiActionTask kind 0, which sets the result
 * image on the UI thread.
 */
package app.callbacks;

import android.graphics.Bitmap;

import com.garviria.filterset.activity.TestBlendActivity;
import com.google.android.play.core.assetpacks.OffscreenEgl;

import app.gl.BlendFilter;
import prilaren.com.pack.bean.Blend;
import prilaren.com.pack.bean.FilterCallback;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;
import prilaren.com.pack.video.gpuimage.OpenGlUtils;

public final class BlendTask implements Runnable {

    public final TestBlendActivity activity;

    public BlendTask(TestBlendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TestBlendActivity act = activity;
        // Seek bar progress becomes a 0..1 alpha; a progress of 50 gives 0.5.
        float alpha = ((float) act.binding.seekBar.getProgress()) / 100.0f;
        Bitmap bitmap = act.baseBitmap;
        Bitmap bitmap2 = act.blendBitmap;
        // When swap is checked the two inputs trade places, so the blend bitmap becomes texture A
        // and its size sets the output size.
        if (act.binding.swapCheckBox.isChecked()) {
            bitmap = act.blendBitmap;
            bitmap2 = act.baseBitmap;
        }

        final Blend blend = act.blend;

        FilterCallback cb = new ResultCallback(this);

        // A missing or recycled input is reported as null with code -1. ResultCallback ignores the
        // code, so a null bitmap is posted to the view.
        if (bitmap == null || bitmap2 == null || bitmap.isRecycled() || bitmap2.isRecycled()) {
            cb.onCallback(null, -1);
            return;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        OffscreenEgl egl = new OffscreenEgl();
        // The surface matches the first bitmap's size; the second bitmap is loaded as its own
        // texture at its own size.
        egl.create(bitmap.getWidth(), bitmap.getHeight());
        int textureA = OpenGlUtils.loadTexture(bitmap, false);
        int textureB = OpenGlUtils.loadTexture(bitmap2, false);

        BlendFilter filter = new BlendFilter(blend.blendMode);
        filter.draw(alpha, textureA, textureB);
        // Pixels are read back before the filter and egl are released.
        Bitmap output = GLBufferUtils.readBitmap(width, height, false);
        filter.release();
        egl.releaseSurface();
        egl.release();

        cb.onCallback(output, 0);
    }

    /** Posts the blended bitmap back to the activity on the UI thread. */
    static final class ResultCallback implements FilterCallback {

        final BlendTask owner;

        ResultCallback(BlendTask owner) {
            this.owner = owner;
        }

        @Override
        public final void onCallback(Object result, int errorCode) {
            final Bitmap bitmap = (android.graphics.Bitmap) result;
            owner.activity.runOnUiThread(new UiActionTask(0, this, bitmap));
        }

        @Override
        public final void onProgress(float progress) {}
    }
}
