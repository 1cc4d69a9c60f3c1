package nativecrash;

/**
 * Plain form of the crash-reporting library's native crash component (ResultCallback only hands
 * it on).
 */
public interface NativeComponent {
}
