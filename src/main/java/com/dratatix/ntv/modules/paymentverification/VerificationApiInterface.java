/*
 * Declares the Retrofit endpoints that fetch payment credentials and have the server verify a
 * completed payment, either to record votes or to update the user's balance. Each call returns an
 * RxJava Observable wrapping a Retrofit Response, so the caller checks the HTTP status and body
 * itself instead of relying on the stream to fail on non-2xx codes. Paths are relative and resolve
 * against the base URL the Retrofit instance was built with.
 */
package com.dratatix.ntv.modules.paymentverification;

import com.dratatix.ntv.entity.credentails.CredentialResponseData;
import com.dratatix.ntv.entity.esewa.EsewaVerificationAndBalanceUpdateData;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The vote verification methods share vote_id, contestant_id, no_of_votes, contestant_no,
 * round_id, contestant_name and round_name as form fields, then differ per method. The payment is
 * identified by referenceId, invoice_no or a token. The amount travels as text in
 * getImePayVerification and getPrabhuPayVerification, as a long in getKhaltiVerification and as an
 * int in getStripeVerification. getEsewaVerification and getFreeVerification send no amount.
 */
public interface VerificationApiInterface {

    /**
     * Sends the caller's value under a header literally named "Basic", not "Authorization", with
     * no body fields, and the credentials come back parsed as CredentialResponseData.
     */
    @POST("votes/payment/credentials")
    Observable<Response<CredentialResponseData>> getPaymentCredentials(@Header("Basic") String auth);


    @FormUrlEncoded
    @POST("votes/imepay/verify")
    Observable<Response<EsewaVerificationAndBalanceUpdateData>> getImePayVerification(
            @Header("Authorization") String auth,
            @Field("vote_id") int voteId,
            @Field("contestant_id") int contestantId,
            @Field("referenceId") String referenceId,
            @Field("no_of_votes") String numberOfVotes,
            @Field("amount") String amount,
            @Field("contestant_no") int contestantNo,
            @Field("round_id") int roundId,
            @Field("email") String email,
            @Field("contestant_name") String contestantName,
            @Field("round_name") String roundName
    );


    /**
     * Unlike the vote calls, this one carries no vote or contestant data, only productId, amount
     * and referenceId. It adds a fixed X-Requested-With: XMLHttpRequest header next to the
     * per-call Authorization header, and its result type is the one the vote verifications also
     * use.
     */
    @FormUrlEncoded
    @Headers("X-Requested-With:XMLHttpRequest")
    @POST("esewa/verify")
    Observable<Response<EsewaVerificationAndBalanceUpdateData>> getEsewaVerificationAndBalanceUpdateData(
            @Header("Authorization") String auth,
            @Field("productId") String productId,
            @Field("amount") String amount,
            @Field("referenceId") String referenceId
    );


    /**
     * Free votes send a referenceId and a device_id where the paid calls send email, and they send
     * no amount field.
     */
    @FormUrlEncoded
    @POST("votes/free/vote")
    Observable<Response<EsewaVerificationAndBalanceUpdateData>> getFreeVerification(
            @Header("Authorization") String auth,
            @Field("vote_id") int voteId,
            @Field("contestant_id") int contestantId,
            @Field("referenceId") String referenceId,
            @Field("no_of_votes") String numberOfVotes,
            @Field("contestant_no") int contestantNo,
            @Field("round_id") int roundId,
            @Field("device_id") String deviceId,
            @Field("contestant_name") String contestantName,
            @Field("round_name") String roundName
    );



    /*for esewa*/
    @FormUrlEncoded
    @POST("votes/esewa/verify")
    Observable<Response<EsewaVerificationAndBalanceUpdateData>> getEsewaVerification(
            @Header("Authorization") String auth,
            @Field("vote_id") int voteId,
            @Field("contestant_id") int contestantId,
            @Field("referenceId") String referenceId,
            @Field("no_of_votes") String numberOfVotes,
            @Field("contestant_no") int contestantNo,
            @Field("round_id") int roundId,
            @Field("email") String email,
            @Field("contestant_name") String contestantName,
            @Field("round_name") String roundName
    );


    /*for khalti*/
    @FormUrlEncoded
    @POST("votes/khalti/verify")
    Observable<Response<EsewaVerificationAndBalanceUpdateData>> getKhaltiVerification(
            @Header("Authorization") String auth,
            @Field("vote_id") int voteId,
            @Field("contestant_id") int contestantId,
            @Field("no_of_votes") String numberOfVotes,
            @Field("product_name") String productName,
            @Field("product_identity") String productIdentity,
            @Field("amount") long amount,
            @Field("token") String token,
            @Field("contestant_no") int contestantNo,
            @Field("round_id") int roundId,
            @Field("email") String email,
            @Field("contestant_name") String contestantName,
            @Field("round_name") String roundName
    );

    /*for prabhu*/
    @FormUrlEncoded
    @POST("votes/prabhupay/verify")
    Observable<Response<EsewaVerificationAndBalanceUpdateData>> getPrabhuPayVerification(
            @Header("Authorization") String auth,
            @Field("vote_id") int voteId,
            @Field("contestant_id") int contestantId,
            @Field("invoice_no") String invoiceNo,
            @Field("no_of_votes") String numberOfVotes,
            @Field("amount") String amount,
            @Field("contestant_no") int contestantNo,
            @Field("round_id") int roundId,
            @Field("email") String email,
            @Field("contestant_name") String contestantName,
            @Field("round_name") String roundName
    );


    /**
     * Returns the raw ResponseBody instead of a parsed entity, so the caller must read and parse
     * the body itself. The payment token travels as a form field next to the vote data, and amount
     * here is an int.
     */
    @FormUrlEncoded
    @POST("votes/payment/stripe")
    Observable<Response<ResponseBody>> getStripeVerification(
            @Header("Authorization") String auth,
            @Field("token") String token,
            @Field("vote_id") int voteId,
            @Field("contestant_id") int contestantId,
            @Field("amount") int amount,
            @Field("no_of_votes") String numberOfVotes,
            @Field("contestant_no") int contestantNo,
            @Field("round_id") int roundId,
            @Field("email") String email,
            @Field("contestant_name") String contestantName,
            @Field("round_name") String roundName
    );
}
