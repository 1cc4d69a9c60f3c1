/*
 * Thread helpers. Background work goes to one shared pool of seven scheduled threads, and
 * main-thread work is posted through a Handler on the main looper that is made on first use. The
 * remaining methods are aliases of these two paths.
 */
package app.fenvinia;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ThreadUtils {
    public static final ScheduledExecutorService backgroundExecutor = Executors.newScheduledThreadPool(7);
    /** The same pool as backgroundExecutor, for scheduled work. */
    public static final ScheduledExecutorService scheduler = backgroundExecutor;
    public static Handler mainHandler;

    public static void runBackground(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }

    public static void runOnMain(Runnable r) {
        runOnMainDelayed(r, 0);
    }

    /**
     * The delay is in milliseconds. runOnMain passes 0, which still queues the runnable instead of
     * running it inline, even when called from the main thread.
     */
    public static void runOnMainDelayed(Runnable r, long delay) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(r, delay);
    }

    public static void execute(Runnable runnable) {
        runBackground(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        runBackground(runnable);
    }

    public static void runOnUi(Runnable r) {
        runOnMain(r);
    }

    public static void postDelayed(Runnable r, long delay) {
        runOnMainDelayed(r, delay);
    }
}
