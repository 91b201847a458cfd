/*
 * Application subclass that publishes itself through a static instance, hands out the shared
 * billing lifecycle, caches the application context and keeps an auth token behind a lock;
 * onCreate turns on Crashlytics collection.
 */
package com.zaltador.invoice.businesslogic;

import android.app.Application;
import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zaltador.invoice.businesslogic.helper.billing.BillingClientLifecycle;

public class InvoiceApplication extends Application
{

    private static InvoiceApplication instance;
    private final Object lock = new Object();
    public String apiKey = "YOUR_API_KEY";
    private Context appContext = null;
    private String token = null;

    public InvoiceApplication()
    {
        // Set when the framework constructs the Application, so getInstance returns null only
        // before that.
        instance = this;
    }

    public static InvoiceApplication getInstance()
    {

        return instance;
    }

    public BillingClientLifecycle getBillingLifecycle()
    {
        // The first caller's Application fixes the singleton; later calls return that same object.
        return BillingClientLifecycle.getInstance(this);
    }

    public Context getAppContext()
    {
        if (appContext == null) appContext = getApplicationContext();

        return appContext;
    }

    public String getToken()
    {
        // Reads and writes of token share one lock, so a reader sees the last value any thread
        // stored.
        synchronized (lock)
        {
            return this.token;
        }
    }

    public void setToken(String token)
    {
        synchronized (lock)
        {
            this.token = token;
        }
    }



    @Override
    public void onCreate()
    {
        super.onCreate();

        // Enable crash reporting
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }
}
