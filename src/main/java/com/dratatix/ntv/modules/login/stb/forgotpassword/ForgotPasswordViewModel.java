/*
 * Gives the password reset screens two requests backed by the shared ForgotPasswordDataModel:
 * requestPasswordReset, whose answer holds the token, and resetPassword, which sends that token
 * back with the new password. Each send method stores the LiveData the data model returns for its
 * matching getter.
 */
package com.dratatix.ntv.modules.login.stb.forgotpassword;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.stb.forgotpassword.ForgotPasswordLiveData;
import com.dratatix.ntv.entity.stb.otp.ForgotPasswordOTPLiveData;

/**
 * Each LiveData is null until its request is sent and replaced by every new request, so
 * observers attach after sending.
 */
public class ForgotPasswordViewModel extends AndroidViewModel {

    private LiveData<ForgotPasswordLiveData> forgotPasswordLiveData;
    /**
     * Same type as the reset OTP check's result, since both come from
     * ForgotPasswordDataModel.passwordResetStep.
     */
    private LiveData<ForgotPasswordOTPLiveData> passwordResetLiveData;

    public ForgotPasswordViewModel(Application application) {
        super(application);
    }

    public void requestPasswordReset(String casId) {
        forgotPasswordLiveData = ForgotPasswordDataModel.getInstance().requestPasswordReset(casId);
    }

    public LiveData<ForgotPasswordLiveData> sendForgotPasswordDataToObserver() {
        return forgotPasswordLiveData;
    }

    public void resetPassword(String casId, String password, String confirmPassword, String token) {
        passwordResetLiveData = ForgotPasswordDataModel.getInstance().resetPassword(casId, password, confirmPassword, token);
    }

    public LiveData<ForgotPasswordOTPLiveData> sendPasswordResetDataToObserver() {
        return passwordResetLiveData;
    }
}
