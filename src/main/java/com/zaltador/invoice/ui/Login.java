/*
 * Sends the typed email and password to AuthHelper.requestToken on a background thread and handles
 * the answer back on the UI thread. A null token marks the password field and shows a toast. A
 * token creates or updates the account, stores the encrypted password and the token in
 * AccountManager, passes the token to InvoiceApplication, and finishes with RESULT_OK and the
 * account bundle. The sign-up link opens Signup and closes this screen.
 */
package com.zaltador.invoice.ui;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.InvoiceApplication;
import com.zaltador.invoice.ui.common.FragmentActivityBase;

import app.invoice.service.AuthHelper;
import app.invoice.support.CipherUtil;

/**
 * Log-in form: asks the web service for a token and keeps the account, its encrypted password and
 * the token in the AccountManager.
 */
public class Login extends FragmentActivityBase {

    /**
     * Serves both as the account type and as the auth token type given to setAuthToken.
     */
    public static final String ACCOUNT_TYPE = "Invoice Pro";

    EditText emailField;
    EditText passwordField;
    Button loginButton;

    public void attemptLogin() {
        // Only the email is trimmed, so spaces typed in the password are sent as they are.
        final String email = emailField.getText().toString().trim();
        final String password = passwordField.getText().toString();
        // Disabled for the whole request so one tap sends one request; onTokenReceived enables it
        // again on success or failure.
        loginButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String token = AuthHelper.requestToken(email, password);
                // The result goes back to the UI thread because onTokenReceived touches views and
                // shows a toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onTokenReceived(email, password, token);
                    }
                });
            }
        }).start();
    }

    private void onTokenReceived(String email, String password, String token) {
        loginButton.setEnabled(true);
        if (token == null) {
            passwordField.setError(getString(R.string.error_incorrect_password));
            Toast.makeText(this, R.string.error_incorrect_password, Toast.LENGTH_LONG).show();
            return;
        }
        AccountManager accountManager = AccountManager.get(this);
        Account account = new Account(email, ACCOUNT_TYPE);
        String encrypted = CipherUtil.encrypt(password, InvoiceApplication.getInstance().apiKey);
        // addAccountExplicitly returns false when the account already exists; then only its stored
        // password is replaced.
        if (!accountManager.addAccountExplicitly(account, encrypted, null)) {
            accountManager.setPassword(account, encrypted);
        }
        accountManager.setAuthToken(account, ACCOUNT_TYPE, token);
        InvoiceApplication.getInstance().setToken(token);

        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, email);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, ACCOUNT_TYPE);
        result.putString(AccountManager.KEY_AUTHTOKEN, token);
        // The response is present only when AccountManager started this screen through an
        // authenticator. When the screen was opened directly it is null, and only setResult
        // reports back.
        AccountAuthenticatorResponse response = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (response != null) {
            response.onResult(result);
        }
        setResult(RESULT_OK, new Intent().putExtras(result));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailField = (EditText) findViewById(R.id.input_email);
        passwordField = (EditText) findViewById(R.id.input_password);
        loginButton = (Button) findViewById(R.id.button_login);
        TextView signupLink = (TextView) findViewById(R.id.link_signup);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        signupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Signup.class));
                // This screen is finished so that going back from Signup does not return to it.
                finish();
            }
        });
    }
}
