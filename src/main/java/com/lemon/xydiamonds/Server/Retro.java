package com.lemon.xydiamonds.Server;

import android.os.Handler;
import android.os.Looper;

import com.lemon.xydiamonds.Util.JSONParser;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Retro {

    private static Retrofit retrofit;
    /**
     * Retrofit requires this to end with "/". Paths in Services resolve against it.
     */
    private static final String BASE_URL = "https://dia.gem-trading.example/gemservices/generelservice.svc/";
    static {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks on the main thread, as Retrofit does by itself on Android
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command));
        retrofit = builder.build();
    }
    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        httpClient.connectTimeout(60L, TimeUnit.SECONDS);
        httpClient.readTimeout(60L, TimeUnit.SECONDS);
        return httpClient.build();
    }

    /**
     * Each call makes a new proxy, but all share one Retrofit setup and its client. The server
     * setting is read on each call.
     */
    public static Services createService() {
        return retrofit.newBuilder().baseUrl(JSONParser.serverUrl(BASE_URL)).build().create(Services.class);
    }
}
