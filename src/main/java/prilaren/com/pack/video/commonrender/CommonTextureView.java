package prilaren.com.pack.video.commonrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gl.EglSurface;
import app.gl.FrameBufferObject;
import app.ui.widget.GlTextureView;

/**
 * GL texture view that drives an app.render.RenderListener on its GL thread: initDataOnGL once the
 * EGL surface is ready, renderOnGL for every frame asked for by refreshFrame, onRenderDone when the
 * GL thread stops.
 */
public class CommonTextureView extends GlTextureView {

    public app.render.RenderListener renderer;
    public boolean glInited;
    /** The GL thread's handler: runnables posted to it run with the GL context current. */
    public final Handler handler;

    public CommonTextureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        handler = renderHandler;
        super.setRenderListener(new GlTextureView.RenderListener() {
            @Override
            public void onRenderStart() {
            }

            @Override
            public void onEglReady(EglSurface surface) {
                // Once per EGL context: a new surface on the same context keeps the GL data.
                if (!glInited && renderer != null) {
                    glInited = true;
                    renderer.initDataOnGL();
                }
            }

            @Override
            public int onDrawFrame(int width, int height) {
                return renderer == null ? -1 : renderer.renderOnGL(width, height, true);
            }

            @Override
            public void onRenderStop() {
                glInited = false;
                if (renderer != null) {
                    renderer.onRenderDone();
                }
            }
        });
    }

    public void setRenderListener(app.render.RenderListener listener) {
        renderer = listener;
    }

    /** Draws the next frame on the GL thread. */
    public final void refreshFrame() {
        requestRender();
    }

    public final void runOnRenderThread(Runnable runnable) {
        if (renderHandler != null) {
            renderHandler.post(runnable);
        }
    }

    /**
     * Renders one frame of the renderer offscreen at width x height and reads it back; null when
     * GL is not ready or memory runs out. Runs on the GL thread, waiting for it when called from
     * another thread.
     */
    public Bitmap captureBitmap(int width, int height) {
        if (renderHandler == null) {
            return null;
        }
        if (Looper.myLooper() == renderHandler.getLooper()) {
            return captureOnGL(width, height);
        }
        Bitmap[] out = new Bitmap[1];
        CountDownLatch latch = new CountDownLatch(1);
        renderHandler.post(() -> {
            try {
                out[0] = captureOnGL(width, height);
            } finally {
                latch.countDown();
            }
        });
        try {
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return out[0];
    }

    private Bitmap captureOnGL(int width, int height) {
        RenderHandler h = renderHandler;
        if (renderer == null || h.eglCore == null || width <= 0 || height <= 0) {
            return null;
        }
        if (h.eglSurface != null) {
            h.eglSurface.makeCurrent();
        }
        FrameBufferObject target = new FrameBufferObject();
        try {
            target.setup(width, height, false);
            GLES20.glViewport(0, 0, width, height);
            renderer.renderOnGL(width, height, false);
            target.bind();
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            target.bindFramebuffer();
            // GL rows start at the bottom: flip them into bitmap order.
            byte[] src = new byte[width * height * 4];
            pixels.get(src);
            byte[] flipped = new byte[src.length];
            int row = width * 4;
            for (int y = 0; y < height; y++) {
                System.arraycopy(src, y * row, flipped, (height - 1 - y) * row, row);
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(flipped));
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            target.release();
        }
    }

    /** Stops the GL thread and releases the EGL objects. */
    public final void release() {
        if (renderHandler != null) {
            renderHandler.sendMessage(renderHandler.obtainMessage(4));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (renderer != null && renderer.onTouch(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
