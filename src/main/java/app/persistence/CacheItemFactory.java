package app.persistence;

import app.di.ObjectFactory;
import app.events.EventSource;

import javax.inject.Provider;

/**
 * Builds a new CacheItem on every get(). Each call asks the source, cache, id and label providers
 * again.
 */
public final class CacheItemFactory implements ObjectFactory {
    private final Provider sourceProvider;
    private final Provider cacheProvider;
    private final Provider idProvider;
    private final Provider labelProvider;
    private final Provider clockProvider;

    public CacheItemFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        this.sourceProvider = provider;
        this.cacheProvider = provider2;
        this.idProvider = provider3;
        this.labelProvider = provider4;
        this.clockProvider = provider5;
    }

    public static CacheItemFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        return new CacheItemFactory(provider, provider2, provider3, provider4, provider5);
    }

    public static CacheItem newInstance(EventSource eventSource, EventSource eventSource2, Object config, Object label, Provider provider) {
        // config and label are cast here, so a provider that yields anything but StoreConfig or
        // Label fails with ClassCastException.
        return new CacheItem(eventSource, eventSource2, (StoreConfig) config, (Label) label, provider);
    }

    @Override // app.di.ObjectFactory
    public CacheItem get() {
        // The clock provider is handed over as is, not resolved, so CacheItem decides when to read
        // it.
        return newInstance((EventSource)this.sourceProvider.get(), (EventSource)this.cacheProvider.get(), this.idProvider.get(), this.labelProvider.get(), this.clockProvider);
    }
}
