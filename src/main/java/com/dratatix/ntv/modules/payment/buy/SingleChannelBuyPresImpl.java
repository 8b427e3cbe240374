/*
 * Sends a channel purchase through PaymentApiInterface.buyChannel on an io thread and hands the
 * reply to a BuyObserver, whose sorting by status code picks which of the view's callbacks runs on
 * the main thread. Each call builds a fresh service from ApiManager's adapter and a fresh
 * observer, and the Disposable is not held, so overlapping calls each report on their own.
 */
package com.dratatix.ntv.modules.payment.buy;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.payment.SingleChannelBuyFailureData;
import com.dratatix.ntv.entity.payment.SingleChannelBuySucessData;
import com.dratatix.ntv.modules.payment.PaymentApiInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends a single-channel purchase and reports the outcome to the view on the main thread.
 */
public class SingleChannelBuyPresImpl {
    /**
     * Set once by the constructor; it receives every outcome, always on the main thread.
     */
    PaymentApiInterface.SingleChannelBuyView view;

    public SingleChannelBuyPresImpl(PaymentApiInterface.SingleChannelBuyView view) {
        this.view = view;
    }

    /**
     * A bought channel comes back with paymentType, so the view knows which balance was charged.
     */
    public void getBuyData(String authToken, final String paymentType, int channelId, String paymentName, String paymentPassword) {
        // paymentType is final so the anonymous observer can pass it back. For example, a 200
        // reply calls onFinishedGettingBuyData(data, paymentType), while a 422 reply parses the
        // error body as SingleChannelBuyFailureData and calls the one-argument overload.
        ApiManager.getAdapter().create(PaymentApiInterface.class)
                .buyChannel(authToken, paymentType, channelId, paymentName, paymentPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BuyObserver<SingleChannelBuySucessData, SingleChannelBuyFailureData>(SingleChannelBuyFailureData.class) {
                    @Override
                    void onBought(SingleChannelBuySucessData data) {
                        view.onFinishedGettingBuyData(data, paymentType);
                    }

                    @Override
                    void onRefused(SingleChannelBuyFailureData failureData) {
                        // A refusal goes to the overload without paymentType, so the view tells a
                        // purchase from a refusal by the argument type.
                        view.onFinishedGettingBuyData(failureData);
                    }

                    @Override
                    void onBuyError(String message) {
                        // Reached on 503, on unlisted codes, on an error body that cannot be
                        // parsed, or on a request with no reply.
                        view.onErrorGettingBuyData(message);
                    }
                });
    }
}
