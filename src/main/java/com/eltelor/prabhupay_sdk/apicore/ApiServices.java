package com.eltelor.prabhupay_sdk.apicore;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Endpoints of the payment platform, relative to ApiUrl.baseUrl. Every request and reply is a JSON
 * object; a reply carries "success" and "message", and ApiRepo turns success false into an error.
 */
public interface ApiServices {

    /**
     * Opens a transaction for the merchant's invoice; the reply names it in "transactionId".
     */
    @POST("transaction/initiate")
    Observable<JsonObject> initiate(@Body JsonObject body);

    @POST("transaction/detail")
    Observable<JsonObject> trxnDetail(@Body JsonObject body);

    /**
     * The customer's wallet login for the transaction; "status" "00" means an OTP was sent.
     */
    @POST("transaction/login")
    Observable<JsonObject> trxnLogin(@Body JsonObject body);

    @POST("transaction/confirm")
    Observable<JsonObject> trxnConfirm(@Body JsonObject body);
}
