/*
 * Keeps the LiveData for a SmartCell package purchase made through the shared
 * SmartCellChannelPackageDataModel. sendNcellChannelPackage starts the request and replaces the
 * stored LiveData, and sendNcellChanllePackageSuccessObservable returns null before the first
 * call.
 */
package com.dratatix.ntv.modules.smartcell.smartcell_package;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.ncell.NcellPackageSuccessResponse;

public class SmartCellChannelPackageBuyViewModel extends AndroidViewModel {

    private LiveData<NcellPackageSuccessResponse> ncellPackageSuccessResponseLiveData;

    public SmartCellChannelPackageBuyViewModel(Application application) {
        super(application);
    }


    public void sendNcellChannelPackage(String paymentMethod, int quantity, String currency, String subscription_id, String packageId, String paytmToken, String transactionToken) {
        // Each call starts a new request at once, even if an earlier one is still running, and
        // only the newest LiveData stays reachable.
        ncellPackageSuccessResponseLiveData = SmartCellChannelPackageDataModel.getInstance().smartCellChannelPackageSuccessLiveData(paymentMethod, quantity, currency, subscription_id, packageId, paytmToken, transactionToken);
    }

    public LiveData<NcellPackageSuccessResponse> sendNcellChanllePackageSuccessObservable() {
        return ncellPackageSuccessResponseLiveData;
    }
}
