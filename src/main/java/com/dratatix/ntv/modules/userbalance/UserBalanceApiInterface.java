/*
 * Pairs the Retrofit balance GET with the view, presenter, interactor and listener contracts.
 * Along these, a request goes down from screen to server and the result comes back up.
 */
package com.dratatix.ntv.modules.userbalance;

import com.dratatix.ntv.entity.userbalance.UserBalance;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

/**
 * The signed-in user's wallet balance, plus the contracts of the screens that show it.
 */
public interface UserBalanceApiInterface {

    /**
     * Sends X-Requested-With: XMLHttpRequest on each balance request, besides the Authorization
     * value the caller gives.
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("users/balance")
    Observable<Response<UserBalance>> getUserBalance(@Header("Authorization") String authorization);


    interface UserBalanceView {
        void onFinishedGettingUserBalanceData(UserBalance userBalance);

        void onErrorGettingUserBalanceData(String message);
    }

    interface UserBalancePresenter {
        void getUserBalanceData(String authorization);
    }

    interface UserBalanceInteractor {
        void getUserBalance(String authorization);
    }

    interface UserBalanceListener {
        void onFinishedGettingUserBalanceUpdateData(UserBalance userBalance);

        void onErrorGettingUserBalanceUpdateData(String message);
    }
}
