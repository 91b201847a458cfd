package com.google.android.gms.auth;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for Google's auth token service (play-services-auth-base, which needs Google Play
 * services): the token for an account and scope is made locally, the same each time, so the local
 * Drive stand-in can tell accounts apart by it.
 */
public final class GoogleAuthUtil {

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null) {
            throw new GoogleAuthException("no account selected");
        }
        return "standin." + Base64.getUrlEncoder().withoutPadding().encodeToString((accountName + " " + scope).getBytes(StandardCharsets.UTF_8));
    }

    public static void clearToken(Context context, String token) {
        // tokens are made again on demand: nothing is kept to clear
    }
}
