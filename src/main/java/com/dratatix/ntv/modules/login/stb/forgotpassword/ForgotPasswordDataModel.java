/*
 * Sends the set-top box password reset requests through the adapter from ApiManager.getAdapter_V5
 * and turns each answer into a fresh LiveData. ForgotPasswordViewModel calls requestPasswordReset
 * and resetPassword, while OTPDataModel routes the reset OTP check through passwordResetStep, so
 * both bodiless steps share one observer. Each request runs on the IO scheduler and sets its
 * single result on the main thread.
 */
package com.dratatix.ntv.modules.login.stb.forgotpassword;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.stb.forgotpassword.ForgotPasswordData;
import com.dratatix.ntv.entity.stb.forgotpassword.ForgotPasswordLiveData;
import com.dratatix.ntv.entity.stb.otp.ForgotPasswordOTPLiveData;
import com.dratatix.ntv.modules.login.stb.STBApiInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * The set-top box password reset: the request, which sends an OTP and answers with a reset
 * token, and the new password. Each value carries the HTTP code and the server's "message"
 * header; 420 marks a request that got no answer.
 */
public class ForgotPasswordDataModel {

    /**
     * Created on the first getInstance call; the class keeps no other state, so every caller
     * shares only this reference.
     */
    private static ForgotPasswordDataModel forgotPasswordDataModel;

    private ForgotPasswordDataModel() {
    }

    public static ForgotPasswordDataModel getInstance() {
        if (forgotPasswordDataModel == null) {
            forgotPasswordDataModel = new ForgotPasswordDataModel();
        }
        return forgotPasswordDataModel;
    }

    /**
     * Package-private, so only classes of this package, such as ForgotPasswordViewModel, can call
     * it. The returned LiveData stays empty until the request ends and is never reused, so each
     * call needs its own observer.
     */
    LiveData<ForgotPasswordLiveData> requestPasswordReset(String casId) {
        MutableLiveData<ForgotPasswordLiveData> forgotPasswordResponse = new MutableLiveData<>();
        // A new service proxy is built from the shared adapter on every call.
        ApiManager.getAdapter_V5().create(STBApiInterface.class).requestPasswordReset(casId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ForgotPasswordData>>() {
                    // The Disposable is dropped, so nothing here cancels the request; it runs
                    // until onNext or onError.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ForgotPasswordData> response) {
                        ForgotPasswordLiveData forgotPasswordLiveData = new ForgotPasswordLiveData();
                        forgotPasswordLiveData.setResponseCode(response.code());
                        // Headers.get returns null when the server sends no message header, so
                        // message may be null.
                        forgotPasswordLiveData.setMessage(response.headers().get("message"));
                        // For example, a 404 answer yields responseCode 404, the header's message
                        // and no ForgotPasswordData, so callers check the code before reading the
                        // token.
                        if (response.code() == 200) {
                            forgotPasswordLiveData.setForgotPasswordData(response.body());
                        }
                        forgotPasswordResponse.setValue(forgotPasswordLiveData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ForgotPasswordLiveData forgotPasswordLiveData = new ForgotPasswordLiveData();
                        // Reached for failures before any HTTP code exists, such as a timeout or a
                        // body the converter cannot parse; ErrorHandling turns the throwable into
                        // the text shown.
                        forgotPasswordLiveData.setResponseCode(420);
                        forgotPasswordLiveData.setMessage(new ErrorHandling().errorMessage(e));
                        forgotPasswordResponse.setValue(forgotPasswordLiveData);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return forgotPasswordResponse;
    }

    /**
     * Nothing here compares password with confirmPassword; both are sent as given, together with
     * the token from requestPasswordReset's answer.
     */
    LiveData<ForgotPasswordOTPLiveData> resetPassword(String casId, String password, String confirmPassword, String token) {
        return passwordResetStep(ApiManager.getAdapter_V5().create(STBApiInterface.class).resetPassword(casId, password, confirmPassword, token));
    }

    /**
     * A step of the reset whose answer has no body: the OTP check or the new password.
     */
    public LiveData<ForgotPasswordOTPLiveData> passwordResetStep(Observable<Response<ResponseBody>> request) {
        // OTPDataModel, in another package, calls this method, which is why it has to be public;
        // each call gets its own LiveData.
        MutableLiveData<ForgotPasswordOTPLiveData> resetResponse = new MutableLiveData<>();
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        // No body is read for these steps, so the code and the header text are the
                        // whole answer and callers decide by responseCode alone.
                        ForgotPasswordOTPLiveData resetLiveData = new ForgotPasswordOTPLiveData();
                        resetLiveData.setResponseCode(response.code());
                        resetLiveData.setMessage(response.headers().get("message"));
                        resetResponse.setValue(resetLiveData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ForgotPasswordOTPLiveData resetLiveData = new ForgotPasswordOTPLiveData();
                        resetLiveData.setResponseCode(420);
                        resetLiveData.setMessage(new ErrorHandling().errorMessage(e));
                        resetResponse.setValue(resetLiveData);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return resetResponse;
    }
}
