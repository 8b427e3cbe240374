/*
 * Builds the Retrofit client for the payment API: an OkHttpClient with one-minute timeouts, the
 * ApiUrl base address, Gson conversion of bodies and RxJava2 call adapters. The result is exposed
 * as an ApiServices implementation.
 */
package com.eltelor.prabhupay_sdk.apicore;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestApi {
    /**
     * RestApi Class is a class which has Retrofit declaration
     * withBaseUrl, Okhttp Client,ApiServices are called and declared
     */
    Retrofit retrofit;
    OkHttpClient httpClient;
    ApiServices apiServices;


    public RestApi() {
        // Each phase (connect, read, write) may wait up to sixty seconds before the call fails.
        httpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrl.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();

        // The RxJava2 adapter added above is what lets ApiServices methods return Observables.
        apiServices = retrofit.create(ApiServices.class);
    }

    public ApiServices getApiServices() {
        return apiServices;
    }


}
