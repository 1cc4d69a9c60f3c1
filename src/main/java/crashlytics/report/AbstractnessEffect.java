package crashlytics.report;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Executor helpers of the crash-report code (Crashlytics' ExecutorUtils).
 */
public final class AbstractnessEffect {

    /**
     * One background thread named name + a running number; tasks submitted after shutdown are
     * dropped.
     */
    public static ExecutorService newNamedExecutor(String name) {
        AtomicLong count = new AtomicLong(1);
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), runnable -> {
            Thread thread = new Thread(runnable, name + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }, new ThreadPoolExecutor.DiscardPolicy());
    }
}
