package com.dratatix.ntv.modules.payment.buy;

import com.google.gson.Gson;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Maps the reply to a purchase for the buy presenters. Only 200 counts as bought; 401 to 404, 422
 * and 500 carry the server's refusal as an F body; anything else, or no reply at all, ends in an
 * error text.
 */
abstract class BuyObserver<T, F> implements Observer<Response<T>> {
    private final Class<F> failureClass;

    BuyObserver(Class<F> failureClass) {
        this.failureClass = failureClass;
    }

    abstract void onBought(T data);

    abstract void onRefused(F failureData);

    abstract void onBuyError(String message);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Response<T> response) {
        if (response.code() == 200) {
            Timber.d("onResponse: 200,");
            onBought(response.body());
        } else if (response.code() >= 401 && response.code() <= 404
                || response.code() == 422 || response.code() == 500) {
            Timber.d("onResponse: 400-500,");
            try {
                onRefused(new Gson().fromJson(response.errorBody().string(), failureClass));
            } catch (Exception e) {
                e.printStackTrace();
                onBuyError("Error: Internal server error");
            }
        } else if (response.code() == 503) {
            Timber.d("onResponse: 503,");
            onBuyError("Error: Internal server error");
        } else {
            Timber.d("onResponse: other");
            onBuyError("Error: Data could not be fetched");
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        onBuyError(new ErrorHandling().errorMessage(e));
    }

    @Override
    public void onComplete() {

    }
}
