package com.dratatix.ntv.modules.payment;

import com.dratatix.ntv.entity.prabhupay.PrabhuOtpData;
import com.dratatix.ntv.entity.prabhupay.PrabhuPaySuccess;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Wallet top-up from a Prabhu Pay account: an OTP is sent to the account's phone, then the
 * top-up is confirmed with it.
 */
public interface PrabhuPayApiInterface {

    @FormUrlEncoded
    @POST("prabhupay/otp")
    Observable<Response<PrabhuOtpData>> sendOTP(@Header("Authorization") String authorization, @Field("phone") String phone, @Field("amount") String amount);

    @FormUrlEncoded
    @POST("prabhupay/recharge")
    Observable<Response<PrabhuPaySuccess>> performPrabhuRecharge(@Header("Authorization") String authorization, @Field("phone") String phone, @Field("transaction_id") String transactionId, @Field("otp") String otp);
}
