// Stand-in for Firebase's ExecutorsRegistrar (firebase-common, not served here): the shared executors
// that Firebase components hand out, each built on first use. a: background work, b: lightweight work.
package com.google.firebase.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

import components.LazyValue;

public final class ExecutorsRegistrar {
    public static final LazyValue<ScheduledExecutorService> a =
            new LazyValue<>(() -> Executors.newScheduledThreadPool(4, threads("Firebase Background", android.os.Process.THREAD_PRIORITY_BACKGROUND)));
    public static final LazyValue<ScheduledExecutorService> b =
            new LazyValue<>(() -> Executors.newScheduledThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()), threads("Firebase Lite", android.os.Process.THREAD_PRIORITY_DEFAULT)));

    private ExecutorsRegistrar() {
    }

    private static ThreadFactory threads(String prefix, int priority) {
        AtomicLong count = new AtomicLong();
        return runnable -> {
            Thread thread = new Thread(() -> {
                android.os.Process.setThreadPriority(priority);
                runnable.run();
            }, prefix + " Thread #" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        };
    }
}
