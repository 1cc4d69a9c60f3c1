/*
 * Provider-backed factory that builds a new UploadContext each time get() is called. The
 * constructor keeps the seven injected providers and takes both time sources from fixed singleton
 * factories. get() pulls one value from every provider and passes all nine to the UploadContext
 * constructor in a fixed order. Whether values are shared between calls depends on the providers.
 */
package app.callback;

import android.content.Context;

import backend.BackendLookup;

import clock.DefaultTimeSourceFactory;
import clock.FallbackTimeSourceFactory;
import clock.TimeSource;

import config.SchedulerProvider;

import factory.ProviderFactory;

import inject.ValueProvider;

import persistence.EventStore;
import persistence.MetricsStore;

import transaction.TransactionRunner;

import java.util.concurrent.Executor;

public final class ServiceFactory implements ProviderFactory {

    public final ValueProvider<Context> contextProvider;

    public final ValueProvider<BackendLookup> settingsProvider;

    public final ValueProvider<EventStore> dataSourceProvider;

    public final ValueProvider<RequestListener> cacheProvider;

    public final ValueProvider<Executor> executorProvider;

    public final ValueProvider<TransactionRunner> configProvider;

    public final ValueProvider<TimeSource> cacheStrategy;

    public final ValueProvider<TimeSource> fallbackStrategy;

    public final ValueProvider<MetricsStore> clientProvider;

    /**
     * Parameters are raw ValueProviders assigned to typed fields, so a provider yielding the wrong
     * type fails only when get() assigns its value.
     */
    public ServiceFactory(ValueProvider contextProvider,
                          ValueProvider settingsProvider,
                          ValueProvider dataSourceProvider,
                          SchedulerProvider cacheProvider,
                          ValueProvider executorProvider,
                          ValueProvider configProvider,
                          ValueProvider clientProvider) {
        // Both time sources come from singleton holders, never from callers.
        DefaultTimeSourceFactory defaultCache = DefaultTimeSourceFactory.Holder.instance;
        FallbackTimeSourceFactory defaultFallback = FallbackTimeSourceFactory.Holder.instance;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.cacheProvider = cacheProvider;
        this.executorProvider = executorProvider;
        this.configProvider = configProvider;
        this.cacheStrategy = defaultCache;
        this.fallbackStrategy = defaultFallback;
        this.clientProvider = clientProvider;
    }

    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        BackendLookup settings = this.settingsProvider.get();
        EventStore dataSource = this.dataSourceProvider.get();
        RequestListener cache = this.cacheProvider.get();
        Executor executor = this.executorProvider.get();
        TransactionRunner config = this.configProvider.get();
        TimeSource cacheStrategy = this.cacheStrategy.get();
        TimeSource fallbackStrategy = this.fallbackStrategy.get();
        MetricsStore client = this.clientProvider.get();
        // Argument order must follow the UploadContext constructor: context, lookup, event store,
        // listener, executor, runner, default then fallback time source, metrics store.
        return new UploadContext(context, settings, dataSource, cache, executor, config, cacheStrategy, fallbackStrategy, client);
    }
}
