/*
 * Sends the reset-code check and the password reset to the v1 API on an IO thread. Each call
 * returns at once with a new LiveData that later gets one value on the main thread. Both methods
 * take the same path: a 200 body or the parsed error body, then a fallback object when neither can
 * be read, and last the HTTP code written as text.
 */
package com.dratatix.ntv.modules.forget_password;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.ResetPassword;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumberResponse;
import com.dratatix.ntv.modules.login.LoginAPIInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * The second and third steps of the e-mail password reset: checking the mailed code, then
 * setting the new password. Every outcome is one non-null value carrying its code as text; a
 * request that got no answer carries "SelfErrorCode".
 */
public class ResetPasswordDataModel {

    /**
     * Created lazily by getInstance; the class holds no other state, so one instance serves every
     * caller.
     */
    private static ResetPasswordDataModel resetPasswordDataModel;

    private ResetPasswordDataModel() {
    }

    public static ResetPasswordDataModel getInstance() {
        if (resetPasswordDataModel == null) {
            resetPasswordDataModel = new ResetPasswordDataModel();
        }
        return resetPasswordDataModel;
    }

    /**
     * Package-private, reached by ForgetPasswordViewModel from the same package.
     */
    LiveData<ResetPassword> checkCode(String email, String code) {
        // A new LiveData per call keeps the results of overlapping requests apart.
        MutableLiveData<ResetPassword> resetPasswordLiveData = new MutableLiveData<>();
        // Subscribing on io keeps the request off the main thread; observeOn returns the callbacks
        // to it, where setValue is allowed.
        ApiManager.getAdapter_V1_NTV().create(LoginAPIInterface.class).checkResetCode(email, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ResetPassword>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResetPassword> response) {
                        ResetPassword resetPassword;
                        // Other statuses are read from the error body as the same type.
                        try {
                            // A 200 with an empty body gives null here, which the check below
                            // replaces; a non-200 answer whose body is not JSON throws and is
                            // caught.
                            resetPassword = response.code() == 200 ? response.body()
                                    : new Gson().fromJson(response.errorBody().string(), ResetPassword.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            resetPassword = new ResetPassword();
                            resetPassword.setError("Error: Internal server error");
                        }
                        // Covers both a null 200 body and a blank error body, for which Gson
                        // returns null rather than throwing.
                        if (resetPassword == null) {
                            resetPassword = new ResetPassword();
                            resetPassword.setError("Error: Internal server error");
                        }
                        // Written last so every path, the fallbacks included, reports the real
                        // status; a 500 answer gives "500".
                        resetPassword.setResponseCode(String.valueOf(response.code()));
                        resetPasswordLiveData.setValue(resetPassword);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ResetPassword resetPassword = new ResetPassword();
                        resetPassword.setResponseCode("SelfErrorCode");
                        resetPassword.setError(new ErrorHandling().errorMessage(e));
                        resetPasswordLiveData.setValue(resetPassword);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Returned before the request finishes, so it holds no value yet.
        return resetPasswordLiveData;
    }

    /**
     * Same flow as checkCode; the email and code are sent again together with both password
     * fields, and the answer is read as NcellPhoneNumberResponse.
     */
    LiveData<NcellPhoneNumberResponse> resetPassword(String email, String code, String password, String confirmPassword) {
        MutableLiveData<NcellPhoneNumberResponse> resetResponseLiveData = new MutableLiveData<>();
        ApiManager.getAdapter_V1_NTV().create(LoginAPIInterface.class).resetPassword(email, code, password, confirmPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<NcellPhoneNumberResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<NcellPhoneNumberResponse> response) {
                        NcellPhoneNumberResponse resetResponse;
                        try {
                            // Only 200 takes the body; other statuses are read from the error
                            // body, and a null result falls to the check below.
                            resetResponse = response.code() == 200 ? response.body()
                                    : new Gson().fromJson(response.errorBody().string(), NcellPhoneNumberResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            resetResponse = new NcellPhoneNumberResponse();
                            resetResponse.setError("Error: Internal server error");
                        }
                        if (resetResponse == null) {
                            resetResponse = new NcellPhoneNumberResponse();
                            resetResponse.setError("Error: Internal server error");
                        }
                        resetResponse.setResponseCode(String.valueOf(response.code()));
                        resetResponseLiveData.setValue(resetResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        NcellPhoneNumberResponse resetResponse = new NcellPhoneNumberResponse();
                        resetResponse.setResponseCode("SelfErrorCode");
                        resetResponse.setError(new ErrorHandling().errorMessage(e));
                        resetResponseLiveData.setValue(resetResponse);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return resetResponseLiveData;
    }
}
