package com.dratatix.ntv.modules.payment.packagepayment;

import com.dratatix.ntv.entity.coupon.CouponPackageResponse;
import com.dratatix.ntv.entity.payment.ChannelPackageData;
import com.dratatix.ntv.entity.payment.ChannelPackagePurchaseData;
import com.dratatix.ntv.entity.payment.MoviePackageData;
import com.dratatix.ntv.entity.payment.MoviePackagePurchaseDataMain;
import com.dratatix.ntv.entity.prabhupay.PrabhuOtpData;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The channel and movie packages offered to the user; purchase of a channel package from the
 * wallet balance or straight from a Prabhu Pay account, and the coupon check before it; purchase
 * of a movie package from the wallet balance; plus the contract of the package tabs that start
 * them.
 */
public interface PackageApiInterface {

    /**
     * The channel packages for the token's user, each with its prices and its purchase state.
     */
    @GET("packages/channel")
    Observable<Response<ChannelPackageData>> getChannelPackages(@Header("Authorization") String auth);

    /**
     * The movie packages for the token's user, each with its prices, movies and purchase state.
     */
    @GET("packages/movie")
    Observable<Response<MoviePackageData>> getMoviePackages(@Header("Authorization") String auth);

    /**
     * timeSpan and duration name the chosen price of the package. The server checks and takes the
     * balance.
     */
    @FormUrlEncoded
    @POST("purchase/movie/package")
    Observable<Response<MoviePackagePurchaseDataMain>> purchaseMoviePackage(@Header("Authorization") String auth,
                                                                            @Field("package_id") int packageId,
                                                                            @Field("duration") int duration,
                                                                            @Field("time_span") String timeSpan);

    /**
     * timeSpan is the price's type (day, week, month) and duration its length; couponCode is ""
     * when no coupon was accepted.
     */
    @FormUrlEncoded
    @POST("purchase/channel/package")
    Observable<Response<ChannelPackagePurchaseData>> purchaseChannelPackage(@Header("Authorization") String auth,
                                                                            @Field("package_id") String packageId,
                                                                            @Field("duration") String duration,
                                                                            @Field("time_span") String timeSpan,
                                                                            @Field("type") String type,
                                                                            @Field("coupon_code") String couponCode);

    @FormUrlEncoded
    @POST("coupon/package")
    Observable<Response<CouponPackageResponse>> checkPackageCoupon(@Header("Authorization") String auth,
                                                                   @Field("code") String code,
                                                                   @Field("package_id") int packageId,
                                                                   @Field("time_span") String timeSpan,
                                                                   @Field("type") String type);

    /**
     * Sends an OTP to the Prabhu Pay account of phone; the reply names the transaction that
     * purchasePrabhuPayPackage confirms.
     */
    @FormUrlEncoded
    @POST("prabhupay/purchase/otp")
    Observable<Response<PrabhuOtpData>> sendPrabhuPayOtp(@Header("Authorization") String auth,
                                                         @Field("phone") String phone,
                                                         @Field("package_id") int packageId,
                                                         @Field("time_span") String timeSpan,
                                                         @Field("duration") int duration);

    @FormUrlEncoded
    @POST("purchase/channel/package/prabhupay")
    Observable<Response<ChannelPackagePurchaseData>> purchasePrabhuPayPackage(@Header("Authorization") String auth,
                                                                              @Field("phone") String phone,
                                                                              @Field("package_id") String packageId,
                                                                              @Field("transaction_id") String transactionId,
                                                                              @Field("otp") int otp,
                                                                              @Field("time_span") String timeSpan,
                                                                              @Field("duration") int duration);

    interface ChannelPackagePurchaseView {
        void onFinishedGettingChannelPackagePurchaseData(ChannelPackagePurchaseData channelPackagePurchaseData, String packageId);

        void onErrorGettingChannelPackagePurchaseData(String message);
    }
}
