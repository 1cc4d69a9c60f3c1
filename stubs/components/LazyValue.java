// Stand-in for Firebase components' Lazy (firebase-components, not served here): a value built by its
// supplier on the first get() and kept for every later call.
package components;

import java.util.concurrent.Callable;

public final class LazyValue<T> {
    private final Callable<T> supplier;
    private volatile T value;

    public LazyValue(Callable<T> supplier) {
        this.supplier = supplier;
    }

    public T get() {
        T result = value;
        if (result == null) {
            synchronized (this) {
                result = value;
                if (result == null) {
                    try {
                        result = supplier.call();
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                    value = result;
                }
            }
        }
        return result;
    }
}
