package app.persistence;

import android.content.Context;

import app.di.ObjectFactory;

import javax.inject.Provider;

/**
 * Creates a fresh Label on every get() from the context, name and size providers.
 */
public final class LabelFactory implements ObjectFactory {
    private final Provider contextProvider;
    private final Provider nameProvider;
    private final Provider sizeProvider;

    public LabelFactory(Provider provider, Provider provider2, Provider provider3) {
        this.contextProvider = provider;
        this.nameProvider = provider2;
        this.sizeProvider = provider3;
    }

    public static LabelFactory create(Provider provider, Provider provider2, Provider provider3) {
        return new LabelFactory(provider, provider2, provider3);
    }

    public static Label newInstance(Context context, String str, int i) {
        return new Label(context, str, i);
    }

    @Override // app.di.ObjectFactory
    public Label get() {
        // The size provider must yield an Integer. A null would throw NullPointerException when
        // unboxed.
        return newInstance((Context)this.contextProvider.get(), (String)this.nameProvider.get(), (int)(((Integer)this.sizeProvider.get())));
    }
}
