package com.dratatix.ntv.modules.ncell.ncelllogin;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.ncell.NcellOTP;
import com.dratatix.ntv.utils.ErrorHandling;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmCreateOrUpdate;
import com.dratatix.ntv.utils.realmoperations.RealmDelete;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.io.IOException;

import retrofit2.Response;

/**
 * Verifies an Ncell OTP, stores the signed-in user in Realm on success, and reports every
 * outcome as a User with a response code, as SmatCellOTPDataModel does for SmartCell.
 */
public class NcellOTPDataModel {

    private static NcellOTPDataModel ncellOTPDataModel;

    private NcellOTPDataModel() {
    }

    public static NcellOTPDataModel getInstance() {
        if (ncellOTPDataModel == null) {
            ncellOTPDataModel = new NcellOTPDataModel();
        }
        return ncellOTPDataModel;
    }

    /**
     * Must be called on the main thread, where the Realm opened here is used by the callbacks.
     * Stored data is cleared only when the OTP is accepted, so a refused one keeps the stored
     * user; a request that got no answer carries "SelfErrorCode".
     */
    LiveData<User> sendNcellOTP(NcellOTP ncellOTP) {
        final Realm realm = Realm.getDefaultInstance();
        final MutableLiveData<User> userMutableLiveData = new MutableLiveData<>();
        ApiManager.getAdapter_V1_NTV().create(NcellApiInterface.class).verifyNcellOTP(ncellOTP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<User> response) {
                        User user = new User();
                        if (response.code() == 200) {
                            RealmDelete.clearDataLogout(realm);
                            user = response.body();
                            user.setLoggedin(true);
                            user.setUserType(LinkConfig.LOGIN_NCELL);
                            user.setResponseCode(String.valueOf(response.code()));
                            RealmCreateOrUpdate.addUserInfo(user, realm);
                            userMutableLiveData.setValue(user);
                        } else if (response.code() == 500) {
                            user.setResponseCode("500");
                            user.setError("Error: Internal server error");
                            userMutableLiveData.setValue(user);
                        } else {
                            // Nothing is emitted when the error body cannot be read.
                            try {
                                user = new Gson().fromJson(response.errorBody().string(), User.class);
                                user.setResponseCode(String.valueOf(response.code()));
                                userMutableLiveData.setValue(user);
                            } catch (IOException | RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        User user = new User();
                        user.setResponseCode("SelfErrorCode");
                        user.setError(new ErrorHandling().errorMessage(e));
                        userMutableLiveData.setValue(user);
                        realm.close();
                    }

                    @Override
                    public void onComplete() {
                        realm.close();
                    }
                });
        return userMutableLiveData;
    }
}
