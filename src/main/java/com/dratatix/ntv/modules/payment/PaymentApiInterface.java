package com.dratatix.ntv.modules.payment;

import com.dratatix.ntv.entity.payment.SingleChannelBuyFailureData;
import com.dratatix.ntv.entity.payment.SingleChannelBuySucessData;
import com.dratatix.ntv.entity.payment.SingleMovieBuyData;
import com.dratatix.ntv.entity.payment.SingleMovieBuyFailureData;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Purchase of a single channel or a single movie, plus the contracts of the screens that start
 * them. Each call returns Response, so a refused purchase arrives with its code and error body.
 */
public interface PaymentApiInterface {

    /**
     * paymentName and paymentPassword are what the buy dialog hands over with the payment type.
     */
    @FormUrlEncoded
    @POST("purchase/channel")
    Observable<Response<SingleChannelBuySucessData>> buyChannel(@Header("Authorization") String auth,
                                                              @Field("payment_type") String paymentType,
                                                              @Field("channel_id") int channelId,
                                                              @Field("payment_name") String paymentName,
                                                              @Field("payment_password") String paymentPassword);

    @FormUrlEncoded
    @POST("purchase/movie")
    Observable<Response<SingleMovieBuyData>> buyMovie(@Header("Authorization") String auth,
                                                      @Field("movie_id") String movieId,
                                                      @Field("npn") String npn);

    /**
     * There are two overloads: one for a bought channel and one for a refusal the server
     * explained.
     */
    interface SingleChannelBuyView {
        void onFinishedGettingBuyData(SingleChannelBuySucessData singleChannelBuySucessData, String paymentType);

        void onFinishedGettingBuyData(SingleChannelBuyFailureData singleChannelBuyFailureData);

        void onErrorGettingBuyData(String message);
    }

    interface SingleMovieBuyView {
        void onFinishedGettingBuyData(SingleMovieBuyData singleMovieBuyData, String npn);

        void onFinishedGettingBuyData(SingleMovieBuyFailureData singleMovieBuyFailureData);

        void onErrorGettingBuyData(String message);
    }
}
