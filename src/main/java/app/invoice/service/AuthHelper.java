package app.invoice.service;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.content.Context;

import com.zaltador.common.net.services.AuthService;
import com.zaltador.invoice.businesslogic.InvoiceApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Helper class for authent.
 */
public abstract class AuthHelper {


    /**
     * Synchronous call to retrieve JWT token.
     *
     * @param email User email of the associated account
     * @param password User password of the associated account
     * @return the token if the request is successful, null otherwise.
     */
    public static String requestToken(String email, String password) {
        // The application context supplies the device id sent with the credentials.
        Context context = InvoiceApplication.getInstance().getAppContext();

        Map<String, Object> postParam = new HashMap<>();
        postParam.put("email", email);
        postParam.put("password", password);
        postParam.put("deviceId", DeviceInfo.getDeviceId(context));
        postParam.put("model", DeviceInfo.getModel());
        postParam.put("typeDevice", 1);

        // create JSONObject body pass it to rest api
        JSONObject jsonObject = new JSONObject(postParam);

        // The map is serialized as a UTF-8 JSON request body.
        RequestBody body = RequestBody.create( MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        Call<String> call = ApiClientFactory.createApiService(AuthService.class).createToken(body);

        String token = null;
        try {
            // A synchronous call that blocks the calling thread until the server answers.
            Response<String> response = call.execute();
            // Null is returned for a non-2xx status, an empty body, or an IOException. The caller
            // cannot tell these cases apart.
            if (response != null && response.isSuccessful() && response.body() != null) {
                token = response.body();
            }
        } catch (IOException e) {
        }
        return token;


    }
}
