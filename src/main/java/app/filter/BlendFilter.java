package app.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gl.FrameBufferObject;
import prilaren.com.pack.video.gpuimage.BaseFilter;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;
import prilaren.com.pack.video.gpuimage.OpenGlUtils;

/**
 * Two-input GPUImage filter: the input and an overlay (inputImageTexture2), either a texture set
 * with setFilterSourceTexture2 or a bitmap set with setBitmap. An overlay filter (a ScaleFilter)
 * may reshape the bitmap first: scaleOverlay draws it through that filter into a buffer of this
 * filter's size, which then becomes the second input.
 */
public class BlendFilter extends BaseFilter {

    private ScaleFilter overlayFilter;
    private final FrameBufferObject overlayBuffer = new FrameBufferObject();
    /** The uploaded overlay bitmap, -1 when none. */
    private int overlayTexture = -1;

    public BlendFilter(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    public void setBitmap(Bitmap bitmap) {
        setBitmap(bitmap, false);
    }

    /** The bitmap is uploaded at the next draw; recycle frees it after the upload. */
    public void setBitmap(final Bitmap bitmap, final boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        runOnDraw(() -> {
            if (bitmap.isRecycled()) {
                return;
            }
            if (overlayTexture != -1) {
                GLES20.glDeleteTextures(1, new int[]{overlayTexture}, 0);
            }
            overlayTexture = OpenGlUtils.loadTexture(bitmap, recycle);
            filterSourceTexture2 = overlayTexture;
            ownsTexture2 = false;
        });
    }

    public void setOverlayFilter(ScaleFilter filter) {
        overlayFilter = filter;
    }

    /** Redraws the overlay bitmap through the overlay filter and uses the result as second input. */
    public void scaleOverlay() {
        if (overlayFilter == null || overlayTexture == -1) {
            return;
        }
        overlayFilter.ifNeedInit();
        overlayFilter.onOutputSizeChanged(mOutputWidth, mOutputHeight);
        overlayBuffer.setup(mOutputWidth, mOutputHeight, false);
        GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        overlayFilter.onDraw(overlayTexture, GLBufferUtils.cubeBuffer, GLBufferUtils.textureBuffer);
        filterSourceTexture2 = overlayBuffer.bindAndGetTexture();
        ownsTexture2 = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (overlayTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{overlayTexture}, 0);
            overlayTexture = -1;
        }
        overlayBuffer.release();
        if (overlayFilter != null && overlayFilter.isInitialized()) {
            overlayFilter.destroy();
        }
    }
}
