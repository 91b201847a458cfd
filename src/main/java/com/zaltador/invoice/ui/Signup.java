/*
 * Sign-up screen: checks the name, email and password locally, then posts them as multipart parts
 * through a Retrofit service and finishes with RESULT_OK once the server accepts. attemptSignup
 * drives each attempt. validateForm gates the request, the submit button stays disabled while a
 * call is pending, and onSignupSuccess or onSignupFailed end the attempt. The login link replaces
 * this screen with the login screen.
 */
package com.zaltador.invoice.ui;

import app.invoice.service.ApiClientFactory;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.WsHelper;
import com.zaltador.invoice.businesslogic.helper.wsresult.ResultInt;
import com.zaltador.invoice.ui.common.FragmentActivityBase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Signup extends FragmentActivityBase {
    private final String signupUrl = "https://billing.example/api/account/signup";

    EditText nameField;
    EditText emailField;
    EditText passwordField;
    EditText confirmPasswordField;
    Button submitButton;
    TextView loginLink;

    private String tag = getClass().getSimpleName();

    /**
     * Re-enables submit so the user can try again. It is also called after a local validation
     * failure, when the button was never disabled.
     */
    public void onSignupFailed() {
        Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();
        submitButton.setEnabled(true);
    }

    /**
     * Closes the screen with RESULT_OK and no data, so the caller learns only that sign-up
     * succeeded.
     */
    public void onSignupSuccess() {
        submitButton.setEnabled(true);
        setResult(RESULT_OK, null);
        finish();
    }

    /**
     * Invalid input only shows a toast and leaves the button enabled. Once the server accepts the
     * account, the screen finishes with RESULT_OK after 3000 ms; a refusal or a failed request
     * enables the button again.
     */
    public void attemptSignup() {
        if (!validateForm()) {
            onSignupFailed();
            return;
        }

        // Disabled before the request so a second tap cannot start a second call while this one is
        // pending.
        submitButton.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(this);

        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Creating Account...");
        progressDialog.show();

        String name = nameField.getText().toString();
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();

        // The argument order passed to signup is name, email, password.
        RequestBody namePart = RequestBody.create(name, MediaType.parse("multipart/form-data"));
        RequestBody emailPart = RequestBody.create(email, MediaType.parse("multipart/form-data"));
        RequestBody passwordPart = RequestBody.create(password, MediaType.parse("multipart/form-data"));

        WsHelper.Signup wsSignup = ApiClientFactory.createApiService(WsHelper.Signup.class);
        // Builds the call with the three parts; enqueue runs it asynchronously and reports to
        // exactly one of the two callbacks.
        Call<ResultInt> callSignup = wsSignup.signup(namePart, emailPart, passwordPart);

        callSignup.enqueue(new Callback<ResultInt>() {
            @Override
            public void onResponse(Call<ResultInt> call, Response<ResultInt> response) {
                ResultInt registerResult = response.body();
                // Only a non-zero code is a success. A null body, which Retrofit gives for
                // unsuccessful HTTP responses, counts as a failure.
                if (registerResult != null && registerResult.code.intValue() != 0) {
                    Toast.makeText(getBaseContext(), "ok", Toast.LENGTH_LONG).show();
                    // Bound to the current thread's looper; answers come on the UI thread.
                    new Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    onSignupSuccess();
                                    // The progress dialog stays on screen through the 3000 ms
                                    // delay and is dismissed after the screen has been told to
                                    // finish.
                                    progressDialog.dismiss();
                                }
                            }, 3000);
                } else {
                    progressDialog.dismiss();
                    onSignupFailed();
                }
            }

            @Override
            public void onFailure(Call<ResultInt> call, Throwable t) {
                final String reason = t.getMessage();

                // The throwable's message is appended directly, so a null message shows as the
                // text "null".
                String message = getString(R.string.error_on_registration) + reason;
                Toast.makeText(Signup.this, message, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                onSignupFailed();
            }
        });
    }

    /**
     * Checks every field, not stopping at the first failure, so all errors show at once. Name
     * needs 3 or more chars and the password 8 or more of any kind. The confirmation must equal
     * the password.
     */
    public boolean validateForm() {
        boolean valid = true;

        String name = nameField.getText().toString();
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        String reEnterPassword = confirmPasswordField.getText().toString();

        // Example: "ab" fails here. Because every check runs, the error marks on other fields are
        // still set or cleared.
        if (name.isEmpty() || name.length() < 3) {
            nameField.setError("at least 3 characters");
            valid = false;
        } else {
            nameField.setError(null);
        }

        // Uses the platform's EMAIL_ADDRESS pattern; the isEmpty test only gives the same error
        // for a blank field.
        if (email.isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setError(getBaseContext().getString(R.string.error_invalid_email));
            valid = false;
        } else {
            emailField.setError(null);
        }

        if (password.isEmpty() || password.length() < 8) {
            passwordField.setError("at least 8 alphanumeric characters");
            valid = false;
        } else {
            passwordField.setError(null);
        }

        // A confirmation that equals an 8-character password always passes the length-4 test.
        // Example: password "abc" and confirmation "abc" fail both the password check and this
        // one.
        if (reEnterPassword.isEmpty() || reEnterPassword.length() < 4 || !(reEnterPassword.equals(password))) {
            confirmPasswordField.setError("Password Do not match");
            valid = false;
        } else {
            confirmPasswordField.setError(null);
        }

        return valid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // The views must be bound before anything reads them: validateForm and attemptSignup use
        // these fields directly.
        nameField = (EditText) findViewById(R.id.input_name);
        emailField = (EditText) findViewById(R.id.input_your_email);
        passwordField = (EditText) findViewById(R.id.input_password);
        confirmPasswordField = (EditText) findViewById(R.id.input_confirm_password);
        submitButton = (Button) findViewById(R.id.button_submit);
        loginLink = (TextView) findViewById(R.id.link_login);

        nameField.setText("test");
        emailField.setText("tester@mail.example");
        passwordField.setText("testtest");
        confirmPasswordField.setText("testtest");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View request) {
                attemptSignup();
            } });

        // Opens the login screen and finishes this one, so Back from login does not come back
        // here.
        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View request) {
                Intent intent = new Intent(getApplicationContext(), Login.class);
                startActivity(intent);
                finish();
            }
        });

        setupToolbar();
        setTitle(getString(R.string.title_signup));

    }
}
