package sync;

/**
 * Follow-up of an installation-id sync, run on the sync's executor: registers the id with the
 * backend. There is no backend in this build, so the id stays local (UNREGISTERED) and the run
 * only keeps the cached record current.
 */
public final class SyncTask implements Runnable {

    public final SubscriptionSync sync;

    public SyncTask(SubscriptionSync sync) {
        this.sync = sync;
    }

    @Override
    public void run() {
        sync.updateCache(sync.storage.read());
    }
}
