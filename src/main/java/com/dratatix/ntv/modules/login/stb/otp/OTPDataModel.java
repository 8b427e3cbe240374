/*
 * Sends the set-top box OTP requests through STBApiInterface and hands each result back as a new
 * LiveData. resendOTP and verifyOTP share otpLiveData, which reads OTPResponseData on 200.
 * verifyPassResetOTP goes through ForgotPasswordDataModel.passwordResetStep, so its result has the
 * same type as the new-password step. OTPViewModel calls the three request methods.
 */
package com.dratatix.ntv.modules.login.stb.otp;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.stb.otp.ForgotPasswordOTPLiveData;
import com.dratatix.ntv.entity.stb.otp.OTPLiveData;
import com.dratatix.ntv.entity.stb.otp.OTPResponseData;
import com.dratatix.ntv.modules.login.stb.STBApiInterface;
import com.dratatix.ntv.modules.login.stb.forgotpassword.ForgotPasswordDataModel;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * The set-top box OTP: resending it, verifying the account with it, and verifying it during a
 * password reset (handled as the reset's other steps). Each value carries the HTTP code and the
 * server's "message" header; 420 marks a request that got no answer.
 */
public class OTPDataModel {

    /**
     * Made by the first getInstance call; it holds no request state.
     */
    private static OTPDataModel otpDataModel;

    private OTPDataModel() {
    }

    public static OTPDataModel getInstance() {
        if (otpDataModel == null) {
            otpDataModel = new OTPDataModel();
        }
        return otpDataModel;
    }

    /**
     * resendOTP and verifyOTP differ only in the request they build; the handling of the answer is
     * shared.
     */
    LiveData<OTPLiveData> resendOTP(String casId) {
        return otpLiveData(ApiManager.getAdapter_V5().create(STBApiInterface.class).resendOTP(casId));
    }

    LiveData<OTPLiveData> verifyOTP(String casId, String code) {
        return otpLiveData(ApiManager.getAdapter_V5().create(STBApiInterface.class).verifyOTP(casId, code));
    }

    /**
     * On 200 the value also carries the number the code went to.
     */
    private LiveData<OTPLiveData> otpLiveData(Observable<Response<OTPResponseData>> request) {
        // Fresh per call and set once, on the main thread, when the request ends.
        MutableLiveData<OTPLiveData> otpResponse = new MutableLiveData<>();
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<OTPResponseData>>() {
                    // The Disposable is not kept, so leaving the screen does not cancel the
                    // request.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<OTPResponseData> response) {
                        OTPLiveData otpLiveData = new OTPLiveData();
                        otpLiveData.setResponseCode(response.code());
                        otpLiveData.setMessage(response.headers().get("message"));
                        // For example, a 400 answer gives responseCode 400, the header text and no
                        // OTPResponseData.
                        if (response.code() == 200) {
                            otpLiveData.setOtpResponseData(response.body());
                        }
                        otpResponse.setValue(otpLiveData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when no HTTP answer arrives or the body cannot be parsed;
                        // ErrorHandling supplies the text.
                        e.printStackTrace();
                        OTPLiveData otpLiveData = new OTPLiveData();
                        otpLiveData.setResponseCode(420);
                        otpLiveData.setMessage(new ErrorHandling().errorMessage(e));
                        otpResponse.setValue(otpLiveData);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return otpResponse;
    }

    /**
     * Reuses the reset flow's handling, so this result carries only a code and a message, with no
     * body.
     */
    LiveData<ForgotPasswordOTPLiveData> verifyPassResetOTP(String casId, String code) {
        return ForgotPasswordDataModel.getInstance().passwordResetStep(
                ApiManager.getAdapter_V5().create(STBApiInterface.class).verifyPasswordResetOTP(casId, code));
    }
}
