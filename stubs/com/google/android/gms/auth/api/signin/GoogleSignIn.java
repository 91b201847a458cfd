package com.google.android.gms.auth.api.signin;

import android.content.Context;

/**
 * Stand-in for Google Sign-In (play-services-auth needs Google Play services on the device): the
 * account chosen on the stand-in sign-in screen is kept in the app's own preferences.
 */
public final class GoogleSignIn {

    static final String PREFS = "google_signin_standin";
    static final String KEY_EMAIL = "email";

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_EMAIL, null);
        return email == null ? null : new GoogleSignInAccount(email);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }
}
