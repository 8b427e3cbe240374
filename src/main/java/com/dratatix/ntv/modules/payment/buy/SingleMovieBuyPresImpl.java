/*
 * Sends a movie purchase through PaymentApiInterface.buyMovie on an io thread and passes the
 * BuyObserver outcome to the view on the main thread. The outcome is either bought, refused with
 * the server's failure body, or an error text. Each call creates a new service and observer, so
 * overlapping calls report separately.
 */
package com.dratatix.ntv.modules.payment.buy;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.payment.SingleMovieBuyData;
import com.dratatix.ntv.entity.payment.SingleMovieBuyFailureData;
import com.dratatix.ntv.modules.payment.PaymentApiInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends a single-movie purchase and reports the outcome to the view on the main thread.
 */
public class SingleMovieBuyPresImpl {
    PaymentApiInterface.SingleMovieBuyView view;

    public SingleMovieBuyPresImpl(PaymentApiInterface.SingleMovieBuyView view) {
        this.view = view;
    }

    /**
     * npn goes out with the request and, being final, comes back only with a successful purchase;
     * a refusal or error does not carry it.
     */
    public void getBuyData(String authToken, String movieId, final String npn) {
        ApiManager.getAdapter().create(PaymentApiInterface.class)
                .buyMovie(authToken, movieId, npn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BuyObserver<SingleMovieBuyData, SingleMovieBuyFailureData>(SingleMovieBuyFailureData.class) {
                    @Override
                    void onBought(SingleMovieBuyData data) {
                        view.onFinishedGettingBuyData(data, npn);
                    }

                    @Override
                    void onRefused(SingleMovieBuyFailureData failureData) {
                        view.onFinishedGettingBuyData(failureData);
                    }

                    @Override
                    void onBuyError(String message) {
                        // Covers 503, unlisted codes, an unreadable error body and a failed
                        // request alike.
                        view.onErrorGettingBuyData(message);
                    }
                });
    }
}
