/*
 * Declares the Retrofit call that sends a password change as a form POST, and the four contracts
 * that carry it from screen to server and back. The view calls the presenter, the presenter calls
 * the interactor, and the interactor reports to the listener, which the presenter relays to the
 * view.
 */
package com.dratatix.ntv.modules.settings.account.change_password;

import com.dratatix.ntv.entity.ChangePassword;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Changes the signed-in user's password. The answer carries a new token.
 */
public interface ChangePwdAPIInterface {

    /**
     * Returns Response rather than the bare body, so non-2xx answers arrive as values in onNext
     * instead of as stream errors.
     */
    @FormUrlEncoded
    @POST("user/password/change")
    Observable<Response<ChangePassword>> changePassword(@Header("Authorization") String authorization, @Field("old_password") String oldPassword, @Field("password") String password, @Field("password_confirmation") String passwordConfirmation);


    interface ChangePwdView {
        void onFinishedGettingChangeData(ChangePassword changePassword);

        void onErrorGettingChangeData(String message);
    }

    interface ChangePwdPresenter {
        void setPasswordData(String authorization, String oldPassword, String newPassword, String confirmPassword);
    }

    interface ChangePwdInteractor {
        void changePassword(String authorization, String oldPassword, String newPassword, String confirmPassword);
    }

    interface ChangePwdListener {
        void onFinishedGettingChangeUpdateData(ChangePassword changePassword);

        void onErrorGettingChangeUpdateData(String message);
    }
}
