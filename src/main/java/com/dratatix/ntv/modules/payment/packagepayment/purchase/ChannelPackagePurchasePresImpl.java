/*
 * Sends a channel package purchase with the chosen price, type and coupon code, then sorts the
 * reply by status code into the view's success or error callback. On 200 the body and the package
 * id go back. On 401 to 404, 422 or 500 the body is parsed as a UserError and its error text is
 * shown. Any other outcome gets a fixed text or the ErrorHandling text. Results arrive on the main
 * thread.
 */
package com.dratatix.ntv.modules.payment.packagepayment.purchase;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.UserError;
import com.dratatix.ntv.entity.payment.ChannelPackagePurchaseData;
import com.dratatix.ntv.modules.payment.packagepayment.PackageApiInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Buys a channel package from the wallet balance and reports the outcome to the view on the main
 * thread. The server checks and takes the balance; a refusal comes back as an error text.
 */
public class ChannelPackagePurchasePresImpl {
    PackageApiInterface.ChannelPackagePurchaseView view;

    public ChannelPackagePurchasePresImpl(PackageApiInterface.ChannelPackagePurchaseView view) {
        this.view = view;
    }

    /**
     * packageId is final so the observer can return it with a success, letting the view match the
     * result to the package it bought.
     */
    public void getChannelPackagePurchaseData(String authToken, final String packageId, String duration, String timeSpan, String type, String couponCode) {
        ApiManager.getAdapter().create(PackageApiInterface.class)
                .purchaseChannelPackage(authToken, packageId, duration, timeSpan, type, couponCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ChannelPackagePurchaseData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ChannelPackagePurchaseData> response) {
                        // Only 200 is a success; for example, 201 falls through to the last
                        // branch.
                        if (response.code() == 200) {
                            Timber.d("onResponse: 200,");
                            view.onFinishedGettingChannelPackagePurchaseData(response.body(), packageId);
                        } else if (response.code() >= 401 && response.code() <= 404
                                || response.code() == 422 || response.code() == 500) {
                            Timber.d("onResponse: 400-500,");
                            try {
                                // The error body is read as a string and parsed into UserError. A
                                // body that is not JSON throws, and an empty body parses to null
                                // so getError throws; both end in the catch.
                                UserError userError = new Gson().fromJson(response.errorBody().string(), UserError.class);
                                view.onErrorGettingChannelPackagePurchaseData(userError.getError());
                            } catch (Exception e) {
                                e.printStackTrace();
                                view.onErrorGettingChannelPackagePurchaseData("Server error or data malformed. Please contact your service provider.");
                            }
                        } else if (response.code() == 503) {
                            // 503 gets a fixed text without reading the body.
                            Timber.d("onResponse: 503,");
                            view.onErrorGettingChannelPackagePurchaseData("Error: Internal server error");
                        } else {
                            // Reached for unlisted codes, for example 400, 409 or 502, and for 2xx
                            // codes other than 200.
                            Timber.d("onResponse: other");
                            view.onErrorGettingChannelPackagePurchaseData("Error: Data could not be fetched");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Runs only when no HTTP reply came, because the Response wrapper delivers
                        // every status to onNext.
                        view.onErrorGettingChannelPackagePurchaseData(new ErrorHandling().errorMessage(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
