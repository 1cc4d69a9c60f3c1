/*
 * Builds a new cached thread pool whose threads come from a NamedThreadFactory labelled "Firebase
 * Blocking", wrapped in ExecutorServiceWrapper with the scheduler from ExecutorsRegistrar.d; each
 * get() call creates a fresh pool.
 */
package app.concurrent;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import components.LazyValue;
import provider.Factory;

public final class BlockingExecutorSupplier implements Factory {
    @Override // provider.Factory
    public final Object get() {
        LazyValue<ScheduledExecutorService> lazyValue = ExecutorsRegistrar.a;
        return new ExecutorServiceWrapper(Executors.newCachedThreadPool(new NamedThreadFactory("Firebase Blocking", 11, null)), ExecutorsRegistrar.d.get());
    }
}
