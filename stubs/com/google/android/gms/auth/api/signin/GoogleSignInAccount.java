package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

/**
 * Stand-in for Google Sign-In's account (see GoogleSignIn): an e-mail as a "com.google" account.
 */
public class GoogleSignInAccount {

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public Account getAccount() {
        return new Account(email, "com.google");
    }
}
