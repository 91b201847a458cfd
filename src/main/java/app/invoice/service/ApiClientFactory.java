package app.invoice.service;

import android.os.Handler;
import android.os.Looper;

import app.invoice.support.LocaleHelper;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Factory for retrieving an apiService
 */
public abstract class ApiClientFactory {

    /**
     * The web service's address; the system property "invoice.api.url" points the app at another one.
     */
    public static final String BASE_URL = System.getProperty("invoice.api.url", "https://backend.example/api/");

    private static Retrofit.Builder retrofitBuilder=
            new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    // answers on the main thread, as Retrofit does on Android's own VM (it tells by the VM name)
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create());

    /**
     * Created once, on the first call, so the logging choice is fixed from then on.
     */
    private static OkHttpClient.Builder clientBuilder;

    /**
     * Creates a {@code <S extends Object >} (instance) for the specified API interface.
     */
    public static <S extends Object> S createApiService(Class<S> serviceClass) {
        if(clientBuilder==null) {
            // BODY level logs full request and response bodies, including credentials sent in
            // them.
            if (LocaleHelper.isLoggingEnabled()) {
                HttpLoggingInterceptor httpLoggingInterceptor =
                        new HttpLoggingInterceptor();
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                clientBuilder =
                        new OkHttpClient.Builder()
                                .addInterceptor(httpLoggingInterceptor);
            } else {
                clientBuilder =
                        new OkHttpClient.Builder();
            }
        }

        // Each call builds a new client and adapter from the shared builders.
        Retrofit adapter = retrofitBuilder.client(clientBuilder.build()).build();
        return adapter.create(serviceClass);
    }
}
