/*
 * Sends a SmartCell unsubscription through the Ncell UnsubscribeDataModel singleton. That model
 * turns the Retrofit Observable into LiveData, which is held here for the screen to observe.
 */
package com.dratatix.ntv.modules.smartcell.unsubscribe;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumberResponse;
import com.dratatix.ntv.modules.ncell.ncelllogin.unsubscribe.UnsubscribeDataModel;
import com.dratatix.ntv.modules.smartcell.SmartCellAPI;

public class SmartCellUnsubscibeViewModel extends AndroidViewModel {

    private LiveData<NcellPhoneNumberResponse> unsubscribeLiveData;

    public SmartCellUnsubscibeViewModel(Application application) {
        super(application);
    }

    public void unSubscribeNcell(String token, String phone, String code) {
        // Creates the SmartCell service on each call and hands its request to the shared Ncell
        // data model. The earlier LiveData is dropped, so an observer of it sees no later answer.
        unsubscribeLiveData = UnsubscribeDataModel.getInstance().unSubscribe(
                ApiManager.getAdapter().create(SmartCellAPI.class).unSubscribeSmartCell(token, phone, code));
    }

    /**
     * Null until unSubscribeNcell has run; each call replaces it, so observe after sending.
     */
    public LiveData<NcellPhoneNumberResponse> unSubscribeNcellObservable() {
        return unsubscribeLiveData;
    }
}
