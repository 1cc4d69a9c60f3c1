/*
 * Runs submitted tasks on the Android main thread by posting them to one Handler bound to the main
 * Looper; they run asynchronously to the caller, in posting order.
 */
package app.concurrent;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public enum MainThreadExecutor implements Executor {
    INSTANCE;

    @SuppressLint({"ThreadPoolCreation"})
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
