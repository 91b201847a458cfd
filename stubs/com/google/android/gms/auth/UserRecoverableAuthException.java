package com.google.android.gms.auth;

import android.content.Intent;

/**
 * Stand-in for Google's recoverable auth exception (see GoogleAuthUtil), named by the Drive
 * client's credential; the stand-in never throws it.
 */
public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
