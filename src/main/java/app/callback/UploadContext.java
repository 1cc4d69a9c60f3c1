package app.callback;

import persistence.EventStore;
import persistence.MetricsStore;

/**
 * Plain form of the event-transport library's uploader, as the hub cases that run inside its
 * transactions read it: the event store and the client-health metrics store it writes to.
 */
public final class UploadContext {

    public final EventStore eventStore;

    public final MetricsStore metricsStore;

    public UploadContext(EventStore eventStore, MetricsStore metricsStore) {
        this.eventStore = eventStore;
        this.metricsStore = metricsStore;
    }
}
