/*
 * Signs a set-top box account in by its CAS id and password through the STBApiInterface login call
 * and reports the outcome to STBLoginViewModel as a LiveData. The request runs on the IO
 * scheduler, and onNext or onError builds one STBLoginLiveData on the main thread and sets it.
 */
package com.dratatix.ntv.modules.login.stb.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.stb.STBLoginLiveData;
import com.dratatix.ntv.modules.login.stb.STBApiInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * Holds one shared instance. Each request returns its own LiveData, which gets one value, set on
 * the main thread, when the request ends.
 */
public class STBLoginDataModel {

    /**
     * Made by the first getInstance call and kept for the life of the process; it holds no request
     * state.
     */
    private static STBLoginDataModel stbLoginDataModel;

    private STBLoginDataModel() {
    }

    public static STBLoginDataModel getInstance() {
        if (stbLoginDataModel == null) {
            stbLoginDataModel = new STBLoginDataModel();
        }
        return stbLoginDataModel;
    }

    /**
     * The value carries the HTTP code and the server's "message" header, and the user on 200; 420
     * marks a request that got no answer. The login screen stores the user.
     */
    LiveData<STBLoginLiveData> requestLogin(String casId, String password) {
        // A new LiveData per call, so two logins in a row never share a result, and an observer of
        // the first misses the second.
        MutableLiveData<STBLoginLiveData> loginResponse = new MutableLiveData<>();
        ApiManager.getAdapter_V5().create(STBApiInterface.class).performLogin(casId, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<User>>() {
                    // The Disposable is dropped, so the request is not cancelled when the screen
                    // goes away.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<User> response) {
                        STBLoginLiveData loginLiveData = new STBLoginLiveData();
                        loginLiveData.setResponseCode(response.code());
                        loginLiveData.setMessage(response.headers().get("message"));
                        // For example, a 401 gives responseCode 401 with the header text and no
                        // user, so callers must check the code before reading the user.
                        if (response.code() == 200) {
                            loginLiveData.setUserData(response.body());
                        }
                        loginResponse.setValue(loginLiveData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures without an HTTP answer, such as a timeout or an unparsable
                        // body, land here, and the message comes from ErrorHandling instead of a
                        // header.
                        e.printStackTrace();
                        STBLoginLiveData loginLiveData = new STBLoginLiveData();
                        loginLiveData.setResponseCode(420);
                        loginLiveData.setMessage(new ErrorHandling().errorMessage(e));
                        loginResponse.setValue(loginLiveData);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return loginResponse;
    }
}
