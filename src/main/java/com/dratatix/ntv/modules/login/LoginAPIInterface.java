/*
 * Declares the Retrofit endpoints for sign-in and the e-mail reset, each a form-encoded POST, and
 * nests the callback contracts the login screens use. A request goes from a view to its presenter,
 * which calls an interactor (the model). The model reports to a listener, here the presenter
 * itself, which forwards to the view. FacebookPresImpl with FacebookModel and
 * ForgetPasswordPresImpl with ForgetPasswordModel are wired this way.
 */
package com.dratatix.ntv.modules.login;

import com.dratatix.ntv.entity.ForgetPassword;
import com.dratatix.ntv.entity.ResetPassword;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumberResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Sign-in requests (user name, ISP, NTC, Facebook, Google) and the e-mail password reset, plus
 * the view/presenter contracts of the login screens. Every call returns Response<T>, so HTTP
 * error codes arrive through onNext.
 */
public interface LoginAPIInterface {

    @FormUrlEncoded
    @POST("login")
    Observable<Response<User>> getNormalData(@Field("username") String username, @Field("password") String password, @Field("firebaseToken") String firebaseToken, @Field("device_model") String deviceModel, @Field("device_version") String deviceVersion, @Field("platform") String platform);

    /**
     * Same as the plain login plus group_id, an int supplied by the caller.
     */
    @FormUrlEncoded
    @POST("isp/login")
    Observable<Response<User>> getISPData(@Field("username") String username, @Field("password") String password, @Field("group_id") int groupId, @Field("firebaseToken") String firebaseToken, @Field("device_model") String deviceModel, @Field("device_version") String deviceVersion, @Field("platform") String platform);

    /**
     * Sends only the credentials and the Firebase token, without the device model, version and
     * platform fields the other logins carry.
     */
    @FormUrlEncoded
    @POST("ntc/login")
    Observable<Response<User>> getNtcData(@Field("username") String username, @Field("password") String password, @Field("firebaseToken") String firebaseToken);

    /**
     * The fields go in this order from FacebookModel, which passes its arguments straight through.
     */
    @FormUrlEncoded
    @POST("login/facebook")
    Observable<Response<User>> getFacebookData(@Field("facebook_id") String facebookId, @Field("first_name") String firstName, @Field("last_name") String lastName, @Field("email") String email, @Field("avatar") String avatar, @Field("firebaseToken") String firebaseToken, @Field("device_model") String deviceModel, @Field("device_version") String deviceVersion, @Field("platform") String platform);

    /**
     * Unlike the Facebook call, this sends middle_name and no platform field.
     */
    @FormUrlEncoded
    @POST("login/google")
    Observable<Response<User>> getGmailData(@Field("google_id") String googleId, @Field("first_name") String firstName, @Field("middle_name") String middleName, @Field("last_name") String lastName, @Field("email") String email, @Field("avatar") String avatar, @Field("firebaseToken") String firebaseToken, @Field("device_model") String deviceModel, @Field("device_version") String deviceVersion);

    /**
     * Mails a reset code to the address.
     */
    @FormUrlEncoded
    @POST("password/forget")
    Observable<Response<ForgetPassword>> forgetPassword(@Field("email") String email);

    /**
     * Second reset step: the code mailed by forgetPassword is checked together with the same
     * address.
     */
    @FormUrlEncoded
    @POST("password/code/check")
    Observable<Response<ResetPassword>> checkResetCode(@Field("email") String email, @Field("code") String code);

    /**
     * Third step: the email and code are sent again alongside the password and its confirmation
     * field.
     */
    @FormUrlEncoded
    @POST("password/reset")
    Observable<Response<NcellPhoneNumberResponse>> resetPassword(@Field("email") String email, @Field("code") String code, @Field("password") String password, @Field("password_confirmation") String passwordConfirmation);


    /**
     * Implemented by the screen; FacebookPresImpl calls these with the model's outcome.
     */
    interface FacebookLoginView {
        void onFinishedGettingFacebookData(User user);

        void onErrorGettingFacebookData(String message);
    }

    /**
     * Implemented by FacebookPresImpl, which forwards the arguments unchanged.
     */
    interface FacebookPresenter {
        void getFacebookUpdateData(String facebookId, String firstName, String lastName, String email, String avatar, String fcmToken, String model, String version, String platform);
    }

    /**
     * Implemented by FacebookModel, which makes the request.
     */
    interface FacebookDataInteractor {
        void getFacebookData(String facebookId, String firstName, String lastName, String email, String avatar, String fcmToken, String model, String version, String platform);
    }

    /**
     * Receives the model's outcome; FacebookPresImpl implements it and passes each result to the
     * view.
     */
    interface FacebookDataListener {
        void onFinishedGettingFacebookUpdateData(User user);

        void onErrorGettingFacebookUpdateData(String message);
    }

    interface ForgetPasswordView {
        void onFinishedGettingForgetPasswordData(ForgetPassword forgetPassword);

        void onErrorGettingForgetPasswordData(String message);
    }

    /**
     * Implemented by ForgetPasswordPresImpl, which hands the address to its model.
     */
    interface ForgetPasswordPresenter {
        void getForgetPasswordUpdateData(String email);
    }

    /**
     * Implemented by ForgetPasswordModel, which makes the request.
     */
    interface ForgetPasswordInteractor {
        void getForgetPasswordData(String email);
    }

    /**
     * Implemented by ForgetPasswordPresImpl as the model's callback.
     */
    interface ForgetPasswordListener {
        void onFinishedGettingForgetPasswordUpdateData(ForgetPassword forgetPassword);

        void onErrorGettingForgetPasswordUpdateData(String message);
    }

    interface LoginView {
        void onFinishedGettingLoginData(User user);

        void onErrorGettingLoginData(String message);
    }

    /**
     * Ncell and SmartCell sign-in results. A status code ("401", "409") may come as the message.
     */
    interface NcellView {
        void onFinishedGettingNcellData(User user);

        void onErrorGettingNcellData(String message);
    }

    interface SmartcellView {
        void onFinishedGettingSmartcellData(User user);

        void onErrorGettingSmartcellData(String message);
    }

    /**
     * Carries groupId, which among the endpoints above only getISPData sends.
     */
    interface LoginDataInteractor {
        void getLoginData(String username, String password, String fcmToken, String model, String version, String platform, int groupId);
    }

    interface LoginDataListener {
        void onFinishedGettingLoginUpdateData(User user);

        void onErrorGettingLoginUpdateData(String message);
    }

    interface LoginPresenter {
        void getLoginUpdateData(String username, String password, String fcmToken, String model, String version, String platform, int groupId);
    }
}
