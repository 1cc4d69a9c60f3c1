/*
 * Singleton exposing one shared Object to synchronize on as INSTANCE.lock.
 */
package app.adconfig;

public final class SyncLock {
    public static final SyncLock INSTANCE = new SyncLock();
    public final Object lock = new Object();
}
