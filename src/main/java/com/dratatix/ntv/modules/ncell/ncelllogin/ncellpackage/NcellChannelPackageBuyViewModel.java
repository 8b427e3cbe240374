/*
 * Builds the purchase request on the V1 adapter and hands it to NcellChannelPackageDataModel. The
 * LiveData that model returns is kept in the one field and given back by the getter, so the screen
 * must call the send method before it observes.
 */
package com.dratatix.ntv.modules.ncell.ncelllogin.ncellpackage;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.ncell.NcellPackageSuccessResponse;
import com.dratatix.ntv.modules.ncell.ncelllogin.NcellApiInterface;

/**
 * Starts an Ncell channel package purchase, confirmed with the OTP sent to the number, and exposes
 * its result to the screen.
 */
public class NcellChannelPackageBuyViewModel extends AndroidViewModel {

    private LiveData<NcellPackageSuccessResponse> ncellPackageSuccessResponseLiveData;

    public NcellChannelPackageBuyViewModel(Application application) {
        super(application);
    }

    public void sendNcellChannelPackage(String token, int packageId, String timeSpan, String duration, String code, String isSubscribed, String phone) {
        ncellPackageSuccessResponseLiveData = NcellChannelPackageDataModel.getInstance().buyPackage(
                ApiManager.getAdapter_V1_NTV().create(NcellApiInterface.class)
                        .buyNcellChannelPackage(token, packageId, timeSpan, duration, code, isSubscribed, phone));
    }

    /**
     * Null until sendNcellChannelPackage runs, and a new LiveData after each later call, so an
     * observer must subscribe again after every purchase it starts.
     */
    public LiveData<NcellPackageSuccessResponse> sendNcellChanllePackageSuccessObservable() {
        return ncellPackageSuccessResponseLiveData;
    }
}
