/*
 * Performs the logout request and reports the outcome to the listener given at construction:
 * successfulLogout for status 200, and logoutError with a message for everything else. The HTTP
 * call runs on an IO thread and the callbacks run on the main thread, so the listener can update
 * the UI directly.
 */
package com.dratatix.ntv.modules.logout;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.LogoutResponse;
import com.dratatix.ntv.entity.UserError;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import retrofit2.Response;

import timber.log.Timber;

public class LogoutModel implements LogoutApiInterface.LogoutInteractor {
    LogoutApiInterface.LogoutListener logoutListener;
    /**
     * Realm.getDefaultInstance requires Realm to have been initialised before this model is built.
     */
    Realm realm;

    public LogoutModel(LogoutApiInterface.LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
        this.realm= Realm.getDefaultInstance();
    }

    @Override
    public void logout(String jwttoken) {
        // Uses the default adapter, not the version-5 adapter used for STB sign-up.
        LogoutApiInterface logoutApiInterface = ApiManager.getAdapter().create(LogoutApiInterface.class);
        logoutApiInterface.logout(jwttoken).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                unsubscribeOn(Schedulers.io()).subscribe(new Observer<Response<LogoutResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<LogoutResponse> logoutResponse) {
                Gson gson = new Gson();

                Timber.d("responsebody" + logoutResponse.body());

                // Statuses 401 to 404 and 422 carry a JSON error body whose error field is passed
                // on; any failure to read or parse it, such as a null errorBody or malformed JSON,
                // falls back to the internal-server-error text.
                if (logoutResponse.code() == 200) {
                    logoutListener.successfulLogout(logoutResponse.body());
                } else if (logoutResponse.code() >= 401 && logoutResponse.code() <= 404 || logoutResponse.code() == 422) {
                    try {
                        UserError errorLogin = gson.fromJson(logoutResponse.errorBody().string(), UserError.class);
                        logoutListener.logoutError(errorLogin.getError());
                    } catch (Exception e) {
                        e.printStackTrace();
                        logoutListener.logoutError("Error: Internal server error");
                    }

                } else if (logoutResponse.code() == 503 || logoutResponse.code() == 500) {
                    // Statuses 500 and 503 map to a fixed message with no attempt to read the
                    // body.
                    logoutListener.logoutError("Error: Internal server error");

                }
                else {
                    // Any other status, for example 301 or 429, gets the generic
                    // could-not-be-fetched text.
                    logoutListener.logoutError("Error: Data could not be fetched");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures such as a lost connection arrive here instead of onNext, and
                // ErrorHandling turns the throwable into display text.
                e.printStackTrace();
                String message = new ErrorHandling().errorMessage(e);
                logoutListener.logoutError(message);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
