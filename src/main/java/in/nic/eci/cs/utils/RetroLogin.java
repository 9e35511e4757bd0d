package in.nic.eci.cs.utils;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for RetroP, based at Constants.URL_MAIN (or the eci.server.url setting).
 */
public class RetroLogin {

    private static Retrofit retrofit;

    /**
     * synchronized so concurrent callers share one instance.
     */
    public static synchronized Retrofit getClient() {
        String baseUrl = HTTPUtil.serverUrl(Constants.URL_MAIN);
        // Rebuilt when the eci.server.url setting changes, so the cached client never keeps an old
        // base URL.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            // Every response passes through DecryptionInterceptor before Gson converts it.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new DecryptionInterceptor())
                    .build();
            Handler main = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    // Callbacks on the main thread, as Retrofit does by itself on a device.
                    .callbackExecutor(main::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
