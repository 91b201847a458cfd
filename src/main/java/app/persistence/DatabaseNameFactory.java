package app.persistence;

import android.content.Context;

import javax.inject.Provider;

import app.di.ObjectFactory;
import app.di.ValueDecoder;

/**
 * Recomputes the database name from the context on every get(). Nothing is stored between calls.
 */
public final class DatabaseNameFactory implements ObjectFactory {
    private final Provider contextProvider;

    public DatabaseNameFactory(Provider provider) {
        this.contextProvider = provider;
    }

    public static DatabaseNameFactory create(Provider provider) {
        return new DatabaseNameFactory(provider);
    }

    public static String provideName(Context context) {
        // The result of requireValue is cast to String, so it must come back as one.
        return (String)ValueDecoder.requireValue(DatabaseHelper.databaseName(context));
    }

    @Override // app.di.ObjectFactory
    public String get() {
        return DatabaseNameFactory.provideName((Context)this.contextProvider.get());
    }
}
