/*
 * Keeps the LiveData for a phone-number OTP request made through the shared
 * SmartCellLoginWithNumberDataModel. sendNcellPhoneNumberForOTP must run first, because
 * sendNcellPhoneNumberObservable returns null until then.
 */
package com.dratatix.ntv.modules.smartcell;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.smartcell.SmartCellPhoneNumber;
import com.dratatix.ntv.entity.smartcell.SmartCellPhoneNumberResponse;

public class SmartCellLoginWithNumberViewModel extends AndroidViewModel {

    private LiveData<SmartCellPhoneNumberResponse> ncellPhoneNumberResponseLiveData;

    public SmartCellLoginWithNumberViewModel(Application application) {
        super(application);
    }


    public void sendNcellPhoneNumberForOTP(SmartCellPhoneNumber smartCellPhoneNumber) {
        // Each call replaces the stored LiveData, so observers of an earlier one get no later
        // results.
        ncellPhoneNumberResponseLiveData = SmartCellLoginWithNumberDataModel.getInstance().sendNcellPhoneNumberForOTP(smartCellPhoneNumber);
    }

    public LiveData<SmartCellPhoneNumberResponse> sendNcellPhoneNumberObservable() {
        return ncellPhoneNumberResponseLiveData;
    }
}
