/*
 * Sends the forgotten-password e-mail request on an IO thread and hands the result to its
 * listener. ForgetPasswordPresImpl creates it with itself as listener and forwards each result to
 * the view.
 */
package com.dratatix.ntv.modules.login.forgetpassword;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.ForgetPassword;
import com.dratatix.ntv.modules.login.LoginAPIInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Asks the server to mail a password reset code to the address. Reports exactly one outcome to the
 * listener on the main thread: the body on 200, else the text ErrorHandling makes of the answer or
 * the failure.
 */
public class ForgetPasswordModel implements LoginAPIInterface.ForgetPasswordInteractor {

    /**
     * Set once by the constructor; every result goes here.
     */
    LoginAPIInterface.ForgetPasswordListener listener;

    public ForgetPasswordModel(LoginAPIInterface.ForgetPasswordListener listener) {
        this.listener = listener;
    }

    @Override
    public void getForgetPasswordData(String email) {
        // Subscribing on io keeps the network call off the main thread; observeOn brings the
        // callbacks back to it.
        ApiManager.getAdapter_V1_NTV().create(LoginAPIInterface.class).forgetPassword(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ForgetPassword>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ForgetPassword> response) {
                        // Logs the body, which is null for any non-200 answer.
                        Timber.d("responsebody" + String.valueOf(response.body()));
                        // Only 200 counts as success, so a 201 or 204 also takes the error path.
                        if (response.code() == 200) {
                            listener.onFinishedGettingForgetPasswordUpdateData(response.body());
                        } else {
                            // An answer that is not 200, such as a 404, reaches the listener as
                            // text built by ErrorHandling from the Response.
                            listener.onErrorGettingForgetPasswordUpdateData(new ErrorHandling().errorMessage(response));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failure with no HTTP answer, such as a lost connection, also ends in
                        // the error callback.
                        listener.onErrorGettingForgetPasswordUpdateData(new ErrorHandling().errorMessage(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
