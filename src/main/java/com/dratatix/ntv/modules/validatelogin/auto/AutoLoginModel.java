/*
 * Runs the login-validation request off the main thread and turns its emission or its failure into
 * one listener call. The constructor fixes the listener. Each getAutoLogin call builds a fresh
 * service from ApiManager's adapter and subscribes once.
 */
package com.dratatix.ntv.modules.validatelogin.auto;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.validatelogin.ValidateLoginApiInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Signs the stored user in again with its token. The screen copies the returned user onto the
 * stored one. Reports exactly one outcome to the listener on the main thread: the body on 200, else
 * the text ErrorHandling makes of the answer or the failure.
 */
public class AutoLoginModel implements ValidateLoginApiInterface.AutoLoginInteractor {

    ValidateLoginApiInterface.AutoLoginListener listener;

    public AutoLoginModel(ValidateLoginApiInterface.AutoLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void getAutoLogin(String authorization, String type) {
        // The request runs on the io scheduler and the listener is called on the Android main
        // thread, so a listener may update views directly.
        ApiManager.getAdapter().create(ValidateLoginApiInterface.class).validateLogin(authorization, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<User> response) {
                        Timber.d("responsebody" + String.valueOf(response.body()));
                        // Only status 200 counts as success; any other code, even another 2xx such
                        // as 204, goes to the error path with ErrorHandling's text for the
                        // response.
                        if (response.code() == 200) {
                            listener.onFinishedGettingAutoLoginUpdateData(response.body());
                        } else {
                            listener.onErrorGettingAutoLoginUpdateData(new ErrorHandling().errorMessage(response));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure arrives here instead of onNext; the stack
                        // trace is printed before the listener is told.
                        e.printStackTrace();
                        listener.onErrorGettingAutoLoginUpdateData(new ErrorHandling().errorMessage(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
