/*
 * Holds the two steps of a Prabhu Pay direct purchase in an AndroidViewModel. sendOtp posts the
 * phone, package and price and wraps the reply in a PrabhuOtpLiveData. purchasePackage posts the
 * transaction id and OTP from that step and wraps its answer in a ChannelPackagePurchaseSuccess.
 * Both wrappers carry a status code, so an observer branches on 200, another server code, or 420
 * for a failed request. Each getter returns the LiveData made by the latest call.
 */
package com.dratatix.ntv.modules.payment.prabhupaydirect;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.payment.ChannelPackagePurchaseData;
import com.dratatix.ntv.entity.payment.ChannelPackagePurchaseSuccess;
import com.dratatix.ntv.entity.prabhupay.PrabhuOtpData;
import com.dratatix.ntv.entity.prabhupay.PrabhuOtpLiveData;
import com.dratatix.ntv.modules.payment.packagepayment.PackageApiInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * Buys a channel package straight from a Prabhu Pay account: sendOtp asks for the OTP, then
 * purchasePackage confirms the transaction with it. Each call replaces its LiveData, so observe
 * again after every request. A reply other than 200 carries the server's "message" header; a
 * request with no reply gets 420 and the ErrorHandling text.
 */
public class PrabhuPayDirectViewModel extends AndroidViewModel {

    /**
     * Replaced on every sendOtp call; an observer still attached to the previous instance never
     * sees the newer result.
     */
    private MutableLiveData<PrabhuOtpLiveData> otpLiveData;
    /**
     * Replaced on every purchasePackage call, in the same way as otpLiveData.
     */
    private MutableLiveData<ChannelPackagePurchaseSuccess> purchaseLiveData;

    public PrabhuPayDirectViewModel(@NonNull Application application) {
        super(application);
    }

    public void sendOtp(String authToken, String phone, int packageId, String timeSpan, int duration) {
        // The observer writes to this local final copy, so a reply to an earlier call lands in its
        // own LiveData even after sendOtp has been called again.
        final MutableLiveData<PrabhuOtpLiveData> liveData = new MutableLiveData<>();
        otpLiveData = liveData;
        ApiManager.getAdapter().create(PackageApiInterface.class)
                .sendPrabhuPayOtp(authToken, phone, packageId, timeSpan, duration)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<PrabhuOtpData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<PrabhuOtpData> response) {
                        PrabhuOtpLiveData prabhuOtpLiveData = new PrabhuOtpLiveData();
                        // The code is set on every path, so an observer can check it before
                        // reading the body or the message.
                        prabhuOtpLiveData.setResponseCode(response.code());
                        if (response.code() == 200) {
                            prabhuOtpLiveData.setPrabhuOtpData(response.body());
                        } else {
                            // The refusal text comes from a "message" response header, not the
                            // body; if that header is missing, get returns null and the message
                            // stays null.
                            prabhuOtpLiveData.setMessage(response.headers().get("message"));
                        }
                        // setValue is legal here only because observeOn moved delivery to the main
                        // thread; LiveData rejects setValue from the io thread.
                        liveData.setValue(prabhuOtpLiveData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        PrabhuOtpLiveData prabhuOtpLiveData = new PrabhuOtpLiveData();
                        // 420 is not a status the server sent; it marks a request that got no
                        // reply, with the ErrorHandling text as the message.
                        prabhuOtpLiveData.setResponseCode(420);
                        prabhuOtpLiveData.setMessage(new ErrorHandling().errorMessage(e));
                        liveData.setValue(prabhuOtpLiveData);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Null until sendOtp has run once.
     */
    public LiveData<PrabhuOtpLiveData> sendOTPResponseToObserver() {
        return otpLiveData;
    }

    /**
     * otp is the code the user entered for transactionId.
     */
    public void purchasePackage(String authToken, String phone, String packageId, String transactionId, int otp, String timeSpan, int duration) {
        final MutableLiveData<ChannelPackagePurchaseSuccess> liveData = new MutableLiveData<>();
        // As in sendOtp, the new LiveData replaces the field before the request starts, so
        // sendPackagePurchaseSuccessToObserver must be called after this call to see its result.
        purchaseLiveData = liveData;
        ApiManager.getAdapter().create(PackageApiInterface.class)
                .purchasePrabhuPayPackage(authToken, phone, packageId, transactionId, otp, timeSpan, duration)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ChannelPackagePurchaseData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ChannelPackagePurchaseData> response) {
                        ChannelPackagePurchaseSuccess purchaseSuccess = new ChannelPackagePurchaseSuccess();
                        purchaseSuccess.setResponseCode(response.code());
                        if (response.code() == 200) {
                            purchaseSuccess.setChannelPackagePurchaseData(response.body());
                        } else {
                            // Same split as sendOtp: the body on 200, otherwise the "message"
                            // header, which may be null.
                            purchaseSuccess.setMessage(response.headers().get("message"));
                        }
                        liveData.setValue(purchaseSuccess);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ChannelPackagePurchaseSuccess purchaseSuccess = new ChannelPackagePurchaseSuccess();
                        // Marks a request with no reply, as in sendOtp.
                        purchaseSuccess.setResponseCode(420);
                        purchaseSuccess.setMessage(new ErrorHandling().errorMessage(e));
                        liveData.setValue(purchaseSuccess);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Null until purchasePackage has run once.
     */
    public LiveData<ChannelPackagePurchaseSuccess> sendPackagePurchaseSuccessToObserver() {
        return purchaseLiveData;
    }
}
