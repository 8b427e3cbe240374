package com.dratatix.ntv.modules.smartcell;

import com.dratatix.ntv.entity.ncell.NcellChannelPackage;
import com.dratatix.ntv.entity.ncell.NcellPackageSuccessResponse;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumberResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * SmartCell's SIM-billed channel packages: the list, the purchase and the unsubscription. Every
 * call returns Response<T>, so HTTP error codes arrive through onNext.
 */
public interface SmartCellAPI {

    /**
     * The token is sent verbatim as the Authorization value.
     */
    @GET("packages/smartcell")
    Observable<Response<NcellChannelPackage>> getChannelSmartCellPackage(@Header("Authorization") String token);

    /**
     * The purchase details travel as query parameters on a bodiless POST, as for NTC.
     */
    @POST("purchase/channel/package/smartcell")
    Observable<Response<NcellPackageSuccessResponse>> buySmartCellPackage(@Header("Authorization") String token, @Query("package_id") int packageId, @Query("time_span") String timeSpan, @Query("duration") String duration, @Query("code") String code, @Query("is_subscribed") String isSubscribed, @Query("phone") String phone);

    @FormUrlEncoded
    @POST("smartcell/unsubscribe")
    Observable<Response<NcellPhoneNumberResponse>> unSubscribeSmartCell(@Header("Authorization") String token, @Field("phone") String phone, @Field("code") String code);
}
