/*
 * Transaction work that reschedules an entity's upload one attempt later: a retryCount of 2
 * schedules attempt 3. It returns null because the work has no result.
 */
package app.callback;

import entity.EntityFactory;
import transaction.TransactionRunner;

public final class RetryTask implements TransactionRunner.Work {
    public final UploadContext store;
    public final EntityFactory event;
    public final int retryCount;

    public RetryTask(UploadContext uploadContext, EntityFactory entityFactory, int i) {
        this.store = uploadContext;
        this.event = entityFactory;
        this.retryCount = i;
    }

    @Override // transaction.TransactionRunner.Work
    public final Object execute() {
        EntityFactory entityFactory = this.event;
        int i = this.retryCount;
        this.store.scheduler.schedule(entityFactory, i + 1);
        return null;
    }
}
