/*
 * Builds the Retrofit service from ApiManager's adapter on each call and runs the request on an io
 * thread. The answer is handled on the main thread, where the listener handed to the constructor
 * is called.
 */
package com.dratatix.ntv.modules.settings.account.change_password;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.ChangePassword;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Changes the password. The screen stores the new token that the answer carries. Reports exactly
 * one outcome to the listener on the main thread: the body on 200, else the text ErrorHandling
 * makes of the answer or the failure.
 */
public class ChangePwdModel implements ChangePwdAPIInterface.ChangePwdInteractor {

    /**
     * Set once by the constructor; ChangePwdPresImpl passes itself here.
     */
    ChangePwdAPIInterface.ChangePwdListener listener;

    public ChangePwdModel(ChangePwdAPIInterface.ChangePwdListener listener) {
        this.listener = listener;
    }

    @Override
    public void changePassword(String authorization, String oldPassword, String newPassword, String confirmPassword) {
        ApiManager.getAdapter().create(ChangePwdAPIInterface.class).changePassword(authorization, oldPassword, newPassword, confirmPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ChangePassword>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ChangePassword> response) {
                        // Retrofit leaves the body null on non-2xx answers, so this logs
                        // "responsebody null" for them.
                        Timber.d("responsebody" + String.valueOf(response.body()));
                        // Only exactly 200 counts as success; a 201 or 204 goes to the error path
                        // with ErrorHandling's text.
                        if (response.code() == 200) {
                            listener.onFinishedGettingChangeUpdateData(response.body());
                        } else {
                            listener.onErrorGettingChangeUpdateData(new ErrorHandling().errorMessage(response));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures land here instead of onNext; HTTP error
                        // codes do not, because of the Response wrapper.
                        e.printStackTrace();
                        listener.onErrorGettingChangeUpdateData(new ErrorHandling().errorMessage(e));
                    }

                    // Nothing to do: the one outcome was already reported in onNext or onError.
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
