package logging;

/**
 * Log source used while analytics are not available: listeners are ignored.
 */
public final class DisabledLogSource implements LogSource {
    @Override
    public void onListenerAdded(LogListener listener) {
    }
}
