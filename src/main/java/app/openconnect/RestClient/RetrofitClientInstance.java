/*
 * Builds the Retrofit instances behind the API proxies. Each uses an OkHttp client with cookies
 * persisted in SharedPreferences, BASIC logging, 15-second connect and read timeouts, and Gson
 * conversion. getClient(String) builds a fresh instance on each call, while getTxtFile builds one
 * lazily and reuses it.
 */
package app.openconnect.RestClient;

import app.openconnect.Application;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientInstance {
    private static Retrofit retrofit;
    private static Retrofit retrofitGetTxtFile;

    /**
     * A new Retrofit on each call lets a changed base URL take effect; the static field only keeps
     * the last one built.
     */
    public static Retrofit getClient(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(RetrofitClientInstance.getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }

    public static Retrofit getTxtFile(String baseUrl) {
        // Only the first call's baseUrl is used; later calls return that instance whatever URL
        // they pass.
        if (retrofitGetTxtFile == null) {
            retrofitGetTxtFile = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(RetrofitClientInstance.getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitGetTxtFile;
    }

    public static OkHttpClient getClient() {
        // Each call makes a new jar, but all jars share the same preference store, so cookies
        // survive restarts.
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(Application.getAppContext()));
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs the request line and the response code and size, without headers or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        return new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .addInterceptor(loggingInterceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }
}
