/*
 * Declares the Retrofit logout endpoint and the view, presenter, interactor and listener contracts
 * that link a logout screen to that call and back.
 */
package com.dratatix.ntv.modules.logout;

import com.dratatix.ntv.entity.LogoutResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface LogoutApiInterface {
    /**
     * Sends GET logout with the given string as the Authorization header, unchanged, and wraps the
     * reply in Response, so non-2xx statuses arrive through onNext rather than onError.
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("logout")
    Observable<Response<LogoutResponse>>logout(@Header("Authorization") String jwttoken);


    interface LogoutView {
        void successfulLogout(LogoutResponse response);

        void logoutError(String error);
    }

    interface LogoutPresenter {
        void logout(String jwttoken);
    }

    interface LogoutInteractor {
        void logout(String jwttoken);
    }

    interface LogoutListener {
        void successfulLogout(LogoutResponse response);

        void logoutError(String error);
    }
}
