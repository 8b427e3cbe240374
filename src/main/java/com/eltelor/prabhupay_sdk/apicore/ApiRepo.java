/*
 * Calls the payment service's four endpoints and turns replies whose success field is false into
 * stream errors carrying the server's message. Each method builds a new RestApi, so every call
 * gets its own OkHttpClient and Retrofit instance. Each returns a cold Observable, so the request
 * is sent only when a caller subscribes. Callers receive the raw JSON on success and handle
 * failures in onError.
 */
package com.eltelor.prabhupay_sdk.apicore;

import android.content.Context;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ApiRepo {

    /**
     * subscribeOn puts the HTTP request on the io scheduler. Because map comes after observeOn,
     * the success check and the subscriber both run on the Android main thread.
     */
    public Observable<JsonObject> initiateTransaction(Context context, JsonObject jsonObject) {
        Observable<JsonObject> observable = new RestApi().getApiServices().initiate(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Function<JsonObject, JsonObject>() {
                    @Override
                    public JsonObject apply(@io.reactivex.annotations.NonNull JsonObject response) throws Exception {
                        // The thrown Error ends the stream, so no onNext follows for this reply.
                        if (!response.get("success").getAsBoolean()) {
                            throw new Error(response.get("message").getAsString());
                        }
                        return response;
                    }
                });
        return observable;
    }

    /**
     * Same checks and threading as initiateTransaction; only the endpoint differs.
     */
    public Observable<JsonObject> getTrxnDetail(Context mContext, JsonObject jsonObject) {
        Observable<JsonObject> observable = new RestApi().getApiServices().trxnDetail(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Function<JsonObject, JsonObject>() {
                    @Override
                    public JsonObject apply(@io.reactivex.annotations.NonNull JsonObject response) throws Exception {
                        if (!response.get("success").getAsBoolean()) {
                            throw new Error(response.get("message").getAsString());
                        }
                        return response;
                    }
                });
        return observable;
    }

    public Observable<JsonObject> login(Context mContext, JsonObject jsonObject) {
        Observable<JsonObject> observable = new RestApi().getApiServices().trxnLogin(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Function<JsonObject, JsonObject>() {
                    @Override
                    public JsonObject apply(@io.reactivex.annotations.NonNull JsonObject response) throws Exception {
                        // Login also needs a status of "00". A reply with success true but any
                        // other status is rejected with its message, as is one with success false.
                        if (!response.get("success").getAsBoolean() ||  !response.get("status").getAsString().equals("00")) {
                            throw new Error(response.get("message").getAsString());
                        }
                        return response;
                    }
                });
        return observable;
    }

    /**
     * Same checks and threading as initiateTransaction, here against the trxnConfirm endpoint.
     */
    public Observable<JsonObject> confirmPayment(Context mContext, JsonObject jsonObject) {
        Observable<JsonObject> observable = new RestApi().getApiServices().trxnConfirm(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Function<JsonObject, JsonObject>() {
                    @Override
                    public JsonObject apply(@io.reactivex.annotations.NonNull JsonObject response) throws Exception {
                        if (!response.get("success").getAsBoolean()) {
                            throw new Error(response.get("message").getAsString());
                        }
                        return response;
                    }
                });
        return observable;
    }
}
