package com.dratatix.ntv.modules.login.stb;

import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.stb.STBSignUpData;
import com.dratatix.ntv.entity.stb.forgotpassword.ForgotPasswordData;
import com.dratatix.ntv.entity.stb.otp.OTPResponseData;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Set-top box accounts, keyed by the box's CAS id: sign-up, sign-in, the OTP that verifies the
 * account, and the password reset. The server's text for an answer comes in its "message"
 * header. Every call returns Response<T>, so HTTP error codes arrive through onNext.
 */
public interface STBApiInterface {

    @FormUrlEncoded
    @POST("stb/register")
    Observable<Response<STBSignUpData>> performSignUp(@Field("cas_id") String casId, @Field("password") String password, @Field("mobile_number") String mobileNumber, @Field("password_confirmation") String passwordConfirmation);

    @FormUrlEncoded
    @POST("stb/login")
    Observable<Response<User>> performLogin(@Field("cas_id") String casId, @Field("password") String password);

    @FormUrlEncoded
    @POST("stb/otp/resend")
    Observable<Response<OTPResponseData>> resendOTP(@Field("cas_id") String casId);

    @FormUrlEncoded
    @POST("stb/otp/verify")
    Observable<Response<OTPResponseData>> verifyOTP(@Field("cas_id") String casId, @Field("code") String code);

    /**
     * Answers with the reset token that resetPassword sends back.
     */
    @FormUrlEncoded
    @POST("stb/password/forgot")
    Observable<Response<ForgotPasswordData>> requestPasswordReset(@Field("cas_id") String casId);

    @FormUrlEncoded
    @POST("stb/password/otp/verify")
    Observable<Response<ResponseBody>> verifyPasswordResetOTP(@Field("cas_id") String casId, @Field("code") String code);

    @FormUrlEncoded
    @POST("stb/password/reset")
    Observable<Response<ResponseBody>> resetPassword(@Field("cas_id") String casId, @Field("password") String password, @Field("password_confirmation") String passwordConfirmation, @Field("token") String token);
}
