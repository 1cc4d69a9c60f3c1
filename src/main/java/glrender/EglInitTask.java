/*
 * Creates an EGL context on the thread that runs it and binds it to a 2x2 pbuffer surface, so GL
 * calls can be made there without a window. It stores both in the shared GlThreadEnv, then counts
 * down the latch. The countdown comes after eglMakeCurrent succeeds, so a thread waiting on the
 * latch finds eglCore and pbufferSurface already set.
 */
package glrender;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.util.Log;

import egl.EglCore;

import java.util.concurrent.CountDownLatch;

public final class EglInitTask implements Runnable {
    public final EglCore sharedCore;

    public final CountDownLatch latch;
    public final GlThreadEnv env;
    public final int eglContextFlag;

    public EglInitTask(GlThreadEnv env, CountDownLatch latch) {
        this.env = env;
        // The only constructor leaves sharedCore null and the flags 0, so run creates a context
        // that shares with nothing.
        sharedCore = null;
        eglContextFlag = 0;
        this.latch = latch;
    }

    @Override
    public void run() {
        env.eglCore = new EglCore(
                ((this.sharedCore == null) ? null : this.sharedCore.eglContext),
                eglContextFlag);
        int[] surfaceAttribs = {
                EGL14.EGL_WIDTH, 2,
                EGL14.EGL_HEIGHT, 2,
                EGL14.EGL_NONE
        };
        EGLSurface eglSurface = EGL14.eglCreatePbufferSurface(env.eglCore.eglDisplay,
                env.eglCore.eglConfig, surfaceAttribs, 0);

        int checkResult = EGL14.eglGetError();
        if (eglSurface == null) {
            throw new RuntimeException("surface was null");
        }
        env.pbufferSurface = eglSurface;
        EglCore core = env.eglCore;
        if (core.eglDisplay == EGL14.EGL_NO_DISPLAY) {
            Log.d("GLCore", "NOTE: makeCurrent w/o display");
        }
        if (!EGL14.eglMakeCurrent(core.eglDisplay, eglSurface, eglSurface, core.eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed: 0x"
                    + Integer.toHexString(EGL14.eglGetError()));
        }
        latch.countDown();
    }
}
