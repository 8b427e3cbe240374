/*
 * Verifies a SmartCell OTP with the server and, when it succeeds, replaces the stored session with
 * the returned user in Realm. Each call opens a default Realm, runs the Retrofit request on the io
 * scheduler and handles callbacks on the main thread, where that Realm is written and then closed
 * in onError or onComplete. Callers receive a User in a LiveData made for that call, holding
 * either the login data or a responseCode and an error. One lazily created instance is shared by
 * all callers.
 */
package com.dratatix.ntv.modules.smartcell;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.smartcell.SmartCellOTP;
import com.dratatix.ntv.modules.ncell.ncelllogin.NcellApiInterface;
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
import retrofit2.Retrofit;

public class SmatCellOTPDataModel {

    /**
     * Recreated from the Retrofit adapter on each sendSmartCellOTP call.
     */
    private NcellApiInterface ncellApiInterface;

    final String logTag = getClass().getSimpleName();

    // Singleton Instance
    private static int objCount = 0;
    private static SmatCellOTPDataModel smatCellOTPDataModel;

    // To prevent instantiation
    private SmatCellOTPDataModel() {
    }

    // instance
    public static SmatCellOTPDataModel getInstance() {
        if (smatCellOTPDataModel == null) {
            smatCellOTPDataModel = new SmatCellOTPDataModel();
        }
        return smatCellOTPDataModel;
    }

    public LiveData<User> sendSmartCellOTP(SmartCellOTP smartCellOTP) {
        // A Realm instance is tied to the thread that opened it, and this one is used in callbacks
        // on the main thread, so this method must run on the main thread too.
        final Realm requestRealm = Realm.getDefaultInstance();

        Retrofit retrofit = ApiManager.getAdapter_V1_NTV();
        final MutableLiveData<User> userMutableLiveData = new MutableLiveData<>();

        ncellApiInterface = retrofit.create(NcellApiInterface.class);
        ncellApiInterface.verifySmartCellOTP(smartCellOTP).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<User>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<User> user) {
                Gson gson = new Gson();
                User mUser = new User();
                // On 200 the stored data is cleared, then the user is marked logged in with the
                // SmartCell login type and saved before observers are notified, so they can already
                // read it from Realm. A refusal keeps the stored user.
                if (user.code() == 200) {
                    RealmDelete.clearDataLogout(requestRealm);
                    mUser = user.body();
                    mUser.setLoggedin(true);
                    mUser.setUserType(LinkConfig.LOGIN_SMARTCELL);
                    mUser.setResponseCode(String.valueOf(user.code()));
                    RealmCreateOrUpdate.addUserInfo(mUser, requestRealm);
                    userMutableLiveData.setValue(mUser);
                } else if (user.code() == 500) {
                    mUser.setResponseCode("500");
                    mUser.setError("Error: Internal server error");
                    userMutableLiveData.setValue(mUser);
                } else {
                    try {
                        // Other statuses, e.g. 401, parse the error body as a User and keep "401"
                        // as responseCode; if reading or parsing throws, including a null result
                        // from an empty body, the LiveData gets no value.
                        mUser = gson.fromJson(user.errorBody().string(), User.class);
                        mUser.setResponseCode(String.valueOf(user.code()));
                        userMutableLiveData.setValue(mUser);
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                User mUser = new User();
                // The literal "SelfErrorCode" is used in place of an HTTP status when no response
                // arrived, and ErrorHandling derives the message from the throwable.
                mUser.setResponseCode("SelfErrorCode");
                mUser.setError(new ErrorHandling().errorMessage(e));
                userMutableLiveData.setValue(mUser);
                requestRealm.close();
            }

            @Override
            public void onComplete() {
                // After a successful onNext, onComplete closes the Realm, so the user has already
                // been written when it closes.
                requestRealm.close();
            }
        });
        return userMutableLiveData;
    }
}
