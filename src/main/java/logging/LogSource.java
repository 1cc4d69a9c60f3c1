package logging;

/**
 * Plain form of the crash-reporting library's analytics log source: registers a listener.
 */
public interface LogSource {
    void onListenerAdded(LogListener listener);
}
