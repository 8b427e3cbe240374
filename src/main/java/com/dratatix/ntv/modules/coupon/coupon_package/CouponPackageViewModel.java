/*
 * Sends a package coupon check on an IO thread and hands its single result to observers on the
 * main thread through a LiveData. setCouponResponseLiveData builds a fresh LiveData for each call
 * and stores it in couponLiveData, which the getter returns. Callers therefore send first and then
 * fetch the LiveData to observe. Each outcome, whether success, HTTP error or transport failure,
 * becomes one non-null CouponPackageResponse with its code set.
 */
package com.dratatix.ntv.modules.coupon.coupon_package;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.coupon.CouponPackageResponse;
import com.dratatix.ntv.modules.payment.packagepayment.PackageApiInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * Checks a coupon code for a package price. The reply carries its status as text: "200" with the
 * discount, another code with the server's error body, or "SelfErrorCode" when no reply came.
 */
public class CouponPackageViewModel extends AndroidViewModel {

    /**
     * Points only to the latest request's LiveData; an earlier request still fills its own
     * LiveData, seen only by observers holding that one.
     */
    private MutableLiveData<CouponPackageResponse> couponLiveData;

    public CouponPackageViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Each call replaces the held LiveData, so observe couponResponseLiveData after this.
     */
    public void setCouponResponseLiveData(String authToken, String code, int packageId, String timeSpan, String type) {
        // Held in a final local so the callback writes to this request's LiveData even if a later
        // call replaces couponLiveData.
        final MutableLiveData<CouponPackageResponse> liveData = new MutableLiveData<>();
        couponLiveData = liveData;
        // Subscribing on io keeps the network call off the main thread, and observeOn brings the
        // callbacks back to it, where setValue must be called.
        ApiManager.getAdapter().create(PackageApiInterface.class)
                .checkPackageCoupon(authToken, code, packageId, timeSpan, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<CouponPackageResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<CouponPackageResponse> response) {
                        CouponPackageResponse couponResponse = null;
                        // Only 200 counts as success; a 201 goes to the error-body branch, where
                        // errorBody is null, the exception is caught and the fallback below is
                        // used.
                        if (response.code() == 200) {
                            couponResponse = response.body();
                        } else {
                            try {
                                // Reads the server's JSON error body as the same type so its
                                // message reaches the screen; a body that is not JSON throws and
                                // leaves couponResponse null.
                                couponResponse = new Gson().fromJson(response.errorBody().string(), CouponPackageResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // An empty or unreadable body still reaches the screen, with its code.
                        if (couponResponse == null) {
                            couponResponse = new CouponPackageResponse();
                            couponResponse.setError("Error: Data could not be fetched");
                        }
                        // Set after the fallback, so even the made-up response carries the real
                        // status; a 404 answer gives "404".
                        couponResponse.setResponseCode(String.valueOf(response.code()));
                        liveData.setValue(couponResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        CouponPackageResponse couponResponse = new CouponPackageResponse();
                        // A transport failure has no HTTP status, so this text marker lets the
                        // screen tell it apart from any server answer.
                        couponResponse.setResponseCode("SelfErrorCode");
                        couponResponse.setError(new ErrorHandling().errorMessage(e));
                        liveData.setValue(couponResponse);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Null until setCouponResponseLiveData has run once.
     */
    public LiveData<CouponPackageResponse> couponResponseLiveData() {
        return couponLiveData;
    }
}
