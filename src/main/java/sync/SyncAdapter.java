/*
 * Runs the sync pass for an account. It gets an auth token, reads every queued sendbox row and
 * posts each row in turn to the service under its table name. Each body is JSON carrying the token
 * and the row's fields. A successful reply deletes the row and counts an update, so rows that
 * weren't sent stay queued for a later sync. The counters in syncResult report to the sync
 * framework how the pass went.
 */
package sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.zaltador.common.net.services.AuthService;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;
import com.zaltador.invoice.businessobjects.Sendbox;

import app.dao.SendboxDao;
import app.invoice.service.ApiClientFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Sends the queued sendbox items of the account to the web service, and drops each one it sent.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        try {
            // blockingGetAuthToken waits for the token on this sync thread. With notifyAuthFailure
            // true, the account manager shows a notification when it can't get a token.
            String token = AccountManager.get(getContext()).blockingGetAuthToken(account, account.type, true);
            SendboxDao sendboxDao = AppDatabase.getInstance(getContext()).getSendboxDao();
            // getAll reads every queued row; delete removes one row by its id
            List<Sendbox> queue = sendboxDao.getAll();
            AuthService authService = ApiClientFactory.createApiService(AuthService.class);
            for (Sendbox sendbox : queue) {
                Map<String, Object> data = new HashMap<>();
                data.put("token", token);
                data.put("sendguid", sendbox.sendguid);
                data.put("objectguid", sendbox.objectguid);
                data.put("data", sendbox.data);
                data.put("lastupdated", sendbox.lastupdated);
                data.put("action", sendbox.action);
                RequestBody body = RequestBody.create(new JSONObject(data).toString(), MediaType.parse("application/json; charset=utf-8"));
                // execute sends the request synchronously and blocks this sync thread until the
                // reply arrives.
                Response<String> response = authService.sendItem(sendbox.nomtable, body).execute();
                if (response.isSuccessful()) {
                    sendboxDao.delete(sendbox);
                    syncResult.stats.numUpdates++;
                } else {
                    // A failed reply leaves the row queued and is counted as an auth exception.
                    syncResult.stats.numAuthExceptions++;
                }
            }
        } catch (Exception e) {
            // Any exception ends the pass, and every row not yet deleted waits for the next sync.
            syncResult.stats.numIoExceptions++;
        }
    }
}
