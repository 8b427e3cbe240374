/*
 * Keeps the LiveData of the latest Ncell OTP verification for the screen. sendNcellOTP starts the
 * request through the NcellOTPDataModel singleton, and the screen reads the result through
 * sendNcellOTPObservable.
 */
package com.dratatix.ntv.modules.ncell.ncelllogin;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.ncell.NcellOTP;

public class NcellIOTPViewModel extends AndroidViewModel {

    private LiveData<User> userLiveData;

    public NcellIOTPViewModel(Application application) {
        super(application);
    }

    public void sendNcellOTP(NcellOTP ncellOTP) {
        userLiveData = NcellOTPDataModel.getInstance().sendNcellOTP(ncellOTP);
    }

    /**
     * Null until sendNcellOTP has run; each send replaces it, so observe after sending.
     */
    public LiveData<User> sendNcellOTPObservable() {
        return userLiveData;
    }
}
