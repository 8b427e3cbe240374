/*
 * Requests the OTP that confirms a package purchase and turns the one HTTP answer into a single
 * NtcOtpLiveData value, posted on the main thread. Calls go through one lazily created shared
 * instance. Each call builds its own MutableLiveData and returns it at once, before the request
 * finishes, so callers must observe the returned object rather than read it. A success, an HTTP
 * refusal and a transport failure each post one value, told apart by the response code stored in
 * it.
 */
package com.dratatix.ntv.modules.ntc.ntcpackage;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.ntc.NtcOtpLiveData;
import com.dratatix.ntv.entity.ntc.NtcOtpResponse;
import com.dratatix.ntv.modules.ntc.NtcApiInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * Sends the OTP that confirms an NTC channel package purchase, handled as NtcDataModel handles
 * the sign-in OTP.
 */
public class NtcChannelPackageDataModel {

    /**
     * The shared instance, created on the first getInstance call and then kept in this static
     * field.
     */
    private static NtcChannelPackageDataModel ntcChannelPackageDataModel;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private NtcChannelPackageDataModel() {
    }

    public static NtcChannelPackageDataModel getInstance() {
        // Created lazily on the first call; every later call returns the same object.
        if (ntcChannelPackageDataModel == null) {
            ntcChannelPackageDataModel = new NtcChannelPackageDataModel();
        }
        return ntcChannelPackageDataModel;
    }

    /**
     * A 200 carries the body (with the transaction id the purchase sends back); any other code its
     * "message" header; 420 marks a request that got no answer. A 200 with an empty body posts
     * null.
     */
    LiveData<NtcOtpLiveData> sendPackagePurchaseOtp(String phone, int packageId, String timeSpan, String type) {
        // A new holder for each call, so two overlapping requests never share a result; it stays
        // empty until the answer arrives.
        MutableLiveData<NtcOtpLiveData> purchaseOtpLiveData = new MutableLiveData<>();
        // The request runs on an io thread and the callbacks run on the main thread, which
        // setValue requires.
        ApiManager.getAdapter_V5().create(NtcApiInterface.class).sendPurchaseOtp(phone, packageId, timeSpan, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<NtcOtpResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<NtcOtpResponse> response) {
                        NtcOtpLiveData ntcOtpLiveData = null;
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                ntcOtpLiveData = new NtcOtpLiveData();
                                ntcOtpLiveData.setResponseCode(response.code());
                                ntcOtpLiveData.setNtcOtpResponse(response.body());
                            }
                        } else {
                            ntcOtpLiveData = new NtcOtpLiveData();
                            ntcOtpLiveData.setResponseCode(response.code());
                            // The server sends its reason for a refusal in a response header named
                            // message, not in the body; without that header, get returns null and
                            // the message stays null.
                            ntcOtpLiveData.setMessage(response.headers().get("message"));
                        }
                        purchaseOtpLiveData.setValue(ntcOtpLiveData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stack trace goes only to the log; the text shown to the user is the
                        // one ErrorHandling derives from the throwable.
                        e.printStackTrace();
                        NtcOtpLiveData ntcOtpLiveData = new NtcOtpLiveData();
                        ntcOtpLiveData.setResponseCode(420);
                        ntcOtpLiveData.setMessage(new ErrorHandling().errorMessage(e));
                        purchaseOtpLiveData.setValue(ntcOtpLiveData);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return purchaseOtpLiveData;
    }
}
