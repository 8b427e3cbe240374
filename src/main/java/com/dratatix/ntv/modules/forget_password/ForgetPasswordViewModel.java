/*
 * Lets the reset-password screen run the code check and the password reset through the shared
 * ResetPasswordDataModel. It keeps the LiveData each request returns so the screen can observe it,
 * and each send method pairs with one getter.
 */
package com.dratatix.ntv.modules.forget_password;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.ResetPassword;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumberResponse;

/**
 * Each LiveData is null until its request is sent and replaced by every new request, so
 * observers attach after sending.
 */
public class ForgetPasswordViewModel extends AndroidViewModel {

    private LiveData<ResetPassword> codeCheckLiveData;
    private LiveData<NcellPhoneNumberResponse> resetPasswordLiveData;

    public ForgetPasswordViewModel(Application application) {
        super(application);
    }

    public void checkCode(String email, String code) {
        // The data model builds a new LiveData per call, so an observer still on the previous one
        // will not see this result.
        codeCheckLiveData = ResetPasswordDataModel.getInstance().checkCode(email, code);
    }

    public LiveData<ResetPassword> sendPasswordRestCodeObservable() {
        return codeCheckLiveData;
    }

    public void resetPassword(String email, String code, String password, String confirmPassword) {
        resetPasswordLiveData = ResetPasswordDataModel.getInstance().resetPassword(email, code, password, confirmPassword);
    }

    public LiveData<NcellPhoneNumberResponse> resetPasswordRestCodeObservable() {
        return resetPasswordLiveData;
    }
}
