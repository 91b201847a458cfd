/*
 * Lets the user email one invoice as a PDF. The view is built from the stored invoice and saved
 * settings: the recipient comes from the invoice and the sender from a saved parameter. Tapping
 * send checks both addresses, opens a progress dialog and asks PdfHelper to generate the PDF for
 * this fragment. sendPdf takes a PDF path, uploads it with the form values as one multipart
 * request, and hands the reply to SendEmailCallback. The callback reads and updates the shared
 * invoice, progressDialog and lastSentEmail, so onCreateView must have run before sendPdf is
 * called.
 */
package com.zaltador.invoice.ui.fragment;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businesslogic.helper.WsHelper;
import com.zaltador.invoice.businesslogic.helper.wsresult.Result;
import com.zaltador.invoice.businessobjects.Invoice;

import app.dao.ParameterDao;
import com.zaltador.invoice.ui.common.RefreshListener;
import app.invoice.service.ApiClientFactory;
import app.invoice.service.PdfHelper;
import app.invoice.support.InvoiceSettings;
import app.invoice.support.LocaleHelper;

import retrofit2.Call;

import java.io.File;
import java.util.Locale;

public class InvoiceEmailFragment extends Fragment {
    private String tag = InvoiceEmailFragment.class.getSimpleName();
    public RefreshListener refreshListener;
    /**
     * Both are filled from the fragment arguments in onCreateView, not by newInstance directly.
     */
    public Long invoiceId;
    public Integer invoiceType;
    private EditText senderEmailField;
    private EditText recipientEmailField;
    /**
     * Created anew for each send in the click listener and dismissed by SendEmailCallback; it is
     * package-private so the callback can reach it.
     */
    ProgressDialog progressDialog;
    /**
     * Recipient of the last send the server reported as successful; null until then, and reset
     * each time the view is created.
     */
    String lastSentEmail;
    /**
     * Loaded in onCreateView; SendEmailCallback compares its email with the recipient and may
     * overwrite it.
     */
    Invoice invoice;
    private EditText messageField;
    private View rootView;
    private CheckBox copyCheckBox;
    private FloatingActionButton sendButton;

