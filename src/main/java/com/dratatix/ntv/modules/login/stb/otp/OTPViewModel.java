/*
 * Backs the set-top box OTP screen with three requests on the shared OTPDataModel: resend, account
 * verification, and the OTP check during a password reset. Each send method stores the LiveData
 * the data model returns for its matching getter.
 */
package com.dratatix.ntv.modules.login.stb.otp;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.stb.otp.ForgotPasswordOTPLiveData;
import com.dratatix.ntv.entity.stb.otp.OTPLiveData;

/**
 * Each LiveData is null until its request is sent and replaced by every new request, so
 * observers attach after sending.
 */
public class OTPViewModel extends AndroidViewModel {

    /**
     * Resend and verify share the OTPLiveData type but keep separate fields, so a resend does not
     * replace a pending verify result.
     */
    private LiveData<OTPLiveData> otpResendLiveData;
    private LiveData<OTPLiveData> otpVerifyLiveData;
    /**
     * Typed like ForgotPasswordViewModel's new-password result, since both come from
     * passwordResetStep.
     */
    private LiveData<ForgotPasswordOTPLiveData> otpVerifiedLiveData;

    public OTPViewModel(Application application) {
        super(application);
    }

    public void resendOTP(String casId) {
        otpResendLiveData = OTPDataModel.getInstance().resendOTP(casId);
    }

    public LiveData<OTPLiveData> sendOTPResendDataToObserver() {
        return otpResendLiveData;
    }

    public void verifyOTP(String casId, String code) {
        otpVerifyLiveData = OTPDataModel.getInstance().verifyOTP(casId, code);
    }

    public LiveData<OTPLiveData> sendOTPDataToObserver() {
        return otpVerifyLiveData;
    }

    public void verifyPassResetOTP(String casId, String code) {
        otpVerifiedLiveData = OTPDataModel.getInstance().verifyPassResetOTP(casId, code);
    }

    public LiveData<ForgotPasswordOTPLiveData> sendOTPVerifiedDataToObserver() {
        return otpVerifiedLiveData;
    }
}
