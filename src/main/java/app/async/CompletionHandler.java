/*
 * Completes a TaskCompletionSource once an operation ends: an exception fails the task at once,
 * and success sets the stored ReportResult. When awaitCompletion is set, success first starts a
 * BackgroundTaskRunnable on a new thread with a one-count latch. The calling thread then blocks
 * for at most two seconds waiting on that latch, and the result is delivered whether or not the
 * latch was released.
 */
package app.async;

import crashlytics.report.ReportResult;
import crashlytics.report.TaskAwaiter;

import app.callbacks.BackgroundTaskRunnable;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class CompletionHandler {

    public final ReportResult result;
    public final ShowItemView itemView;
    public final TaskCompletionSource callback;
    public final boolean awaitCompletion;

    public CompletionHandler(ShowItemView itemView,
                             TaskCompletionSource callback,
                             boolean awaitCompletion, ReportResult result) {
        this.itemView = itemView;
        this.callback = callback;
        this.awaitCompletion = awaitCompletion;
        this.result = result;
    }

    public final void deliver(Exception exception) {
        if (exception != null) {
            callback.setException(exception);
        } else {
            if (awaitCompletion) {
                CountDownLatch latch = new CountDownLatch(1);
                new Thread(new BackgroundTaskRunnable(3, itemView, latch)).start();
                ExecutorService executor = TaskAwaiter.continuationExecutor;
                // Wait up to two seconds, restoring the interrupt status afterwards.
                boolean interrupted = false;
                try {
                    long remainingNanos = TimeUnit.SECONDS.toNanos(2L);
                    long end = System.nanoTime() + remainingNanos;

                    while (true) {
                        try {
                            latch.await(remainingNanos, TimeUnit.NANOSECONDS);
                            break;
                        } catch (InterruptedException e) {
                            // The time left is recomputed from the fixed deadline, so repeated
                            // interrupts can't stretch the total wait past two seconds. A negative
                            // remainder makes the next await return at once.
                            remainingNanos = end - System.nanoTime();
                            interrupted = true;
                        }
                    }
                } finally {
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // This is reached whether the latch was released or the wait timed out, so a
            // successful delivery never waits much longer than two seconds.
            callback.setResult(result);
        }
    }

}
