/*
 * Declares the HTTP calls that Retrofit turns into proxies; both Retro and ServerClass create it,
 * and each path resolves against the base URL of whichever one built the proxy. Each method
 * returns an unstarted Call, so nothing is sent until execute or enqueue.
 */
package com.lemon.xydiamonds.Server;

import com.lemon.xydiamonds.Model.KamUsersCustomers;
import com.lemon.xydiamonds.WitPojo.GetBotResponse;
import com.lemon.xydiamonds.WitPojo.WitModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Services {

    @Headers("Authorization: Bearer YOUR_WIT_AI_TOKEN")
    @GET("message?")
    Call<WitModel> fetchWitMessage(@Query("q") String msg);

    /**
     * Sends the body as given and the five values as query parameters; Retrofit omits any query
     * parameter passed as null.
     */
    @POST("GetBotResponse")
    Call<List<GetBotResponse>> fetchBotResponses(@Body RequestBody botResponse,
                                                 @Query("page") String page,
                                                 @Query("rows") String rows,
                                                 @Query("loginUserName") String loginuser,
                                                 @Query("P_lang") String p_lang,
                                                 @Query("p_keyword") String p_keyword);

    @POST("GetKamUsers")
    Call<List<KamUsersCustomers>> fetchKamUsers(@Query("kamName") String kamName);
}