    /**
     * The keys must match the ones onCreateView reads; both parameters are unboxed here, so a null
     * type or id throws.
     */
    public static InvoiceEmailFragment newInstance(Integer invoiceType, Long invoiceId) {
        InvoiceEmailFragment fragment = new InvoiceEmailFragment();
        Bundle args = new Bundle();
        args.putInt("invoiceType", invoiceType);
        args.putLong("invoiceId", invoiceId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the current field values rather than the ones checked at tap time. It also saves the
     * sender address as a parameter, but only when it is non-empty, so the next view can prefill
     * and hide the sender field.
     */
    public void sendPdf(String path) {
        File file = new File(path);

        String senderEmail = senderEmailField.getText().toString().trim();
        String recipientEmail = recipientEmailField.getText().toString().trim();

        ParameterDao pd = AppDatabase.getInstance(getActivity()).getUserDao();

        if(senderEmail != null && !senderEmail.equals("")) {
            InvoiceSettings.saveParameter(pd, InvoiceSettings.ParameterType.TYPE_EMAIL, senderEmail);
        }

        WsHelper.Pdf client = ApiClientFactory.createApiService(WsHelper.Pdf.class);

        // The whole file becomes the body of one part, sent under an empty form field name with
        // the file's own name as its filename.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("", file.getName(), requestBody);

        RequestBody appCodeRB = RequestBody.create(Integer.toString(171), MediaType.parse("multipart/form-data"));
        // A null invoice number is sent as an empty text part.
        RequestBody invoiceNumberRB = RequestBody.create((invoice.number != null ? invoice.number : ""), MediaType.parse("multipart/form-data"));

        RequestBody senderEmailRB = RequestBody.create(senderEmail, MediaType.parse("multipart/form-data"));
        RequestBody companyNameRB = RequestBody.create(InvoiceSettings.getStringParameter(pd, InvoiceSettings.ParameterType.TYPE_COMPANYNAME), MediaType.parse("multipart/form-data"));
        RequestBody invoiceTypeNameRB = RequestBody.create(InvoiceSettings.getDocumentTypeName(pd, invoiceType), MediaType.parse("multipart/form-data"));
        RequestBody recipientEmailRB = RequestBody.create(recipientEmail, MediaType.parse("multipart/form-data"));
        RequestBody messageRB = RequestBody.create(messageField.getText().toString(), MediaType.parse("multipart/form-data"));
        // The copy flag travels as the text "true" or "false".
        RequestBody copyCheckBoxRB = RequestBody.create(Boolean.toString(copyCheckBox.isChecked()), MediaType.parse("multipart/form-data"));
        // Three-letter ISO 639-2 code of the device's default language, for example "eng" for an
        // English locale.
        RequestBody invoiceLanguageRB = RequestBody.create(Locale.getDefault().getISO3Language(), MediaType.parse("multipart/form-data"));
        RequestBody invoiceSignatureRB = RequestBody.create(
                InvoiceSettings.getStringParameter(pd, InvoiceSettings.ParameterType.TYPE_SIGNATUREEMAIL),
                MediaType.parse("multipart/form-data"));

        // The parts are passed by position, so this order must match the parameter order of
        // WsHelper.Pdf.send; the invoice type is sent as a decimal string.
        Call<Result> call = client.send(fileToUpload,
                appCodeRB,
                invoiceNumberRB,
                senderEmailRB,
                companyNameRB,
                recipientEmailRB, messageRB,
                copyCheckBoxRB,
                RequestBody.create(invoiceType.toString(), MediaType.parse("multipart/form-data")),
                invoiceTypeNameRB,
                invoiceLanguageRB,
                invoiceSignatureRB);

        // The request runs asynchronously. The recipient is captured now, so editing the field
        // while the request is in flight does not change what the callback records.
        call.enqueue(new SendEmailCallback(InvoiceEmailFragment.this, recipientEmail));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement RefreshListener; any other host fails at attach time
        // with ClassCastException.
        if (context instanceof RefreshListener) {
            refreshListener = (RefreshListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement IRefreshListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invoice_email, container, false);
        Activity activity = getActivity();
        if (activity != null && rootView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }

        ParameterDao pd = AppDatabase.getInstance(getContext()).getUserDao();

        // Here populate information
        // First the sender information
        this.lastSentEmail = null;
        // Assumes the arguments Bundle set by newInstance is present.
        this.invoiceId = getArguments().getLong("invoiceId");
        this.invoiceType = getArguments().getInt("invoiceType");
        senderEmailField = (EditText) rootView.findViewById(R.id.sender_email_text);
        recipientEmailField  = (EditText) rootView.findViewById(R.id.email_text);
        messageField = (EditText) rootView.findViewById(R.id.message_text);
        copyCheckBox = (CheckBox) rootView.findViewById(R.id.copy_checkbox);
        sendButton = (FloatingActionButton) rootView.findViewById(R.id.send_email_button);

        // Invoice..
        this.invoice = AppDatabase.getInstance(getContext()).getInvoiceDao().findById(invoiceId);

        // A non-empty email stored on the invoice prefills the recipient field.
        if(this.invoice.email != null && !this
                .invoice.email.equals("")) {
            this.recipientEmailField.setText(this.invoice.email);
        }


        // Calling trim here means the stored parameter must not be null.
        String mail = InvoiceSettings.getStringParameter(pd, InvoiceSettings.ParameterType.TYPE_EMAIL).trim();
        senderEmailField.setText(mail);

        // A valid stored sender hides both the field and its label. An invalid one stays visible
        // with an error so it can be corrected. An empty one leaves the field visible with no
        // error.
        if(mail != null && !mail.equals("")) {
            if (LocaleHelper.isValidEmail(mail)) {
                this.senderEmailField.setError(null);
                // A valid sender address is already stored: hide the field and its label
                rootView.findViewById(R.id.sender_email_label).setVisibility(View.GONE);
                senderEmailField.setVisibility(View.GONE);
            } else {
                this.senderEmailField.setError(getString(R.string.alert_invalid_email));
            }
        }

        // Adding click listener for email send button
        sendButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              // Both addresses are checked on every tap before
                                              // deciding, so both error marks can show at once.
                                              Boolean error = Boolean.FALSE;

                                              String senderEmail = senderEmailField.getText().toString().trim();
                                              ParameterDao pd = AppDatabase.getInstance(getContext()).getUserDao();

                                              // A hidden sender field still holds the stored
                                              // value, so a valid saved address passes this check.
                                              if (!LocaleHelper.isValidEmail(senderEmail)) {
                                                  senderEmailField.setError(getString(R.string.alert_invalid_email));
                                                  error = Boolean.TRUE;

                                              } else {
                                                  senderEmailField.setError(null);
                                                  String mail = InvoiceSettings.getStringParameter(pd, InvoiceSettings.ParameterType.TYPE_EMAIL).trim();
                                                  if (mail != null && !mail.equals("")) {
                                                      // Tags crash reports with the saved sender address,
                                                      // not with the one just typed.
                                                      FirebaseCrashlytics.getInstance().setCustomKey("email", mail);
                                                  }
                                              }


                                              String recipientEmail = recipientEmailField.getText().toString().trim();

                                              if (!LocaleHelper.isValidEmail(recipientEmail)) {
                                                  recipientEmailField.setError(getString(R.string.alert_invalid_email));
                                                  error = Boolean.TRUE;

                                              } else {
                                                  recipientEmailField.setError(null);

                                              }

                                              if(!error) {
                                                  if (lastSentEmail != null && recipientEmail.equals(lastSentEmail)) {
                                                      Toast.makeText(getContext(), R.string.email_already_sent, Toast.LENGTH_LONG).show();
                                                  } else {
                                                      // The dialog must exist before PDF generation
                                                      // starts, because SendEmailCallback dismisses it
                                                      // without a null check.
                                                      progressDialog = new ProgressDialog(getActivity());
                                                      progressDialog.setTitle(R.string.preparing_email);
                                                      progressDialog.setMessage(getContext().getString(R.string.please_wait));
                                                      progressDialog.show();
                                                      (new PdfHelper(InvoiceEmailFragment.this)).generatePdf(invoiceId, false);
                                                  }
                                              }
                                          }
                                      }
        );

        return rootView;
    }



}
