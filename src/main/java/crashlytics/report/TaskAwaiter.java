package crashlytics.report;

import android.os.Looper;

import app.callbacks.MultiActionHandler;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.google.android.gms.tasks.Task;

/**
 * Runs task continuations on a dedicated named executor, so completion can be signalled while the
 * calling thread, even the main thread, is blocked waiting.
 */
public final class TaskAwaiter {
    /**
     * Listener callbacks run here, not on the waiting thread, so the latch can be counted down
     * while the caller blocks.
     */
    public static final ExecutorService continuationExecutor = AbstractnessEffect.newNamedExecutor("awaitEvenIfOnMainThread task continuation executor");

    /**
     * Blocks until the task completes or the wait times out (3 seconds on the main thread, 4 seconds
     * on other threads), returning the resulting value or throwing an Exception if the task did not
     * succeed. <b>Note that the current thread will be blocked while this method is executing.</b>
     *
     * @param task the task to await completion
     * @param <T>  the result type of the task
     * @return the result of the task upon completion, if it succeeds
     * @throws IllegalStateException     If the Task fails exceptionally
     * @throws CancellationException     If the Task was canceled before completion
     * @throws InterruptedException      If the thread is interrupted while blocking
     * @throws TimeoutException          If the Task was unable to complete within the allotted timeframe.
     */
    public static <T> T awaitEvenIfOnMainThread(Task<T> task)
            throws InterruptedException, TimeoutException {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final MultiActionHandler onCompleteListener = new MultiActionHandler(countDownLatch);
        // Register the listener that will release the latch if the Task completes
        task.continueWith(continuationExecutor, onCompleteListener);
        // The main thread gets the shorter 3 second limit; any other thread waits up to 4 seconds.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // The await result is ignored; the task state checks below decide what is returned or
            // thrown.
            countDownLatch.await(3, TimeUnit.SECONDS);
        } else {
            countDownLatch.await(4, TimeUnit.SECONDS);
        }

        // Order matters: success, then cancellation, then failure. A task still incomplete after
        // the wait always ends in TimeoutException.
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        }
        if (task.isComplete()) {
            throw new IllegalStateException(task.getException());
        }
        throw new TimeoutException();
    }
}
