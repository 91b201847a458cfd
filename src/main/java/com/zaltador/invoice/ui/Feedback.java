/*
 * Runs the contact-support screen. The user enters an email address, picks a category and writes a
 * message, and the send button validates the address and posts the feedback to a web service
 * asynchronously behind a progress dialog. The subject and body come from string-resource
 * templates. If the service fails or does not confirm, the same subject and body go to a mail app
 * through a send intent. When that activity returns and the category is the purchase-update issue,
 * the user is offered a reminder dialog. onCreate binds the views first and prefills the address
 * from the stored email setting.
 */
package com.zaltador.invoice.ui;

import app.invoice.support.InvoiceSettings;
import app.invoice.support.LocaleHelper;

import app.invoice.service.ApiClientFactory;

import app.dao.ParameterDao;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businesslogic.helper.WsHelper;
import com.zaltador.invoice.ui.common.FragmentActivityBase;

import com.zaltador.invoice.ui.common.NavigableFragment;

import support.ReminderDialog;

public class Feedback extends FragmentActivityBase implements NavigableFragment {

    private String tag = this.getClass().getSimpleName();

    private EditText emailEditText;
    private EditText messageEditText;
    private Spinner categorySpinner;

    private FloatingActionButton sendButton;

    private ProgressDialog progressDialog;

    /**
     * Null or empty input gives "". Otherwise only the first character is uppercased and the rest
     * is kept as it is.
     */
    private String capitalizeFirst(String str){
        if(str == null || str.length() == 0) return "";
        char first = str.charAt(0);
        if(Character.isUpperCase(first)){
            return str;
        }else{
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model already starts with it (a case-sensitive
        // check). Maker "abc" with model "abc 5" gives "Abc 5", while model "x5" gives "Abc x5".
        if (model.startsWith(manufacturer)) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }

    protected String buildFeedbackBody(String email, String body, String category){
        String bodyR = getResources().getString(R.string.feedback_body);
        Integer lk = InvoiceSettings.getLicense(AppDatabase.getInstance(this).getUserDao());
        // The template's placeholders receive, in order: the message, the email argument, the
        // category, the device name and the stored license value.
        return String.format(bodyR, body,email, category,getDeviceName(),lk);
    }

    protected String buildFeedbackSubject(String email){
        String subjectR = getResources().getString(R.string.feedback_subject);
        return String.format(subjectR, getString(R.string.app_title), email);
    }

    public void submitFeedback() {

        String email = emailEditText.getText().toString().trim();

        // An invalid address marks the field with an error and returns here, so nothing is sent. A
        // valid address clears any earlier error.
        if (!LocaleHelper.isValidEmail(email)) {
            emailEditText.setError(getString(R.string.errorEmail));
            return;
        }
        emailEditText.setError(null);

        String message = messageEditText.getText().toString();
        String category = categorySpinner.getSelectedItem().toString();

        // The literal "Feedback" fills the email slot in both templates. The address the user
        // typed travels as its own request part instead.
        String subject = buildFeedbackSubject("Feedback");
        String body = buildFeedbackBody("Feedback",message,category);

        sendFeedbackRequest(email, subject, body);
    }

    public void sendFeedbackRequest(String email, String subject, String body) {

        ParameterDao dao = AppDatabase.getInstance(getBaseContext()).getUserDao();
        // The dialog is shown before the request and dismissed in both callbacks, so each callback
        // path must keep its dismiss call.
        progressDialog = new ProgressDialog(Feedback.this);
        progressDialog.setTitle(R.string.updating_title);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.show();

        // The three parts are the address, the trimmed stored company name and the body. The
        // subject is not sent and is used only by the email fallback.
        RequestBody requestBody = RequestBody.create(email, MediaType.parse("multipart/form-data"));

        RequestBody requestBody1 = RequestBody.create(InvoiceSettings.getStringParameter(dao, InvoiceSettings.ParameterType.TYPE_COMPANYNAME).trim(), MediaType.parse("multipart/form-data"));

        RequestBody requestBody2 = RequestBody.create(body, MediaType.parse("multipart/form-data"));

        retrofit2.Call<com.zaltador.invoice.businesslogic.helper.wsresult.Result> result =
                ApiClientFactory.createApiService(WsHelper.Feedback.class).send(requestBody, requestBody1, requestBody2);

        // fall back to sending the feedback by e-mail when the web service fails
        result.enqueue(new retrofit2.Callback<com.zaltador.invoice.businesslogic.helper.wsresult.Result>() {
            @Override
            public void onResponse(retrofit2.Call<com.zaltador.invoice.businesslogic.helper.wsresult.Result> call, retrofit2.Response<com.zaltador.invoice.businesslogic.helper.wsresult.Result> wsResult) {

                progressDialog.dismiss();
                try {
                    // An unsuccessful status, a missing body, a missing result flag or a false
                    // result all count as failure and open the email fallback. Only a true result
                    // shows the thank-you message.
                    if (wsResult == null || !wsResult.isSuccessful() || wsResult.body() == null || wsResult.body().result == null || !(wsResult.body()).result) {
                        sendFeedbackByEmail(subject, body);
                    } else {
                        Toast toast = Toast.makeText(Feedback.this, R.string.feedback_msg_thanks, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
                catch(Exception ex){
                    // Errors raised while handling the response are recorded in Crashlytics
                    // instead of crashing the screen.
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<com.zaltador.invoice.businesslogic.helper.wsresult.Result> wsResult, Throwable t) {
                progressDialog.dismiss();
                sendFeedbackByEmail(subject, body);
            }
        });
    }

    public void sendFeedbackByEmail(String subject, String body) {

        Intent i = new Intent(Intent.ACTION_SEND);
        /* Fill it with Data */
        i.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@helpdesk.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, body);

        // onActivityResult runs the reminder check whatever request code or result code comes
        // back.
        startActivityForResult(i, 2);
    }

    @Override
    public String getTitle(Activity context) {
        return context.getString(R.string.title_contact_support);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Compares the selected category with the localized label, so the match depends on the
        // current language's string resource.
        if (categorySpinner.getSelectedItem().toString().equals(getString(R.string.type_issue_purchase_update))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.license_preferences));
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    ReminderDialog sd = new ReminderDialog(Feedback.this);
                    sd.setSchedule(2, 0, 10, 30);
                    sd.setTitle(getString(R.string.title_choosedate));
                    sd.setMessage(getString(R.string.startingdate));
                    sd.setPositiveButton(getString(R.string.yes));
                    sd.setNegativeButton(getString(R.string.no));
                    sd.setNeutralButton(getString(R.string.never));
                    sd.show();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback2);
        setTitle(getString(R.string.title_contact_support));

        setupToolbar();

        emailEditText = (EditText) findViewById(R.id.email);
        messageEditText = (EditText) findViewById(R.id.message);
        categorySpinner = (Spinner) findViewById(R.id.spinner_category);


        sendButton = (FloatingActionButton) findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });

        // The stored email is trimmed and validated before use, so an invalid saved value leaves
        // the field empty for the user to fill in.
        ParameterDao dao = AppDatabase.getInstance(getBaseContext()).getUserDao();
        String emailEntered = InvoiceSettings.getStringParameter(dao, InvoiceSettings.ParameterType.TYPE_EMAIL).trim();

        if (emailEntered != null && !emailEntered.equals("") && LocaleHelper.isValidEmail(emailEntered)) {
            emailEditText.setText(emailEntered);
        }
    }
}
