/*
 * Sends the Google sign-in on an IO thread and delivers one GmailLoginData on the main thread
 * through the LiveData that performGmailLogin returns at once. The value always carries a numeric
 * code, plus the user on 200. Otherwise it carries an error message taken from the server's JSON
 * error body, or a fixed fallback text when that body cannot be read.
 */
package com.dratatix.ntv.modules.login.gmail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.GmailLoginData;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.UserError;
import com.dratatix.ntv.modules.login.LoginAPIInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * Holds one shared instance. Each call returns its own LiveData, which gets one value when the
 * request ends.
 */
public class GmailDataModel {

    /**
     * Created on the first getInstance; it holds no per-request state.
     */
    private static GmailDataModel gmailDataModel;

    private GmailDataModel() {
    }

    public static GmailDataModel getInstance() {
        if (gmailDataModel == null) {
            gmailDataModel = new GmailDataModel();
        }
        return gmailDataModel;
    }

    /**
     * Signs in with the Google account's details. The value carries the HTTP code with the user on
     * 200 or the server's error otherwise; 420 marks a request that got no answer. The login screen
     * stores the user.
     */
    LiveData<GmailLoginData> performGmailLogin(String googleId, String firstName, String middleName, String lastName, String email, String avatar, String fcmToken, String model, String version) {
        // New for each call, so the results of two sign-ins never mix.
        MutableLiveData<GmailLoginData> gmailLoginLiveData = new MutableLiveData<>();
        ApiManager.getAdapter_V1_NTV().create(LoginAPIInterface.class)
                .getGmailData(googleId, firstName, middleName, lastName, email, avatar, fcmToken, model, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<User> response) {
                        // Built for every answer, so observers always get a non-null value.
                        GmailLoginData gmailLoginData = new GmailLoginData();
                        // Set before branching, so the error path also keeps the real status.
                        gmailLoginData.setResponseCode(response.code());
                        if (response.code() == 200) {
                            // A 200 with an empty body sets a null user and no error text.
                            gmailLoginData.setUser(response.body());
                        } else {
                            // A missing or unparsable error body falls back to the generic text.
                            try {
                                // UserError is read only for its message; a blank body makes Gson
                                // return null, so getError throws and the fallback text below is
                                // used.
                                UserError userError = new Gson().fromJson(response.errorBody().string(), UserError.class);
                                gmailLoginData.setError(userError.getError());
                            } catch (Exception e) {
                                e.printStackTrace();
                                gmailLoginData.setError("Error: Internal server error");
                            }
                        }
                        gmailLoginLiveData.setValue(gmailLoginData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        GmailLoginData gmailLoginData = new GmailLoginData();
                        gmailLoginData.setResponseCode(420);
                        gmailLoginData.setError(new ErrorHandling().errorMessage(e));
                        gmailLoginLiveData.setValue(gmailLoginData);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Returned with no value yet; it is set once the request ends.
        return gmailLoginLiveData;
    }
}
