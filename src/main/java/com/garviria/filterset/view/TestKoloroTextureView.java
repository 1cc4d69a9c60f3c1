/*
 * Draws filtered frames into a TextureView from a dedicated GL thread whose RenderHandler runs the
 * EGL lifecycle by message code: 0 creates the context, 3 rebuilds the window surface from the
 * surface field and draws, 4 draws, 1 drops the surface, and 2 releases everything and stops the
 * thread. TextureSurfaceListener fills the surface, imageRender and featureRender fields and sends
 * those codes, so these fields are written from outside the GL thread and read on it. A frame is
 * drawn only once an EGL surface and featureRender both exist.
 */
package com.garviria.filterset.view;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import egl.EglCore;
import app.gl.EglSurface;
import app.gl.LutGrainProgram;
import prilaren.com.pack.bean.koloro.KoloroFilterGroupRender;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public class TestKoloroTextureView extends TextureView {

    public static final int DEFAULT_CODE = 0;

    /**
     * Set through setCallback; when non-null, TextureSurfaceListener casts it to
     * KoloroTextureListener.
     */
    public RenderCallback callback;
    public Surface surface;
    public RenderHandler renderHandler;
    public LutGrainProgram imageRender;
    public KoloroFilterGroupRender featureRender;

    public KoloroFilterGroupRender getFeatureRender() {
        return featureRender;
    }

    public TestKoloroTextureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // All GL work for this view is serialised on this one looper, and the thread runs until
        // message 2 quits it.
        HandlerThread handlerThread = new HandlerThread("GlThread");
        handlerThread.start();
        renderHandler = new RenderHandler(handlerThread.getLooper());
        // Non-opaque, so transparent pixels in the rendered frame let what lies behind the view
        // show through.
        setOpaque(false);
        setSurfaceTextureListener(new TextureSurfaceListener(this));
    }

    public final void requestRender() {
        if (renderHandler == null) {
            return;
        }

        // Dropping any queued draw first means several requests made before the GL thread catches
        // up produce one frame, not one per call.
        renderHandler.removeMessages(4);
        renderHandler.sendMessage(renderHandler.obtainMessage(4));
    }

    public void setCallback(RenderCallback callback) {
        this.callback = callback;
    }

    public final class RenderHandler extends Handler {
        public EglCore eglCore;
        public EglSurface eglSurface;

        public RenderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            try {
                final int what = msg.what;
                switch (what) {
                    case 0: // create the EGL context
                        if (eglCore == null) {
                            eglCore = new EglCore();
                        }
                        break;
                    case 3: // (re)create the window surface
                        initRender();
                        break;
                    case 4: // draw a frame
                        renderFrame();
                        break;
                    case 2: // release everything and stop the thread
                        if (eglSurface != null) {
                            eglSurface.release();
                            eglSurface = null;
                        }
                        if (eglCore != null) {
                            eglCore.release();
                            eglCore = null;
                        }
                        Looper.myLooper().quit();
                        break;
                    case 1: // the texture surface was destroyed
                        if (surface != null) {
                            surface.release();
                            surface = null;
                        }
                        if (eglSurface != null) {
                            eglSurface.release();
                            eglSurface = null;
                        }
                        break;
                }
            } catch (Throwable t) {
                // errors on the GL thread are printed and otherwise not propagated
                t.printStackTrace();
            }
        }

        /**
         * Rebuilds the EGL window surface around the view's current Surface and draws into it. The
         * old EGL surface is released first; if creating the new one throws, eglSurface stays null
         * and renderFrame does nothing until another message 3 arrives.
         */
        public final void initRender() {
            if (eglCore == null) {
                eglCore = new EglCore();
            }

            if (eglSurface != null) {
                eglSurface.release();
                eglSurface = null;
            }

            eglCore.makeCurrent();
            try {
                eglSurface = new EglSurface(eglCore, surface);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            renderFrame();
        }

        /**
         * featureRender.render is given the view's current size, and the texture id it returns is
         * drawn to the window through imageRender with the default matrix; swapBuffers then shows
         * the frame.
         */
        public final void renderFrame() {
            if (eglCore == null || eglSurface == null) {
                return;
            }
            if (featureRender == null) {
                return;
            }

            eglSurface.makeCurrent();
            int texId = featureRender.render(getWidth(), getHeight());
            imageRender.drawFilter(null, GLBufferUtils.defaultMatrix, texId, -1, 0f, 0f, 0);
            eglSurface.swapBuffers();
        }
    }

    public interface RenderCallback {
    }
}
