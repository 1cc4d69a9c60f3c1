package nativecrash;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Plain form of the crash-reporting library's native component proxy: holds the native component
 * once it has become available.
 */
public final class NativeComponentProxy {

    public final AtomicReference<NativeComponent> component = new AtomicReference<>();
}
