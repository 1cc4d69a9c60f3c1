/*
 * Transaction work that marks a batch of events as failed, then sets the entity's next call time
 * to the current clock time plus delayMillis.
 */
package app.callback;

import entity.EntityFactory;
import persistence.EventStore;
import transaction.TransactionRunner;

public final class ScheduleTask implements TransactionRunner.Work {
    public final Iterable events;
    public final UploadContext store;
    public final EntityFactory event;
    public final long delayMillis;

    public ScheduleTask(UploadContext uploadContext, Iterable iterable, EntityFactory entityFactory, long delayMillis) {
        this.store = uploadContext;
        this.events = iterable;
        this.event = entityFactory;
        this.delayMillis = delayMillis;
    }

    @Override // transaction.TransactionRunner.Work
    public final Object execute() {
        UploadContext uploadContext = this.store;
        EventStore eventStore = uploadContext.eventStore;
        Iterable iterable = this.events;
        eventStore.recordFailure(iterable);
        // Example: a clock time of 10000 and a delayMillis of 30000 store a next call time of
        // 40000.
        eventStore.recordNextCallTime(uploadContext.clock.getTime() + this.delayMillis, this.event);
        return null;
    }
}
