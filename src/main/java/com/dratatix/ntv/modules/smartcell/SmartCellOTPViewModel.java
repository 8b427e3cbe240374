/*
 * Keeps the User LiveData for a SmartCell OTP verification made through the shared
 * SmatCellOTPDataModel. sendSmartCellOTP must run first, because sendSmartCellOTPObservable
 * returns null until then and afterwards returns the newest request's LiveData.
 */
package com.dratatix.ntv.modules.smartcell;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.smartcell.SmartCellOTP;

public class SmartCellOTPViewModel extends AndroidViewModel {

    private LiveData<User> userLiveData;

    public SmartCellOTPViewModel(Application application) {
        super(application);
    }


    public void sendSmartCellOTP(SmartCellOTP smartCellOTP) {
        userLiveData = SmatCellOTPDataModel.getInstance().sendSmartCellOTP(smartCellOTP);
    }


    public LiveData<User> sendSmartCellOTPObservable() {
        return userLiveData;
    }
}
