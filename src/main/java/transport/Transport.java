package transport;

/**
 * Plain form of the event-transport library's Transport: sends events of type T to one backend
 * (BackgroundTaskRunnable only checks which implementation it is).
 */
public interface Transport<T> {
}
