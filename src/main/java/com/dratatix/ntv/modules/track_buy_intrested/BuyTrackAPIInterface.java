/*
 * Declares the one Retrofit call that reports a tap on a buy button. It is a form-encoded POST
 * carrying the product ID, type and duration, authorized by the given header value, and its reply
 * is parsed into FailedToLoadSuccess.
 */
package com.dratatix.ntv.modules.track_buy_intrested;

import com.dratatix.ntv.entity.channels.FailedToLoadSuccess;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface BuyTrackAPIInterface {


    /**
     * Wrapping the result in Response delivers non-2xx replies to onNext, so only failures to get
     * any reply reach onError.
     */
    @FormUrlEncoded
    @POST("reporting/clicked/button/buy")
    Observable<Response<FailedToLoadSuccess>> getChannelNcellPackage(@Header("Authorization") String authorization ,
                                                                     @Field("product_id") int productId,
                                                                     @Field("product_type") String productType,
                                                                     @Field("duration") String duration);

}
