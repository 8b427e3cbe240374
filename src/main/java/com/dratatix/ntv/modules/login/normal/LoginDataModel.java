/*
 * Sends the login credentials and device details to one of two server endpoints, chosen by the
 * group id, and turns the HTTP result into a callback on the listener. The request runs on the io
 * scheduler and its result is handled on the Android main thread. On status 200 it clears stored
 * data, tags the user with a login type, writes a popup-message record and the user into Realm,
 * then reports success; any other status or a failed request becomes an error string. One Realm
 * instance is opened in the constructor and used by every response this object handles.
 */
package com.dratatix.ntv.modules.login.normal;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.PopupMessage;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.UserError;
import com.dratatix.ntv.modules.login.LoginAPIInterface;
import com.dratatix.ntv.utils.ErrorHandling;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmCreateOrUpdate;
import com.dratatix.ntv.utils.realmoperations.RealmDelete;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import retrofit2.Response;

import timber.log.Timber;

public class LoginDataModel implements LoginAPIInterface.LoginDataInteractor {

    /**
     * Receives the outcome of each request, either the stored user or a display-ready error
     * message.
     */
    LoginAPIInterface.LoginDataListener listener;
    /**
     * Realm instances may only be used on the thread that opened them; the constructor runs from
     * the login activity's onCreate through the presenter, which is why results are observed on
     * the main thread.
     */
    private Realm realm;

    public LoginDataModel(LoginAPIInterface.LoginDataListener listener) {
        this.listener = listener;
        this.realm = Realm.getDefaultInstance();
    }

    @Override
    public void getLoginData(String username, String password, String fcmToken, String model, String version, String
            platform, int groupId) {


        // A groupId of 0 selects getNormalData on the V1 adapter, and the group id is not sent.
        // Any other value, for example 8, is passed to getISPData on the V5 adapter.
        Observable<Response<User>> view = groupId == 0 ? ApiManager.getAdapter_V1_NTV().create(LoginAPIInterface.class)
                .getNormalData(username, password, fcmToken, model, version, platform) : ApiManager.getAdapter_V5()
                .create(LoginAPIInterface.class)
                .getISPData(username, password, groupId, fcmToken, model, version, platform);

        // The network call runs on an io thread; observeOn moves onNext and onError back to the
        // main thread, so the Realm writes and the listener callbacks below happen there.
        view.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<User> response) {
                        Gson gson = new Gson();
                        // Dispatch by status: 200 is success; 401 to 404 and 422 carry a server
                        // message; 500 and 503 get a fixed message; anything else, including other
                        // 2xx codes such as 201, gets the generic fetch error.
                        if (response.code() == 200) {
                            // Stored data is cleared only when the log-in succeeds, so a refused
                            // one keeps the stored user.
                            RealmDelete.clearDataLogout(realm);
                            final User user = response.body();
                            user.setLoggedin(true);
                            // The group is compared as an exact string, so only "8" or "15" mark
                            // an ISP login; every other value, such as "08", is stored as a normal
                            // login.
                            if (user.getUserGroup().equals("8")
                                    || user.getUserGroup().equals("15")) {
                                user.setUserType(LinkConfig.LOGIN_ISP);
                            } else {
                                user.setUserType(LinkConfig.LOGIN_NORMAL);
                            }
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // A PopupMessage is written whether or not the server sent
                                    // one; without a popup or its title, the record holds empty
                                    // strings for every field.
                                    PopupMessage popupMessage = new PopupMessage();
                                    if (user.getPopupMessage() != null && user.getPopupMessage().getTitle() != null) {
                                        Timber.e("PopUp New");
                                        popupMessage.setTitle(user.getPopupMessage().getTitle());
                                        popupMessage.setBody(user.getPopupMessage().getBody());
                                        popupMessage.setImage(user.getPopupMessage().getImage());
                                    } else {
                                        Timber.e("PopUp Old");
                                        popupMessage.setTitle("");
                                        popupMessage.setBody("");
                                        popupMessage.setImage("");
                                        popupMessage.setType("");
                                    }
                                    realm.insertOrUpdate(popupMessage);
                                }
                            });
                            // The user is linked to the first PopupMessage read back from Realm
                            // rather than to the object in the response.
                            user.setPopupMessage(realm.where(PopupMessage.class).findFirst());
                            RealmCreateOrUpdate.addUserInfo(user, realm);
                            listener.onFinishedGettingLoginUpdateData(user);
                        } else if (response.code() >= 401 && response.code() <= 404 || response
                                .code() == 422) {
                            try {
                                // The error body is parsed as UserError JSON. An unreadable or
                                // non-JSON body throws; an empty body makes Gson return null, so
                                // getError throws. Both cases end in the catch with the internal
                                // server error message.
                                UserError userError = gson.fromJson(response.errorBody().string(), UserError.class);
                                listener.onErrorGettingLoginUpdateData(userError.getError());
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onErrorGettingLoginUpdateData("Error: Internal server error");
                            }
                        } else if (response.code() == 503 || response.code() == 500) {
                            listener.onErrorGettingLoginUpdateData("Error: Internal server error");
                        } else {
                            listener.onErrorGettingLoginUpdateData("Error: Data could not be fetched");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // onError covers failures that produced no HTTP response, and
                        // ErrorHandling turns the throwable into the message shown to the user.
                        ErrorHandling errorHandling = new ErrorHandling();
                        String error = errorHandling.errorMessage(e);
                        listener.onErrorGettingLoginUpdateData(error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
