/*
 * Builds and caches two Retrofit clients that share the same base endpoint, request interceptor
 * and converters, differing only in timeouts. Each getter creates its instance on first call and
 * returns the cached one afterwards, so the endpoint from Plotline is read only once per instance.
 */
package so.plotline.insights.Network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import so.plotline.insights.Plotline;

/**
 * Class to return Retrofit instances for making network calls
 */
public class RetrofitFactory {
    /**
     * These are public and mutable, so setting one to null makes the next getter call build it
     * again.
     */
    public static Retrofit defaultRetrofit;
    public static Retrofit longTimeoutRetrofit;

    // Retrofit instance with a 30 second timeout
    public static Retrofit getDefaultRetrofit() {
        if (defaultRetrofit == null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                    .addInterceptor(new RequestInterceptor())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS);

            OkHttpClient okHttpClient = okHttpClientBuilder.build();

            defaultRetrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(Plotline.getInstance().getEndpoint())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()) // Serializer
                    .build();
        }
        return defaultRetrofit;
    }

    // Retrofit instance with a 30 second connect timeout and 120 second read/write timeouts
    public static Retrofit getLongTimeoutRetrofit() {
        if (longTimeoutRetrofit == null) {
            // Only the write and read limits differ from the default client, at 120 seconds each;
            // connecting still fails after 30.
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new RequestInterceptor())
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS);

            OkHttpClient okHttpClient = okHttpClientBuilder.build();

            // This is a separate Retrofit object, so slow calls use their own timeouts without
            // changing the default client.
            longTimeoutRetrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(Plotline.getInstance().getEndpoint())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()) // Serializer
                    .build();
        }
        return longTimeoutRetrofit;
    }
}
