package com.drasavik.tiktok.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prisha.videodownloaderfortiktok.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients whose callbacks run on the main thread. With followRedirects false a caller
 * sees a 301 or 302 answer itself.
 */
public class ApiClient {

    /**
     * For the TikTok services.
     */
    public static Retrofit getRetrofit(Context context, boolean followRedirects) {
        return build(context.getString(R.string.tiktok_api_base_url), followRedirects);
    }

    /**
     * For the app's own look-up API.
     */
    public static Retrofit getApiRetrofit(Context context, boolean followRedirects) {
        return build(context.getString(R.string.api_base_url), followRedirects);
    }

    private static Retrofit build(String baseUrl, boolean followRedirects) {
        OkHttpClient client = new OkHttpClient.Builder()
                .followRedirects(followRedirects)
                .followSslRedirects(followRedirects)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
