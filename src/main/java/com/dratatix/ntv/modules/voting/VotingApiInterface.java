/*
 * Declares the Retrofit endpoints the voting screens use: loading vote data, starting a FonePay
 * payment and checking its status. Each call returns an RxJava Observable of the whole Retrofit
 * Response. As a result, non-2xx replies arrive in onNext and callers must inspect code()
 * themselves.
 */
package com.dratatix.ntv.modules.voting;

import com.dratatix.ntv.entity.esewa.EsewaVerificationAndBalanceUpdateData;
import com.dratatix.ntv.entity.voting.VotingDataResponse;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VotingApiInterface {

    /**
     * The vote id is fixed in the path; the caller supplies the authorization header and a
     * device_id query.
     */
    @GET("votes/5fa43904a170e/all")
    Observable<Response<VotingDataResponse>> getVotingData(@Header("authorization") String authString,
                                                           @Query("device_id") String deviceId);

    @FormUrlEncoded
    @POST("votes/fonepay/payment")
    Observable<Response<ResponseBody>> getFonepay(@Header("Authorization") String authString,
                                                  @Field("vote_id") int vote_id,
                                                  @Field("contestant_id") int id,
                                                  @Field("reference_id") String reference_id,
                                                  @Field("product_id") String items_id,
                                                  @Field("contestant_no") int contestant_no,
                                                  @Field("product_name") String name,
                                                  @Field("no_of_votes") String noOfVotes,
                                                  @Field("amount") int amount,
                                                  @Field("round_id") int round_id,
                                                  @Field("email") String email);

    /**
     * Looks up payment status by the reference_id query parameter; FonePayWebActivity passes its
     * refId extra here.
     */
    @GET("votes/fonepay/payment/status")
    Observable<Response<EsewaVerificationAndBalanceUpdateData>> getFonePayVerification(@Header("Authorization") String authString,
                                                                                       @Query("reference_id") String ref_id);
}
