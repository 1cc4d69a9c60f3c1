/*
 * Builds a fixed-size thread pool labelled "Firebase Lite" and wraps it with the scheduler from
 * ExecutorsRegistrar.d; every get() call makes a new pool.
 */
package app.concurrent;

import android.os.StrictMode;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import components.LazyValue;
import provider.Factory;

public final class LiteExecutorSupplier implements Factory {
    @Override // provider.Factory
    public final Object get() {
        LazyValue<ScheduledExecutorService> lazyValue = ExecutorsRegistrar.a;
        // Uses at least two threads: one core gives 2, and eight cores give 8.
        int max = Math.max(2, Runtime.getRuntime().availableProcessors());
        StrictMode.ThreadPolicy build = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        return new ExecutorServiceWrapper(Executors.newFixedThreadPool(max, new NamedThreadFactory("Firebase Lite", 0, build)), ExecutorsRegistrar.d.get());
    }
}
