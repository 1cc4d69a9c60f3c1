/*
 * Immutable bundle of an executor, event store, request listener and transaction runner, so
 * callers reach all four through one reference.
 */
package app.callback;

import persistence.EventStore;

import transaction.TransactionRunner;

import java.util.concurrent.Executor;

public final class ServiceHolder {

    public final Executor executor;

    public final EventStore dataSource;

    public final RequestListener cache;

    public final TransactionRunner config;

    public ServiceHolder(Executor executor, EventStore dataSource,
                         RequestListener cache, TransactionRunner config) {
        this.executor = executor;
        this.dataSource = dataSource;
        this.cache = cache;
        this.config = config;
    }
}
