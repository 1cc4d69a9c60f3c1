/*
 * Supplies the scheduled executor held lazily in ExecutorsRegistrar.c as a component, and offers a
 * helper that joins three strings in order; any null argument appears as the text "null".
 */
package app.concurrent;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.concurrent.ScheduledExecutorService;

import components.ComponentContainer;
import components.ComponentProvider;
import components.LazyValue;

public final class UploadContext implements ComponentProvider {
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    @Override // components.ComponentProvider
    public final Object provide(ComponentContainer componentContainer) {
        LazyValue<ScheduledExecutorService> lazyValue = ExecutorsRegistrar.c;
        return lazyValue.get();
    }
}
