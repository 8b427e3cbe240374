/*
 * Creates the balance service from ApiManager's adapter on each call and subscribes on an io
 * thread. It observes on the main thread, where it calls the listener given to the constructor.
 */
package com.dratatix.ntv.modules.userbalance;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.userbalance.UserBalance;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Fetches the signed-in user's wallet balance. Reports exactly one outcome to the listener on the
 * main thread: the body on 200, else the text ErrorHandling makes of the answer or the failure.
 */
public class UserBalanceModel implements UserBalanceApiInterface.UserBalanceInteractor {

    /**
     * Set once by the constructor; UserBalancePresImpl passes itself here.
     */
    UserBalanceApiInterface.UserBalanceListener listener;

    public UserBalanceModel(UserBalanceApiInterface.UserBalanceListener listener) {
        this.listener = listener;
    }

    @Override
    public void getUserBalance(String authorization) {
        ApiManager.getAdapter().create(UserBalanceApiInterface.class).getUserBalance(authorization)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<UserBalance>>() {
                    // The Disposable is dropped, so nothing here can cancel a request once it is
                    // sent.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<UserBalance> response) {
                        // Logs the body, which Retrofit leaves null on non-2xx answers.
                        Timber.d("responsebody" + String.valueOf(response.body()));
                        // Only exactly 200 counts; another 2xx, such as 204, is reported as an
                        // error.
                        if (response.code() == 200) {
                            listener.onFinishedGettingUserBalanceUpdateData(response.body());
                        } else {
                            listener.onErrorGettingUserBalanceUpdateData(new ErrorHandling().errorMessage(response));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures with no HTTP answer, such as a dropped connection or unparsable
                        // JSON, arrive here.
                        e.printStackTrace();
                        listener.onErrorGettingUserBalanceUpdateData(new ErrorHandling().errorMessage(e));
                    }

                    // Nothing to do: the single outcome was already reported in onNext or onError.
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
