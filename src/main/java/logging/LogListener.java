package logging;

/**
 * Plain form of the crash-reporting library's analytics log listener, as the app's hub classes
 * pass it on.
 */
public interface LogListener {
}
