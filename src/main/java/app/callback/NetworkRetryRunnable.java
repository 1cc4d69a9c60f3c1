/*
 * Runnable that attempts one upload for an entity at a given attempt number, defers it when there
 * is no connection, and always signals completion through onDone.
 */
package app.callback;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

import entity.DefaultEntityFactory;
import entity.EntityFactory;
import app.callbacks.MultiCallbackHandler;
import persistence.EventStore;
import transaction.TransactionException;
import transaction.TransactionRunner;

public final class NetworkRetryRunnable implements Runnable {
    public final UploadContext store;
    public final EntityFactory event;
    public final int retryCount;
    public final Runnable onDone;

    public NetworkRetryRunnable(UploadContext uploadContext, DefaultEntityFactory entityFactory, int i, Runnable runnable) {
        this.store = uploadContext;
        this.event = entityFactory;
        this.retryCount = i;
        this.onDone = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EntityFactory entityFactory = this.event;
        int i = this.retryCount;
        Runnable runnable = this.onDone;
        UploadContext uploadContext = this.store;
        TransactionRunner transactionRunner = uploadContext.transactionRunner;
        try {
            EventStore eventStore = uploadContext.eventStore;
            Objects.requireNonNull(eventStore);
            // This first transaction runs before the connectivity check; if it throws
            // TransactionException, the upload is rescheduled with the next attempt number.
            transactionRunner.runInTransaction(new MultiCallbackHandler(eventStore, 3));
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploadContext.context.getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            // With no active network, or one that is not connected, the entity is rescheduled with
            // retryCount + 1 inside a transaction instead of being uploaded now.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                transactionRunner.runInTransaction(new RetryTask(uploadContext, entityFactory, i));
            } else {
                uploadContext.upload(entityFactory, i);
            }
        } catch (TransactionException unused) {
            // For example, a failure on attempt 2 schedules attempt 3.
            uploadContext.scheduler.schedule(entityFactory, i + 1);
        } finally {
            // onDone runs on every exit path, including exceptions not caught here.
            runnable.run();
        }
    }
}
