package persistence;

import events.DroppedEvent;

/**
 * Plain form of the event-transport library's client-health metrics store, with the calls the
 * app's hub classes make.
 */
public interface MetricsStore {

    /** Adds count dropped events of the given log source for the reason. */
    void recordDropped(long count, DroppedEvent.Reason reason, String logSource);

    Object loadMetrics();

    void resetMetrics();
}
