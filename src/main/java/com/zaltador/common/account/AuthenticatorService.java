/*
 * Binds the account framework to an AccountAuthenticator, built in onCreate and handed out as its
 * binder from onBind.
 */
package com.zaltador.common.account;

import app.invoice.support.AccountAuthenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {

  private AccountAuthenticator authenticator;

  @Override
  public IBinder onBind(Intent intent) {
    // Android runs onCreate before onBind, so the authenticator is set here.
    return authenticator.getIBinder();
  }

  @Override
  public void onCreate() {
    // Create a new authenticator object
    authenticator = new AccountAuthenticator(this);
  }
}
