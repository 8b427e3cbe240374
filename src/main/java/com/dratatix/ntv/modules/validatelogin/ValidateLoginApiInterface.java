/*
 * Declares the login-validation GET call and the view, presenter, interactor and listener
 * contracts that carry its result. A presenter takes the token and type, an interactor runs the
 * call, and the interactor's listener hands a user or an error message back to the view.
 */
package com.dratatix.ntv.modules.validatelogin;

import com.dratatix.ntv.entity.User;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Signs the stored user in again with the token it holds, after another device took over the
 * session.
 */
public interface ValidateLoginApiInterface {

    /**
     * The Response wrapper keeps the status code, so callers can tell a 200 apart from any other
     * answer.
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("login/validate")
    Observable<Response<User>> validateLogin(@Header("Authorization") String authorization, @Query("type") String type);


    interface AutoLoginView {
        void onFinishedGettingAutoLoginData(User user);

        void onErrorGettingAutoLoginData(String message);
    }

    interface AutoLoginPresenter {
        void getAutoLoginData(String authorization, String type);
    }

    interface AutoLoginInteractor {
        void getAutoLogin(String authorization, String type);
    }

    interface AutoLoginListener {
        void onFinishedGettingAutoLoginUpdateData(User user);

        void onErrorGettingAutoLoginUpdateData(String message);
    }
}
