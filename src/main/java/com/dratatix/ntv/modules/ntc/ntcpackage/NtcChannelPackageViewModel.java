package com.dratatix.ntv.modules.ntc.ntcpackage;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.ncell.NcellPackageSuccessResponse;
import com.dratatix.ntv.entity.ntc.NtcOtpLiveData;
import com.dratatix.ntv.modules.ncell.ncelllogin.ncellpackage.NcellChannelPackageDataModel;
import com.dratatix.ntv.modules.ntc.NtcApiInterface;

/**
 * An NTC channel package purchase billed to the SIM: the OTP request, then the purchase confirmed
 * with it. Each LiveData is null until its request is sent and replaced by every new request.
 */
public class NtcChannelPackageViewModel extends AndroidViewModel {

    /**
     * The purchase type both steps send.
     */
    private static final String PURCHASE_TYPE = "package";

    private LiveData<NtcOtpLiveData> purchaseOtpLiveData;
    private LiveData<NcellPackageSuccessResponse> purchaseLiveData;

    public NtcChannelPackageViewModel(Application application) {
        super(application);
    }

    public void sendPackagePurchaseOtp(String phone, int packageId, String timeSpan, String type) {
        purchaseOtpLiveData = NtcChannelPackageDataModel.getInstance().sendPackagePurchaseOtp(phone, packageId, timeSpan, type);
    }

    public LiveData<NtcOtpLiveData> sendPurchaseOtpResponsetoObserver() {
        return purchaseOtpLiveData;
    }

    public void purchaseNtcPackage(String token, int packageId, String timeSpan, String duration, String code, String isSubscribed, String phone, String transactionId) {
        purchaseLiveData = NcellChannelPackageDataModel.getInstance().buyPackage(
                ApiManager.getAdapter_V5().create(NtcApiInterface.class)
                        .buyNtcChannelPackage(token, packageId, timeSpan, duration, code, isSubscribed, phone, transactionId, PURCHASE_TYPE));
    }

    public LiveData<NcellPackageSuccessResponse> sendNtcPackagePurchaseDataToObserver() {
        return purchaseLiveData;
    }
}
