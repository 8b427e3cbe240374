package com.dratatix.ntv.modules.login.facebook;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.login.LoginAPIInterface;
import com.dratatix.ntv.utils.ErrorHandling;
import com.dratatix.ntv.utils.realmoperations.RealmDelete;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Signs in with the Facebook account's details. The login screen stores the returned user. Reports
 * exactly one outcome to the listener on the main thread: the body on 200, else the text
 * ErrorHandling makes of the answer or the failure.
 */
public class FacebookModel implements LoginAPIInterface.FacebookDataInteractor {

    LoginAPIInterface.FacebookDataListener listener;

    public FacebookModel(LoginAPIInterface.FacebookDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void getFacebookData(String facebookId, String firstName, String lastName, String email, String avatar, String fcmToken, String model, String version, String platform) {
        ApiManager.getAdapter_V1_NTV().create(LoginAPIInterface.class).getFacebookData(facebookId, firstName, lastName, email, avatar, fcmToken, model, version, platform)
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
                        if (response.code() == 200) {
                            // The login screen stores the new user; the guest or earlier user goes
                            // first, as on the other logins.
                            Realm realm = Realm.getDefaultInstance();
                            try {
                                RealmDelete.clearDataLogout(realm);
                            } finally {
                                realm.close();
                            }
                            listener.onFinishedGettingFacebookUpdateData(response.body());
                        } else {
                            listener.onErrorGettingFacebookUpdateData(new ErrorHandling().errorMessage(response));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        listener.onErrorGettingFacebookUpdateData(new ErrorHandling().errorMessage(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
