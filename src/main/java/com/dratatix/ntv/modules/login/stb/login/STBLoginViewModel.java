/*
 * Lets the set-top box sign-in screen start a login through the shared STBLoginDataModel and read
 * back the LiveData of that attempt.
 */
package com.dratatix.ntv.modules.login.stb.login;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.stb.STBLoginLiveData;

public class STBLoginViewModel extends AndroidViewModel {

    /**
     * Reassigned on each login, so it holds only the latest attempt.
     */
    private LiveData<STBLoginLiveData> loginLiveData;

    public STBLoginViewModel(Application application) {
        super(application);
    }

    public void performSTBLogin(String casId, String password) {
        loginLiveData = STBLoginDataModel.getInstance().requestLogin(casId, password);
    }

    /**
     * Null until performSTBLogin has run; each login replaces it, so observe after sending.
     */
    public LiveData<STBLoginLiveData> sendSTBLoginDataToObserver() {
        return loginLiveData;
    }
}
