package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for Google Sign-In's screen (see GoogleSignIn): it signs in the device's first Google
 * account, or else a local account, remembers it and answers RESULT_OK at once.
 */
public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        String email = accounts.length > 0 ? accounts[0].name : "user@localhost";
        getSharedPreferences("google_signin_standin", Context.MODE_PRIVATE).edit().putString("email", email).commit();
        setResult(RESULT_OK);
        finish();
    }
}
