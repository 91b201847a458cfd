/*
 * Handles the reply to the invoice email upload. Both the failure and response paths dismiss the
 * fragment's progress dialog and report the outcome with a toast. After a successful send it
 * records the recipient in lastSentEmail. If that address differs from the invoice's stored email,
 * it offers to save it on the invoice and on the linked customer.
 */
package com.zaltador.invoice.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zaltador.invoice.R;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businesslogic.helper.wsresult.Result;
import com.zaltador.invoice.businessobjects.Customer;

import app.dao.BaseDao;
import app.dao.CustomerDao;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Declared as a raw Callback, so the response body is cast to Result wherever it is read.
 */
class SendEmailCallback implements Callback {
    final InvoiceEmailFragment fragment;
    final String recipientEmail;
    SendEmailCallback(final InvoiceEmailFragment f, final String email) {
        this.fragment = f;
        this.recipientEmail = email;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        fragment.progressDialog.dismiss();
        // If the throwable has no message, string concatenation appends the text "null".
        String text = fragment.getString(R.string.email_send_error) + t.getMessage();
        Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call call, Response response) {
        fragment.progressDialog.dismiss();
        try {
            // Success needs an HTTP 2xx status, a body, and a result flag that is true. For
            // example, a 200 reply whose result is false or null goes to the error branch.
            if (null != response && response
                    .isSuccessful() && null != response.body() && ((Result) response.body()).result != null && ((Result) response.body()).result) {
                fragment.lastSentEmail = this.recipientEmail;
                Toast.makeText(fragment.getActivity(), R.string.email_send_msg, Toast
                        .LENGTH_LONG).show();
                // Asks only when the invoice has no email or a different one.
                if (fragment.invoice.email == null || !fragment.invoice.email.equals(this.recipientEmail)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    builder.setMessage(fragment.getString(R.string.save_customer_mail));
                    builder.setPositiveButton(fragment.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            BaseDao invoiceDao = AppDatabase.getInstance(fragment.getContext()).getInvoiceDao();
                            // Updates the in-memory invoice and then stores it, so the fragment
                            // and the database stay in step.
                            fragment.invoice.email = SendEmailCallback.this.recipientEmail;
                            invoiceDao.update(fragment.invoice);
                            CustomerDao customerDao = AppDatabase.getInstance(fragment.getContext()).getCustomerDao();
                            // The customer is updated only when the invoice links to one and that
                            // customer is found.
                            if (SendEmailCallback.this.fragment.invoice.customerId != null) {
                                Customer customer = customerDao.findById(SendEmailCallback.this.fragment.invoice.customerId);
                                if (customer != null) {
                                    customer.email = SendEmailCallback.this.recipientEmail;
                                    customerDao.update(customer);
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(fragment.getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            } else {
                // Retrofit leaves the body null for non-2xx replies, so those show only the
                // generic text; a reply with a body appends the server's message.
                String text2 = fragment.getString(R.string.email_send_error) + (response.body() != null ? ((Result) response
                        .body()).message : "");
                Toast.makeText(fragment.getActivity(), text2, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception while handling the reply is only recorded; the user sees no message.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
