package sync;

import java.util.UUID;
import java.util.concurrent.Executor;

import storage.ProductRecord;
import storage.ProductStorage;

/**
 * Plain form of the installation-id sync (Firebase Installations in the library, not in this
 * build) as DispatchRunnable kind 2 runs it: under lock (in-process) and FileLock (cross-process)
 * the stored record is read, an id is created when none was generated yet, the cache is updated
 * and a SyncTask is handed to the executor.
 */
public final class SubscriptionSync {

    public static final Object lock = new Object();

    public final SyncConfig config;
    public final ProductStorage storage;
    public final Executor executor;

    /** The record last read or written. */
    public volatile ProductRecord cachedRecord;

    public SubscriptionSync(SyncConfig config, ProductStorage storage, Executor executor) {
        this.config = config;
        this.storage = storage;
        this.executor = executor;
    }

    /** A new random id for a record that has none yet. */
    public String createId(ProductRecord record) {
        return UUID.randomUUID().toString();
    }

    public void updateCache(ProductRecord record) {
        this.cachedRecord = record;
    }
}
