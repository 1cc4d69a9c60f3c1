/*
 * Transaction work that schedules a request's next call: the owner's clock time plus a fixed delay
 * is stored in the owner's event store.
 */
package app.callback;

import transaction.TransactionRunner;

import entity.EntityFactory;

public final class DelayedTask implements TransactionRunner.Work {

    public final UploadContext owner;
    public final long delay;
    public final EntityFactory request;

    public DelayedTask(UploadContext owner, EntityFactory request, long delay) {
        this.request = request;
        this.owner = owner;
        this.delay = delay;
    }

    @Override
    public Object execute() {
        UploadContext builder = this.owner;
        // A clock reading of 1000 with delay 500 stores 1500.
        long nextUploadTime = builder.clock.getTime() + delay;
        builder.eventStore.recordNextCallTime(nextUploadTime, request);
        return null;
    }
}
