package events;

/**
 * Plain form of the component runtime's published event (Firebase components, not in this build),
 * as BackgroundTaskRunnable hands it to an EventHandler.
 */
public interface Event {
}
