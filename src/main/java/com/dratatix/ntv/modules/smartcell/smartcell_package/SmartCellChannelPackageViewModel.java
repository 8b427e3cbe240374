/*
 * Keeps the LiveData for a SmartCell channel package lookup by code, made through the shared
 * SmartCellChannelPackageDataModel. sendChannelPackage must run first, because
 * sendSmartCellChanllePackageObservable returns null until then. The value it carries is null when
 * no response arrived or an error body could not be parsed.
 */
package com.dratatix.ntv.modules.smartcell.smartcell_package;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.ncell.NcellChannelPackage;

public class SmartCellChannelPackageViewModel extends AndroidViewModel {

    private LiveData<NcellChannelPackage> userLiveData;

    public SmartCellChannelPackageViewModel(Application application) {
        super(application);
    }


    public void sendChannelPackage(String packageCode) {
        userLiveData = SmartCellChannelPackageDataModel.getInstance().smartCellChannelPackageLiveData(packageCode);
    }


    public LiveData<NcellChannelPackage> sendSmartCellChanllePackageObservable() {
        return userLiveData;
    }

}
