/*
 * Runs bitmaps through a GPU filter chain offscreen and returns a rendered copy. processBitmap
 * sets up a filter queue on a shared renderer, draws the image into a pixel buffer sized like the
 * bitmap, reads the pixels back and tears the EGL objects down. processLargeBitmap splits images
 * wider or taller than 1200 pixels into four overlapping tiles, processes each, possibly
 * recursively, and stitches their central halves into one result, checking a shared cancel flag
 * between tiles.
 */
package app.util3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import app.fenvinia.AppContextHolder;
import app.glfilter.RenderQueue;
import app.glfilter.Vec2UniformTask;
import app.gpu.BitmapTask;
import app.gpu.GlRenderer;
import app.gpu.GlSurfaceRenderer;
import app.gpu.PixelBuffer;
import app.gpu.ReleaseImageTask;
import app.gpu.SetFilterTask;
import app.enhance.CancelState;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public final class GlBitmapProcessor {

    public static GlRenderer renderer;

    /**
     * Must run on the thread that owns the pixel buffer's context; on any other thread the frame
     * is not read and null is returned. When recycleOriginal is true the input is recycled before
     * returning, so callers must not use it afterwards.
     */
    public static Bitmap processBitmap(Bitmap bitmap, boolean recycleOriginal) {
        if (renderer == null) {
            renderer = new GlRenderer(AppContextHolder.context);
        }

        // Setup main renderer
        RenderQueue baseQueue = new RenderQueue();
        renderer.filter = baseQueue;
        GlSurfaceRenderer surfaceRenderer = renderer.surfaceRenderer;
        surfaceRenderer.runOnDraw(new SetFilterTask(surfaceRenderer, baseQueue));
        FitMode fitMode = FitMode.NORMAL;
        surfaceRenderer.flipHorizontal = false;
        // glReadPixels returns rows starting from the bottom of the frame, while
        // copyPixelsFromBuffer fills the bitmap from its top row, so this vertical flip setting
        // decides whether the output comes out upright.
        surfaceRenderer.flipVertical = true;
        surfaceRenderer.fitMode = fitMode;
        surfaceRenderer.adjustScaling();

        // Prepare offscreen renderer
        float[] sizeValues = baseQueue.sizeValues;
        sizeValues[0] = bitmap.getWidth();
        sizeValues[1] = bitmap.getHeight();
        baseQueue.runOnDraw(new Vec2UniformTask(baseQueue.sizeLocation, sizeValues));
        GlSurfaceRenderer offscreenRenderer = new GlSurfaceRenderer(renderer.filter);
        offscreenRenderer.flipHorizontal = surfaceRenderer.flipHorizontal;
        offscreenRenderer.flipVertical = surfaceRenderer.flipVertical;
        offscreenRenderer.fitMode = fitMode;
        offscreenRenderer.adjustScaling();
        offscreenRenderer.scaleType = renderer.scaleType;

        // Render
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        PixelBuffer pixelBuffer = new PixelBuffer(width, height);
        pixelBuffer.renderer = offscreenRenderer;
        String ownerThreadName = pixelBuffer.ownerThreadName;
        GL10 gl = pixelBuffer.gl;
        // Surface setup runs only when the current thread's name matches the buffer's owner; on
        // any other thread it is logged and skipped.
        if (!Thread.currentThread().getName().equals(ownerThreadName)) {
            Log.e("PixelBuffer", "setRenderer: This thread does not own the OpenGL context.");
        } else {
            pixelBuffer.renderer.onSurfaceCreated(gl, pixelBuffer.eglConfig);
            pixelBuffer.renderer.onSurfaceChanged(gl, width, height);
        }
        offscreenRenderer.runOnDraw(new BitmapTask(offscreenRenderer, bitmap, false, 0));
        Bitmap ret;
        if (pixelBuffer.renderer == null) {
            Log.e("PixelBuffer", "getBitmap: Renderer was not set.");
            ret = null;
        } else if (Thread.currentThread().getName().equals(ownerThreadName)) {
            pixelBuffer.renderer.onDrawFrame(gl);
            pixelBuffer.renderer.onDrawFrame(gl);
            // Four bytes per RGBA pixel in native order: a 1000 by 800 image needs 3,200,000
            // bytes, which are copied into an ARGB_8888 bitmap of the same size.
            ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            ret.copyPixelsFromBuffer(buffer);
        } else {
            Log.e("PixelBuffer", "getBitmap: This thread does not own the OpenGL context.");
            ret = null;
        }

        // Cleanup
        renderer.filter.destroy();
        offscreenRenderer.runOnDraw(new ReleaseImageTask(offscreenRenderer));
        pixelBuffer.renderer.onDrawFrame(gl);
        pixelBuffer.renderer.onDrawFrame(gl);
        EGLSurface noSurface = EGL10.EGL_NO_SURFACE;
        EGLContext noContext = EGL10.EGL_NO_CONTEXT;
        EGL10 egl = pixelBuffer.egl;
        EGLDisplay display = pixelBuffer.eglDisplay;
        egl.eglMakeCurrent(display, noSurface, noSurface, noContext);
        egl.eglDestroySurface(display, pixelBuffer.eglSurface);
        egl.eglDestroyContext(display, pixelBuffer.eglContext);
        egl.eglTerminate(display);

        // After teardown the shared surface renderer has its filter reassigned and an image
        // release queued, and the local queue is destroyed.
        surfaceRenderer.runOnDraw(new SetFilterTask(surfaceRenderer, renderer.filter));
        if (recycleOriginal) {
            bitmap.recycle();
        }
        surfaceRenderer.runOnDraw(new ReleaseImageTask(surfaceRenderer));
        baseQueue.destroy();
        return ret;
    }

    /**
     * Only a source over 1200 pixels in either dimension is split; smaller images go straight to
     * processBitmap. The source is recycled only after all four quarters are drawn. A cancel seen
     * at any check returns null and recycles the partial result. A tile whose processing returns
     * null leaves its quarter as it was created.
     */
    public static Bitmap processLargeBitmap(Bitmap sourceBitmap, boolean recycle) {

        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        int maxSize = 1200;

        if (width > maxSize || height > maxSize) {
            Bitmap resultBitmap = Bitmap.createBitmap(width, height, sourceBitmap.getConfig());
            android.graphics.Canvas canvas = new android.graphics.Canvas(resultBitmap);
            // Each tile spans 52% of each axis, so it covers its half plus a margin past the
            // centre; for a 2000 by 1600 image the tiles are 1040 by 832 and the halves are 1000
            // by 800.
            int overlap = width * 52 / 100;
            int overlapY = height * 52 / 100;

            // --- Step 1: top-left region ---
            Bitmap tlRegion = Bitmap.createBitmap(sourceBitmap, 0, 0, overlap, overlapY);
            // A tile is split again only when both of its sides exceed 1200; a tile with just one
            // side over the limit is processed whole. Region tiles are passed with recycle set, so
            // processing frees them.
            Bitmap tlProcessed = (tlRegion.getWidth() > maxSize && tlRegion.getHeight() > maxSize)
                    ? processLargeBitmap(tlRegion, true)
                    : processBitmap(tlRegion, true);

            if (CancelState.cancelled) {
                if (tlProcessed != null && !tlProcessed.isRecycled()) tlProcessed.recycle();
                if (!resultBitmap.isRecycled()) resultBitmap.recycle();
                return null;
            }

            if (tlProcessed != null) {
                int halfW = width / 2;
                int halfH = height / 2;
                Rect srcRect = new Rect(0, 0, halfW, halfH);
                Rect dstRect = new Rect(0, 0, halfW, halfH);
                canvas.drawBitmap(tlProcessed, srcRect, dstRect, null);
                if (!tlProcessed.isRecycled()) tlProcessed.recycle();
            }

            if (CancelState.cancelled) {
                if (!resultBitmap.isRecycled()) resultBitmap.recycle();
                return null;
            }

            // --- Step 2: top-right region ---
            int trLeft = width - overlap;
            Bitmap trRegion = Bitmap.createBitmap(sourceBitmap, trLeft, 0, overlap, overlapY);
            Bitmap trProcessed = (trRegion.getWidth() > maxSize && trRegion.getHeight() > maxSize)
                    ? processLargeBitmap(trRegion, true)
                    : processBitmap(trRegion, true);

            if (CancelState.cancelled) {
                if (!resultBitmap.isRecycled()) resultBitmap.recycle();
                return null;
            }

            if (trProcessed != null) {
                int halfW = width / 2;
                int halfH = height / 2;
                // The source rect takes the right-hand halfW columns of the tile; for a 1040-wide
                // tile and a halfW of 1000 those are tile columns 40 to 1040, which map to image
                // columns 1000 to 2000.
                Rect srcRect = new Rect(trProcessed.getWidth() - halfW, 0, trProcessed.getWidth(), halfH);
                Rect dstRect = new Rect(halfW, 0, width, halfH);
                canvas.drawBitmap(trProcessed, srcRect, dstRect, null);
                if (!trProcessed.isRecycled()) trProcessed.recycle();
            }

            if (CancelState.cancelled) {
                if (!resultBitmap.isRecycled()) resultBitmap.recycle();
                return null;
            }

            // --- Step 3: bottom-left region ---
            int blTop = height - overlapY;
            Bitmap blRegion = Bitmap.createBitmap(sourceBitmap, 0, blTop, overlap, overlapY);
            Bitmap blProcessed = (blRegion.getWidth() > maxSize && tlRegion.getHeight() > maxSize)
                    ? processLargeBitmap(blRegion, true)
                    : processBitmap(blRegion, true);

            if (CancelState.cancelled) {
                if (!resultBitmap.isRecycled()) resultBitmap.recycle();
                return null;
            }

            if (blProcessed != null) {
                int halfW = width / 2;
                int halfH = height / 2;
                // Only the bottom halfH rows of the tile are kept; with 832 rows and a halfH of
                // 800, the first 32 rows are dropped.
                Rect srcRect = new Rect(0, blProcessed.getHeight() - halfH, halfW, blProcessed.getHeight());
                Rect dstRect = new Rect(0, halfH, halfW, height);
                canvas.drawBitmap(blProcessed, srcRect, dstRect, null);
                if (!blProcessed.isRecycled()) blProcessed.recycle();
            }

            if (CancelState.cancelled) {
                if (!resultBitmap.isRecycled()) resultBitmap.recycle();
                return null;
            }

            // --- Step 4: bottom-right region ---
            Bitmap brRegion = Bitmap.createBitmap(sourceBitmap, trLeft, blTop, overlap, overlapY);
            Bitmap brProcessed = (brRegion.getWidth() > maxSize && brRegion.getHeight() > maxSize)
                    ? processLargeBitmap(brRegion, true)
                    : processBitmap(brRegion, true);

            if (CancelState.cancelled) {
                if (!resultBitmap.isRecycled()) resultBitmap.recycle();
                return null;
            }

            if (brProcessed != null) {
                int halfW = width / 2;
                int halfH = height / 2;
                Rect srcRect = new Rect(brProcessed.getWidth() - halfW, brProcessed.getHeight() - halfH,
                        brProcessed.getWidth(), brProcessed.getHeight());
                Rect dstRect = new Rect(halfW, halfH, width, height);
                canvas.drawBitmap(brProcessed, srcRect, dstRect, null);
                if (!brProcessed.isRecycled()) brProcessed.recycle();
            }

            if (recycle) {
                sourceBitmap.recycle();
            }
            return resultBitmap;
        } else {
            return processBitmap(sourceBitmap, recycle);
        }
    }

}
