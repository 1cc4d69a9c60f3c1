/*
 * Posts work either to a shared pool of seven scheduled threads or to the main thread's looper.
 */
package app.util3;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ThreadUtil {

    public static final ScheduledExecutorService backgroundExecutor =
            Executors.newScheduledThreadPool(7);
    public static Handler mainHandler;

    public static void runInBackground(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnMainThreadDelayed(runnable, 0);
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delay) {
        // The main-thread handler is created on the first post and then reused; a delay of 0 from
        // runOnMainThread still queues the task rather than running it inline.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(runnable, delay);
    }

}
