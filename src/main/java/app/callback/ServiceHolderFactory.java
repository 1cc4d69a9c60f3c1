/*
 * Factory that builds a new ServiceHolder on each get() call, pulling one value from each of its
 * four providers in order.
 */
package app.callback;

import config.SchedulerProvider;

import factory.ProviderFactory;

import inject.ValueProvider;

import persistence.EventStore;

import transaction.TransactionRunner;

import java.util.concurrent.Executor;

public final class ServiceHolderFactory implements ProviderFactory {

    public final ValueProvider<Executor> executorProvider;

    public final ValueProvider<EventStore> dataSourceProvider;

    public final ValueProvider<RequestListener> cacheProvider;

    public final ValueProvider<TransactionRunner> configProvider;

    /**
     * The request listener comes from a SchedulerProvider and the others from plain
     * ValueProviders; all are stored unchanged.
     */
    public ServiceHolderFactory(
            ValueProvider executorProvider,
            ValueProvider dataSourceProvider,
            SchedulerProvider cacheProvider,
                                ValueProvider configProvider) {
        this.executorProvider = executorProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.cacheProvider = cacheProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        Executor executor = this.executorProvider.get();
        EventStore dataSource = this.dataSourceProvider.get();
        RequestListener cache = this.cacheProvider.get();
        TransactionRunner config = this.configProvider.get();
        // Whether holders share instances depends on the providers, since each call asks every
        // provider again.
        return new ServiceHolder(executor, dataSource, cache, config);
    }
}
