/*
 * Starts a GL thread with its own handler and blocks the constructing thread until EglInitTask has
 * made an EGL context current there; an interrupt only logs and returns early.
 */
package glrender;

import android.opengl.EGLSurface;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import egl.EglCore;

import java.util.concurrent.CountDownLatch;

public final class GlThreadEnv {
    /**
     * Volatile because UI-thread callers read it before posting work.
     */
    public volatile boolean abandoned;
    public EglCore eglCore;
    public GlHandler handler;
    public HandlerThread thread;
    public EGLSurface pbufferSurface;

    public GlThreadEnv() {
        thread = new HandlerThread("");
        thread.start();
        Looper looper = thread.getLooper();
        handler = new GlHandler(looper);
        CountDownLatch latch = new CountDownLatch(1);
        handler.post(new EglInitTask(this, latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            Log.e("GLHandlerThreadEnv", "init: ", e);
        }
    }
}
