/*
 * Holds the LiveData of a Gmail sign-in. performGmailLogin hands the Google profile, push token
 * and device details to the shared GmailDataModel and keeps the LiveData it returns, and
 * sendGmailDataToObserver hands that LiveData out.
 */
package com.dratatix.ntv.modules.login.gmail;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.GmailLoginData;

public class GmailViewModel extends AndroidViewModel {

    /**
     * Reassigned by each performGmailLogin call, so a view still observing an older instance never
     * sees later results.
     */
    private LiveData<GmailLoginData> gmailLoginDataLiveData;

    public GmailViewModel(Application application) {
        super(application);
    }

    public void performGmailLogin(String googleId, String firstName, String middleName, String lastName, String email, String avatar, String fcmToken, String model, String version) {
        gmailLoginDataLiveData = GmailDataModel.getInstance().performGmailLogin(googleId, firstName, middleName, lastName, email, avatar, fcmToken, model, version);
    }

    /**
     * Null until performGmailLogin has run; each call replaces it, so observe after sending.
     */
    public LiveData<GmailLoginData> sendGmailDataToObserver() {
        return gmailLoginDataLiveData;
    }
}
