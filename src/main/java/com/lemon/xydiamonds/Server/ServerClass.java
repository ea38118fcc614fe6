/*
 * Builds one Retrofit instance when the class loads and hands out Services proxies bound to it.
 * The base URL is JSONParser.serverUrl applied to BASE_URL, evaluated once in the static block, so
 * createService always uses that first result.
 */
package com.lemon.xydiamonds.Server;

import com.lemon.xydiamonds.Util.JSONParser;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServerClass {
    private static Retrofit retrofit;
    private static final String BASE_URL = "https://api.wit.ai/";

    static {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(JSONParser.serverUrl(BASE_URL))
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
    }

    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        // No timeouts are set, so OkHttp's defaults apply rather than the 60-second limits that
        // Retro configures.
        return httpClient.build();
    }

    public static Services createService() {
        return retrofit.create(Services.class);
    }
}
