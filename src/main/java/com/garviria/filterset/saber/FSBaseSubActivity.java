/*
 * Base activity that renders with EGL on its own OHandlerThread, named "GL Thread". onCreate
 * creates the EGL core and starts the thread. SurfaceView callbacks arrive on the UI thread and
 * post work to the GL thread, which creates, swaps or destroys the window surface and then calls
 * the overridable hooks. onDestroy queues the release of GL resources and then quits the thread.
 */
package com.garviria.filterset.saber;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import egl.EglCore;

public abstract class FSBaseSubActivity extends AppCompatActivity {
    /**
     * Message code whose pending messages each surface callback and onDestroy drop before posting
     * their own work; clearMsg removes only messages posted with this code.
     */
    protected static final int GL_MSG_RENDER = 101;
    /**
     * Code for the surface create, change and destroy tasks, which are never cleared by the render
     * clears.
     */
    private static final int GL_MSG_BASE_TEX = 102;
    protected EglCore mGlCore;
    protected EGLSurface mEglSurface;
    protected OHandlerThread mThread;
    protected Surface mSurface;
    protected int svWidth, svHeight;

    /**
     * Does nothing unless both the EGL core and a window surface exist, so calls made before
     * surfaceCreated or after surfaceDestroyed are skipped.
     */
    public void drawToSurface() {
        if (hasGlEnv()) {
            doRender();
            EGL14.eglSwapBuffers(mGlCore.eglDisplay, mEglSurface);
        }
    }

    public void doRender() {}

    private boolean hasGlEnv() {
        return mGlCore != null && mEglSurface != null;
    }

    public void initSv(SurfaceView mSv) {
        mSv.setZOrderOnTop(true);
        mSv.setZOrderMediaOverlay(true);
        mSv.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The sizes are read on the UI thread before the GL task runs, so the hooks see
                // the current view size.
                svWidth = mSv.getWidth();
                svHeight = mSv.getHeight();
                // Pending render messages are dropped first so that none of them runs between the
                // surface change and the new surface setup.
                mThread.clearMsg(GL_MSG_RENDER);
                mThread.post(GL_MSG_BASE_TEX, () -> {
                    mSurface = holder.getSurface();
                    mEglSurface = mGlCore.createWindowSurface(mSurface);
                    mGlCore.makeCurrent(mEglSurface);
                    onSurfaceCreated();
                });
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                svWidth = mSv.getWidth();
                svHeight = mSv.getHeight();
                mThread.clearMsg(GL_MSG_RENDER);
                mThread.post(GL_MSG_BASE_TEX, () -> {
                    // The EGL surface is rebuilt only when the holder now gives a different
                    // Surface; otherwise the existing one is just made current again.
                    if (mSurface != holder.getSurface()) {
                        // The context must be detached from the old surface before that surface
                        // can be destroyed.
                        if (!EGL14.eglMakeCurrent(mGlCore.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
                            throw new RuntimeException("eglMakeCurrent failed");
                        }
                        EGL14.eglDestroySurface(mGlCore.eglDisplay, mEglSurface);
                        mSurface = holder.getSurface();
                        mEglSurface = mGlCore.createWindowSurface(mSurface);
                    }

                    mGlCore.makeCurrent(mEglSurface);
                    onSurfaceChanged();
                });
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mThread.clearMsg(GL_MSG_RENDER);
                mThread.post(GL_MSG_BASE_TEX, () -> {
                    // 先让surface脱离EGL环境
                    if (!EGL14.eglMakeCurrent(mGlCore.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
                        throw new RuntimeException("eglMakeCurrent failed");
                    }
                    EGL14.eglDestroySurface(mGlCore.eglDisplay, mEglSurface);
                    // Clearing both fields makes hasGlEnv false, so later drawToSurface calls do
                    // nothing until a new surface is created.
                    mEglSurface = null;
                    mSurface = null;
                    onSurfaceDestroyed();
                });
            }
        });
    }

    public void onSurfaceCreated() {}

    /**
     * By default, any surface change redraws immediately with the new size.
     */
    public void onSurfaceChanged() {
        drawToSurface();
    }

    public void onSurfaceDestroyed() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGlCore = new EglCore();
        mThread = new OHandlerThread("GL Thread");
        mThread.start();
    }

    public void releaseGlRes() { }


    /**
     * Subclass resources are released first, while the EGL core still exists, and then the core
     * itself.
     */
    private void releaseGlOnDestroy() {
        releaseGlRes();
        if (mGlCore != null) {
            mGlCore.release();
            mGlCore = null;
        }
    }

    public static void releaseGlOnDestroy(FSBaseSubActivity fsBaseSubActivity) {
        fsBaseSubActivity.releaseGlOnDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mThread != null) {
            // Renders still queued are dropped, but the release task is posted before quit, so the
            // quitSafely inside quit still lets it run.
            mThread.clearMsg(GL_MSG_RENDER);
            mThread.post(() -> {
                releaseGlOnDestroy(FSBaseSubActivity.this);
            });

            mThread.quit();
            // Once set to null, later calls that post through mThread fail, so the surface
            // callbacks must not fire after onDestroy.
            mThread = null;
        }
    }
}
