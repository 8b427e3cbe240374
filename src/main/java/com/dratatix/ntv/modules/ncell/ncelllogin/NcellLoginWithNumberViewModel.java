/*
 * Keeps the Ncell number request's answer for the screen. sendNcellPhoneNumberForOTP gets a new
 * LiveData from the shared NcellLoginWithNumberDataModel instance, and
 * sendNcellPhoneNumberObservable returns the last one kept.
 */
package com.dratatix.ntv.modules.ncell.ncelllogin;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.ncell.NcellPhoneNumber;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumberResponse;

public class NcellLoginWithNumberViewModel extends AndroidViewModel {

    private LiveData<NcellPhoneNumberResponse> ncellPhoneNumberResponseLiveData;

    public NcellLoginWithNumberViewModel(Application application) {
        super(application);
    }

    public void sendNcellPhoneNumberForOTP(NcellPhoneNumber ncellPhoneNumber) {
        // Observers of the earlier LiveData stay on it and are not moved here, so a resend needs a
        // new observe.
        ncellPhoneNumberResponseLiveData = NcellLoginWithNumberDataModel.getInstance().sendNcellPhoneNumberForOTP(ncellPhoneNumber);
    }

    /**
     * Null until sendNcellPhoneNumberForOTP has run; each send replaces it, so observe after
     * sending.
     */
    public LiveData<NcellPhoneNumberResponse> sendNcellPhoneNumberObservable() {
        return ncellPhoneNumberResponseLiveData;
    }
}
