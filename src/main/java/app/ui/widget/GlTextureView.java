/*
 * A TextureView that renders with EGL on its own handler thread. The surface listener and
 * requestRender post message codes that RenderHandler handles in order on that thread. Code 0
 * creates the core, 1 builds the EGL surface and draws, 2 drops the surface, 3 draws, and 4 tears
 * everything down and quits the thread. Along the way the handler calls RenderListener at render
 * start, when EGL is ready, for each frame and at stop. The surface field is shared: the listener
 * writes it on the UI thread, and the handler reads and clears it on the GL thread.
 */
package app.ui.widget;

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

public class GlTextureView extends TextureView {

    public static final int MSG_NONE = 0;
    public RenderHandler renderHandler;
    public Surface surface;
    public RenderListener renderListener;

    public GlTextureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Each view starts its own thread. Only message 4 quits that thread's looper.
        HandlerThread glThread = new HandlerThread("GlThread");
        glThread.start();
        renderHandler = new RenderHandler(glThread.getLooper());
        // A non-opaque view lets transparent rendered pixels show what lies behind it.
        setOpaque(false);
        setSurfaceTextureListener(new GlTextureListener(this));
    }

    public final void requestRender() {
        Handler handler = renderHandler;
        if (handler == null) return;
        // draw
        handler.removeMessages(3);
        handler.sendMessage(handler.obtainMessage(3));
    }

    public void setRenderListener(RenderListener listener) {
        renderListener = listener;
    }

    public interface RenderListener {
        void onRenderStart();

        void onEglReady(EglSurface surface);

        /**
         * Its return value becomes drawFrame's result.
         */
        int onDrawFrame(int width, int height);

        void onRenderStop();
    }

    public final class RenderHandler extends Handler {
        public EglCore eglCore;
        public EglSurface eglSurface;
        /**
         * Records the Surface that the current EGL surface was built on, so message 2 can release
         * exactly that one.
         */
        private Surface eglTarget;

        public RenderHandler(Looper looper) {
            super(looper);
        }

        public final int drawFrame() {
            // Until both the core and the surface exist this returns -1 and draws nothing.
            if (eglCore == null || eglSurface == null) return -1;
            eglSurface.makeCurrent();
            GlTextureView view = GlTextureView.this;
            int result = -1;
            if (view.renderListener != null) {
                result = view.renderListener.onDrawFrame(view.getWidth(), view.getHeight());
            }
            // Buffers are swapped even when no listener drew anything.
            eglSurface.swapBuffers();
            return result;
        }

        public final void initEgl() {
            // Create EGL Core
            GlTextureView view = GlTextureView.this;
            // The core is made only once. onRenderStart fires here only when this call creates the
            // core, so it does not fire again when message 0 has already made it.
            if (eglCore == null) {
                eglCore = new EglCore();
                if (view.renderListener != null) {
                    view.renderListener.onRenderStart();
                }
            }

            // Create EGL Surface
            if (eglSurface != null) {
                // The old EGL surface is released before a new one is built for the current
                // Surface.
                eglSurface.release();
                eglSurface = null;
            }
            eglCore.makeCurrent();
            eglTarget = view.surface;
            try {
                // If this fails, eglSurface stays null, so later draws return -1 until the next
                // surface change.
                eglSurface = new EglSurface(eglCore, view.surface);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (view.renderListener != null) {
                view.renderListener.onEglReady(eglSurface);
            }

            // Draw
            drawFrame();
        }

        @Override
        public final void handleMessage(Message msg) {
            // Every case catches all throwables, so a failure in one message does not stop the
            // thread from handling the next.
            switch (msg.what) {
                case 0: {// init
                    try {
                        if (eglCore == null) {
                            eglCore = new EglCore();
                        }
                        GlTextureView view = GlTextureView.this;
                        // onRenderStart fires on every message 0, even when the core already
                        // existed.
                        if (view.renderListener != null) {
                            view.renderListener.onRenderStart();
                        }
                    } catch (Throwable e) {
                        // ignore
                    }
                }
                break;
                case 1: {// surface changed
                    try {
                        initEgl();
                    } catch (Throwable e) {
                        // ignore
                    }
                }
                break;
                case 2: {// destroy egl surface
                    try {
                        if (eglTarget != null) {
                            eglTarget.release();
                            // The view's field is cleared only if it still holds this Surface, so
                            // a newer Surface set by the listener is kept.
                            if (surface == eglTarget) {
                                surface = null;
                            }
                            eglTarget = null;
                        }
                        if (eglSurface != null) {
                            eglSurface.release();
                            eglSurface = null;
                        }
                    } catch (Throwable e) {
                        // ignore
                    }
                }
                break;
                case 3: {// draw
                    try {
                        drawFrame();
                    } catch (Throwable e) {
                        // ignore
                    }
                }
                break;
                case 4: {// stop and destroy egl core
                    try {
                        if (surface != null) {
                            surface.release();
                            surface = null;
                        }
                        if (eglSurface != null) {
                            eglSurface.release();
                            eglSurface = null;
                        }
                        if (eglCore != null) {
                            eglCore.release();
                            eglCore = null;
                        }
                        GlTextureView view = GlTextureView.this;
                        if (view.renderListener != null) {
                            view.renderListener.onRenderStop();
                        }
                        // Quitting the looper ends this thread. Messages sent afterwards are not
                        // delivered.
                        Looper.myLooper().quit();
                    } catch (Throwable e) {
                        // ignore
                    }
                }
                break;
            }
        }

    }
}
