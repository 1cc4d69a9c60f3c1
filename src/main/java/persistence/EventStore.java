package persistence;

import entity.EntityFactory;

/**
 * Plain form of the event-transport library's event store, with the calls the app's hub classes
 * make.
 */
public interface EventStore {

    /** The transport contexts that have pending events. */
    Iterable<EntityFactory> loadAll();

    /** Marks the given persisted events as sent. */
    void recordSuccess(Iterable events);

    /** When the next upload for the context may run, in the store's clock units. */
    long getNextCallTime(EntityFactory context);

    void recordNextCallTime(long time, EntityFactory context);
}
