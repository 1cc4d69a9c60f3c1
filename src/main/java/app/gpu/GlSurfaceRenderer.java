/*
 * Draws the current image texture through a RenderQueue filter onto a GLSurfaceView's surface.
 * Other threads queue GL work with runOnDraw, for example BitmapTask, SetFilterTask and
 * ReleaseImageTask. onDrawFrame runs that work on the GL thread before the filter draws. The image
 * and output sizes feed adjustScaling, which rewrites the shared cubeBuffer and textureBuffer in
 * place. filter.draw reads those buffers on each frame.
 */
package app.gpu;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import app.glfilter.RenderQueue;
import app.util3.FitMode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the current image texture through a filter onto the surface it is attached to. Work
 * handed to runOnDraw runs on the GL thread at the start of the next frame.
 */
public class GlSurfaceRenderer implements GLSurfaceView.Renderer {

    public enum ScaleType {CENTER_INSIDE, CENTER_CROP}

    /**
     * Triangle-strip order: bottom-left, bottom-right, top-left, top-right, as x,y pairs.
     */
    public static final float[] CUBE = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    /**
     * The bottom vertices sample t = 1, because GLUtils.texImage2D puts the bitmap's top row at t
     * = 0. This keeps the picture upright.
     */
    private static final float[] TEXTURE = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    public RenderQueue filter;
    public final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    /**
     * The same buffer objects are reused by every adjustScaling call, so the references passed to
     * the filter stay valid.
     */
    public final FloatBuffer cubeBuffer = floatBuffer(CUBE);
    public final FloatBuffer textureBuffer = floatBuffer(TEXTURE);
    /**
     * -1 means no texture has been created yet; draw skips on it.
     */
    public int textureId = -1;
    public int outputWidth;
    public int outputHeight;
    public int imageWidth;
    public int imageHeight;
    /**
     * Set by BitmapTask just before setImageBitmap, and subtracted from the bitmap width there.
     */
    public int addedPadding;
    public boolean flipHorizontal;
    public boolean flipVertical;
    public FitMode fitMode = FitMode.NORMAL;
    public ScaleType scaleType = ScaleType.CENTER_CROP;

    public GlSurfaceRenderer(RenderQueue filter) {
        this.filter = filter;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filter.init();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        outputWidth = width;
        outputHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // The filter's program is made current before it gets the new size.
        GLES20.glUseProgram(filter.program);
        filter.onOutputSizeChanged(width, height);
        adjustScaling();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Clears with the opaque black set in onSurfaceCreated.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
        filter.draw(textureId, cubeBuffer, textureBuffer);
    }

    /** Replaces the filter; the old one is destroyed. Runs on the GL thread (SetFilterTask). */
    public void setFilter(RenderQueue newFilter) {
        // The old filter is destroyed only when it is a different object; reinstalling the same
        // filter just runs init again.
        RenderQueue old = filter;
        filter = newFilter;
        if (old != null && old != newFilter) {
            old.destroy();
        }
        filter.init();
        GLES20.glUseProgram(filter.program);
        filter.onOutputSizeChanged(outputWidth, outputHeight);
    }

    /** Uploads the bitmap as the image texture. Runs on the GL thread (BitmapTask). */
    public void setImageBitmap(Bitmap bitmap, boolean recycle) {
        int[] textures = new int[1];
        // The first upload creates the texture with linear filtering and edge clamping. Later
        // uploads reuse the same texture id, and texImage2D replaces its storage at the new bitmap
        // size.
        if (textureId == -1) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            textureId = textures[0];
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        // The padding columns are left out of the image size used for scaling. For example, a
        // 1030-wide bitmap with 6 padding gives imageWidth 1024.
        imageWidth = bitmap.getWidth() - addedPadding;
        imageHeight = bitmap.getHeight();
        // The bitmap is recycled only after its pixels have been uploaded.
        if (recycle) {
            bitmap.recycle();
        }
        adjustScaling();
    }

    /** Deletes the image texture. Runs on the GL thread (ReleaseImageTask). */
    public void deleteImage() {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    /** Fits the image into the output (scaleType) and applies the flips to the texture coordinates. */
    public void adjustScaling() {
        float[] cube = CUBE.clone();
        float distHorizontal = 0f;
        float distVertical = 0f;
        // If any size is still 0, the quad stays full-screen and nothing is cropped.
        if (outputWidth > 0 && outputHeight > 0 && imageWidth > 0 && imageHeight > 0) {
            float ratio1 = outputWidth / (float) imageWidth;
            float ratio2 = outputHeight / (float) imageHeight;
            float ratioMax = Math.max(ratio1, ratio2);
            // ratioMax scales the image to cover the output on both axes, so ratioW and ratioH are
            // each at least about 1.
            float ratioW = Math.round(imageWidth * ratioMax) / (float) outputWidth;
            float ratioH = Math.round(imageHeight * ratioMax) / (float) outputHeight;
            if (scaleType == ScaleType.CENTER_INSIDE) {
                for (int i = 0; i < cube.length; i += 2) {
                    cube[i] = CUBE[i] / ratioH;
                    cube[i + 1] = CUBE[i + 1] / ratioW;
                }
            } else {
                // Crops by moving the texture edges inward. For output 1000x500 and image 500x500:
                // ratioMax is 2, ratioW is 1 and ratioH is 2. That gives distHorizontal 0 and
                // distVertical 0.25, so t runs from 0.25 to 0.75 and the middle half of the rows
                // is shown.
                distHorizontal = (1f - 1f / ratioW) / 2f;
                distVertical = (1f - 1f / ratioH) / 2f;
            }
        }
        float[] texture = TEXTURE.clone();
        // Flips mirror each coordinate about 0.5 before the crop is applied. The crop range is
        // symmetric, so a flipped image stays centred.
        for (int i = 0; i < texture.length; i += 2) {
            if (flipHorizontal) {
                texture[i] = 1.0f - texture[i];
            }
            if (flipVertical) {
                texture[i + 1] = 1.0f - texture[i + 1];
            }
            texture[i] = distHorizontal + texture[i] * (1f - 2f * distHorizontal);
            texture[i + 1] = distVertical + texture[i + 1] * (1f - 2f * distVertical);
        }
        // clear resets position and limit before put, and position(0) readies each buffer for the
        // next draw.
        cubeBuffer.clear();
        cubeBuffer.put(cube).position(0);
        textureBuffer.clear();
        textureBuffer.put(texture).position(0);
    }
}
