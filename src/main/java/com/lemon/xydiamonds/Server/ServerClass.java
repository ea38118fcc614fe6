package com.lemon.xydiamonds.Server;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Same setup as Retro but aimed at the Wit.ai API. A proxy made here sends every Services call to
 * that host, whatever endpoint it names.
 */
public class ServerClass {
    private static Retrofit retrofit;
    private static final String BASE_URL = "https://api.wit.ai/";

    static {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .f(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
    }

    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.d(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.a(logging);
        return httpClient.build();
    }

    public static Services createService() {
        return retrofit.create(Services.class);
    }
}
