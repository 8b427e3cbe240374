/*
 * Declares Retrofit endpoints for an NTC phone-number flow: sending and confirming OTPs,
 * registering, logging in, resetting passwords, and listing and buying channel packages. Each call
 * returns an RxJava Observable of a Retrofit Response, so the caller checks the HTTP status and
 * error body itself rather than receiving an error for non-2xx replies. Paths are relative and
 * resolve against the base URL of the Retrofit instance that builds this interface.
 */
package com.dratatix.ntv.modules.ntc;

import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.ncell.NcellChannelPackage;
import com.dratatix.ntv.entity.ncell.NcellPackageSuccessResponse;
import com.dratatix.ntv.entity.ntc.NtcOtpResponse;
import com.dratatix.ntv.entity.ntc.NtcOtpVerifyResponse;
import com.dratatix.ntv.entity.ntc.NtcPhoneNumber;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NtcApiInterface {

    @Headers("Content-Type:application/json")
    @POST("ntc/otp")
    Observable<Response<NtcOtpResponse>> sendNtcOtp(@Body NtcPhoneNumber phoneNumber);

    @Headers("Content-Type:application/json")
    @POST("ntc/check/register")
    Observable<Response<NtcOtpResponse>> checkNtcUser(@Body NtcPhoneNumber phoneNumber);

    /**
     * All three values travel in the URL query string, so this POST sends no body.
     */
    @POST("ntc/confirm/otp")
    Observable<Response<NtcOtpVerifyResponse>> verifyNtcOtp(@Query("code") int verifyOtp, @Query("phone") String Phone, @Query("transaction_id") String trxId);

    /**
     * Sent as form-encoded key=value pairs in the request body, not as JSON.
     */
    @FormUrlEncoded
    @POST("ntc/register")
    Observable<Response<User>> performRegister(@Field("hash_code") String hashCode, @Field("password") String password, @Field("password_confirmation") String password_confirmation, @Field("firebaseToken") String firebaseToken, @Field("device_model") String deviceModel, @Field("device_version") String deviceVersion);

    @FormUrlEncoded
    @POST("ntc/normal/login")
    Observable<Response<User>> performOldUserNtcLogin(@Field("phone") String phone, @Field("password") String password, @Field("firebaseToken") String firebaseToken, @Field("device_model") String deviceModel, @Field("device_version") String deviceVersion);

    /**
     * The token is sent verbatim as the Authorization header, so any scheme prefix must already be
     * part of the string.
     */
    @GET("packages/ntc")
    Observable<Response<NcellChannelPackage>> getNtcChannelPackage(@Header("Authorization") String token);

    /**
     * Reuses the Ncell entity types for NTC package data. Every purchase detail, including the OTP
     * code and transaction id, goes as a query parameter.
     */
    @POST("purchase/channel/package/ntc")
    Observable<Response<NcellPackageSuccessResponse>> buyNtcChannelPackage(@Header("Authorization") String token, @Query("package_id") int packageId, @Query("time_span") String timeSpan, @Query("duration") String duration, @Query("code") String code, @Query("is_subscribed") String isSubscribed, @Query("phone") String phone, @Query("transaction_id") String transactionId, @Query("type") String type);

    /**
     * Unlike the purchase call, this request carries no Authorization header.
     */
    @POST("ntc/purchase/otp")
    Observable<Response<NtcOtpResponse>> sendPurchaseOtp(@Query("phone") String phone, @Query("package_id") int packageId, @Query("time_span") String timeSpan, @Query("type") String type);

    /**
     * Takes the same fields as performRegister and also returns a User.
     */
    @FormUrlEncoded
    @POST("ntc/password/reset")
    Observable<Response<User>> performPasswordReset(@Field("hash_code") String hashCode, @Field("password") String password, @Field("password_confirmation") String password_confirmation, @Field("firebaseToken") String firebaseToken, @Field("device_model") String deviceModel, @Field("device_version") String deviceVersion);

}
