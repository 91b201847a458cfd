package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics, which needs a Firebase project and a reporting server that
 * can't be had here: it writes what it is given to the Android log, with only the members the app
 * calls.
 */
public class FirebaseCrashlytics
{
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance()
    {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled)
    {
        collectionEnabled = enabled;
        Log.i(TAG, "collection enabled: " + enabled);
    }

    public void recordException(Throwable throwable)
    {
        Log.e(TAG, "recorded exception", throwable);
    }

    public void log(String message)
    {
        Log.i(TAG, message);
    }

    public void setCustomKey(String key, String value)
    {
        Log.i(TAG, key + " = " + value);
    }

    public void setCustomKey(String key, int value)
    {
        Log.i(TAG, key + " = " + value);
    }

    public void setCustomKey(String key, long value)
    {
        Log.i(TAG, key + " = " + value);
    }

    public void setCustomKey(String key, boolean value)
    {
        Log.i(TAG, key + " = " + value);
    }
}
