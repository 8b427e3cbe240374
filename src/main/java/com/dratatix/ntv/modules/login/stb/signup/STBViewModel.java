/*
 * Starts an STB sign-up through the shared STBSignUpDataModel and keeps the returned LiveData for
 * the UI.
 */
package com.dratatix.ntv.modules.login.stb.signup;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.stb.STBSignUpLiveData;

public class STBViewModel extends AndroidViewModel {

    private LiveData<STBSignUpLiveData> signUpResponseDataLiveData;


    public STBViewModel(Application application) {
        super(application);
    }

       public void performSTBSignUp(String username, String password, String mac, String serialNumber) {
        signUpResponseDataLiveData = STBSignUpDataModel.getInstance().requestSignUp(username, password, mac, serialNumber);
       }


    /**
     * Returns null until performSTBSignUp has run, and each new sign-up replaces the LiveData, so
     * observers must subscribe again.
     */
    public LiveData<STBSignUpLiveData> sendSignUpDataToObserver() {
        return this.signUpResponseDataLiveData;
    }
}
