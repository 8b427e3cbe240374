/*
 * Declares the Retrofit services; the adapter that creates them supplies the base URL, so each
 * path here is relative to it. Sign-in takes two calls per operator: the number request comes
 * first, then the verify call with the phone and the code, which answers with the User. Only the
 * purchase and unsubscribe calls carry an Authorization header, and the caller passes it in.
 */
package com.dratatix.ntv.modules.ncell.ncelllogin;

import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.ncell.NcellOTP;
import com.dratatix.ntv.entity.ncell.NcellPackageSuccessResponse;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumber;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumberResponse;
import com.dratatix.ntv.entity.smartcell.SmartCellOTP;
import com.dratatix.ntv.entity.smartcell.SmartCellPhoneNumber;
import com.dratatix.ntv.entity.smartcell.SmartCellPhoneNumberResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Sign-in by mobile number and OTP for Ncell and SmartCell, and the Ncell SIM-billed channel
 * package and its unsubscription. Every call returns Response<T>, so HTTP error codes arrive
 * through onNext.
 */
public interface NcellApiInterface {

    @Headers("Content-Type:application/json")
    @POST("ncell/otp")
    Observable<Response<NcellPhoneNumberResponse>> sendNcellPhoneNumberForOTP(@Body NcellPhoneNumber ncellPhoneNumber);

    /**
     * Answers with the signed-in User; NcellOTPDataModel stores it in Realm on status 200.
     */
    @Headers("Content-Type:application/json")
    @POST("ncell/otp/verify")
    Observable<Response<User>> verifyNcellOTP(@Body NcellOTP ncellOTP);

    @Headers("Content-Type:application/json")
    @POST("smartcell/otp")
    Observable<Response<SmartCellPhoneNumberResponse>> sendSmartCellPhoneNumberForOTP(@Body SmartCellPhoneNumber smartCellPhoneNumber);

    @Headers("Content-Type:application/json")
    @POST("smartcell/otp/verify")
    Observable<Response<User>> verifySmartCellOTP(@Body SmartCellOTP smartCellOTP);

    /**
     * The purchase details travel as query parameters on a bodiless POST, as for NTC.
     */
    @POST("purchase/channel/package/ncell")
    Observable<Response<NcellPackageSuccessResponse>> buyNcellChannelPackage(@Header("Authorization") String token, @Query("package_id") int packageId, @Query("time_span") String timeSpan, @Query("duration") String duration, @Query("code") String code, @Query("is_subscribed") String isSubscribed, @Query("phone") String phone);

    @FormUrlEncoded
    @POST("ncell/unsubscribe")
    Observable<Response<NcellPhoneNumberResponse>> unSubscribeNcell(@Header("Authorization") String token, @Field("phone") String phone, @Field("code") String code);
}
