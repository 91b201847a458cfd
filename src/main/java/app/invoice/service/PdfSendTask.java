/*
 * Uploads an invoice's PDF file as a multipart form POST to the send/pdf path under BASE_URL,
 * running on AsyncTask's background thread. The invoice number names both the form field and the
 * uploaded file. A response that is not successful is turned into an IOException and recorded
 * together with network failures, and the task always returns null.
 */
package app.invoice.service;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zaltador.invoice.businessobjects.Invoice;

import java.io.File;
import java.io.IOException;

/**
 * Uploads an invoice's Pdf in the background.
 */
public class PdfSendTask extends AsyncTask<Void, Void, Void> {

    private final ProgressDialog progressDialog;
    private Activity activity;

    private File pdfFile;

    private Invoice invoice;



    public PdfSendTask(Activity activity, File pdfFile, Invoice invoice)
    {
        this.activity = activity;
        this.pdfFile = pdfFile;
        this.invoice = invoice;
        progressDialog = new ProgressDialog(activity);
    }

    protected Void doInBackground(Void... params) {

        OkHttpClient client = new OkHttpClient();
        // The number names the file part too; number "F-12" uploads "F-12.pdf".
        String name = invoice.number;
        MultipartBody multipartBody = new MultipartBody.Builder()

                .setType(MultipartBody.FORM)

                .addFormDataPart("name", name)

                .addFormDataPart("userid", "1")
                .addFormDataPart("pdf", name +".pdf", RequestBody.create(MediaType.parse("application/pdf"), pdfFile))
                .build();
        Request request = new Request.Builder()
                .url( ApiClientFactory.BASE_URL + "send/pdf")
                .post(multipartBody)
                .build();

        // Try-with-resources closes the response, and its body, after it is read.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

            System.out.println(response.body().string());
        }catch (IOException e)
        {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return null;
    }

}
