/*
 * Lets Android's AccountManager add accounts of this app and hand out auth tokens for them. Adding
 * an account only returns an intent for the Login screen. A token request first returns the cached
 * token; if there is none, it decrypts the stored password with CipherUtil using the application's
 * apiKey and posts the credentials plus device details as JSON to AuthService for a new token. If
 * that also yields nothing, it returns a Login intent that carries the caller's response object.
 * The remaining callbacks all return null.
 */
package app.invoice.support;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltador.common.net.services.AuthService;
import com.zaltador.invoice.businesslogic.InvoiceApplication;
import com.zaltador.invoice.ui.Login;

import app.invoice.service.ApiClientFactory;
import app.invoice.service.DeviceInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AccountAuthenticator extends AbstractAccountAuthenticator {

	/**
	 * Used to look up the AccountManager, build Login intents and read the device id.
	 */
	private final Context context;

	public final String TAG = this.getClass().getSimpleName();

	public AccountAuthenticator(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * No account is created here: AccountManager launches the Login screen found under KEY_INTENT,
	 * and that intent carries no response object, unlike the fallback in getAuthToken.
	 */
	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
							 String[] requiredFeatures, Bundle options) {

		Bundle result = new Bundle();

		Intent intent = new Intent(context, Login.class);

		result.putParcelable(AccountManager.KEY_INTENT, intent);
		return result;
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
		return null;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
		return null;
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {

		// Check local data

		AccountManager am = AccountManager.get(context);
		// peekAuthToken reads only the cached token; null or empty sends the request to the server
		// branch below.
		String authToken = am.peekAuthToken(account, authTokenType);

		if(TextUtils.isEmpty(authToken)) {

			// The stored password is ciphertext in CipherUtil's salt]iv]ciphertext form, so it
			// only decrypts with the same apiKey it was encrypted with.
			String authTokenPassword = am.getPassword(account);

			String password;
			// A malformed or undecryptable password throws a runtime exception here, and the catch
			// below handles only IOException.
			password = CipherUtil.decrypt(authTokenPassword, InvoiceApplication.getInstance().apiKey);

			Map<String, Object> data = new HashMap<>();
			data.put("email", account.name);
			data.put("password", password);
			data.put("deviceId", DeviceInfo.getDeviceId(context));
			data.put("model", DeviceInfo.getModel());
			data.put("typeDevice", 1);
			JSONObject obj = new JSONObject(data);

			RequestBody body = RequestBody.create(obj.toString(), MediaType.parse("application/json; charset=utf-8"));

			AuthService authService = ApiClientFactory.createApiService(AuthService.class);

			Call<String> call = authService.createToken(body);

			try {
				// Blocking call on the current thread; a non-2xx status, a null body or an
				// IOException all fall through to the login prompt.
				Response<String> response1 = call.execute();
				if(response1 != null) {
					if(response1.isSuccessful()) {
						if(response1.body() != null) {

							Bundle result = new Bundle();
							result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
							result.putString(AccountManager.KEY_ACCOUNT_TYPE, "Invoice Pro");
							// The response body is used as the token string as-is.
							result.putString(AccountManager.KEY_AUTHTOKEN, response1.body());
							return result;
						}
					}
				}

			} catch (IOException e) {
				// falls through to the login prompt below
			}
		}

		// If we get an authToken - we return it
		if (!TextUtils.isEmpty(authToken)) {
			// Reached only with a non-empty cached token, because the server branch either
			// returned or left authToken empty.
			final Bundle result = new Bundle();
			result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
			result.putString(AccountManager.KEY_ACCOUNT_TYPE, "Invoice Pro");
			result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
			return result;
		}

		// If we get here, no token could be obtained - so we need to
		// re-prompt the user for their credentials with the login screen.
		final Intent intent = new Intent(context, Login.class);
		// The response object lets the Login screen deliver its result to the caller that is
		// waiting on this request.
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "Invoice Pro");
		final Bundle bundle = new Bundle();
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		return null;
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
		return null;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
		return null;
	}
}
