/*
 * Sends a profile update through the Retrofit service from ApiManager and reports the outcome to
 * the listener. The request runs on the io scheduler, and results are delivered on the Android
 * main thread. Every HTTP response and every stream error is turned into exactly one listener
 * call: a success with the response body, or an error with a message string.
 */
package com.dratatix.ntv.modules.settings.account;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.UserError;
import com.dratatix.ntv.entity.UserSuccess;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import retrofit2.Response;

public class UserInforModel implements UserInfoAPIInterface.UserInfoDataInteractor{

    UserInfoAPIInterface.UpdatedDataListener listener;

    public UserInforModel(UserInfoAPIInterface.UpdatedDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void getUpdatedData(String auth, String firstName, String lastName, String phone) {

        // A new service proxy is created from the shared adapter on every update request.
        UserInfoAPIInterface userInfoAPIInterface = ApiManager.getAdapter().
                create(UserInfoAPIInterface.class);
        Observable<Response<UserSuccess>> userInfoObservable = userInfoAPIInterface.getUserInfo(auth,
                firstName, lastName,phone);

        // Subscribing starts the request; observeOn lets the listener chain update views directly.
        userInfoObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Response<UserSuccess>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<UserSuccess> response) {
                        Gson gson = new Gson();
                        // Only status 200 counts as success; the parsed body is passed on as is.
                        if (response.code() == 200) {
                            listener.onFinishedGettingUserUpdateData(response.body());
                        } else if ((response.code() >= 401 && response.code() <= 404) || response.code() == 422) {
                            try {
                                UserError errorResponse = gson.fromJson(response.errorBody().string(), UserError.class);
                                listener.onErrorGettingUserUpdateData(errorResponse.getError());
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onErrorGettingUserUpdateData("Error: Internal server error");

                            }
                        } else if (response.code() == 503 || response.code() == 500) {
                            listener.onErrorGettingUserUpdateData("Error: Internal server error");

                        } else {
                            listener.onErrorGettingUserUpdateData("Error: Data could not be fetched");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures are mapped by exception type and checked in this
                        // order; a null throwable produces no listener call at all.
                        if (e != null) {
                            if (e instanceof HttpException) {
                                listener.onErrorGettingUserUpdateData("No Internet Connection.");
                            } else if (e instanceof UnknownHostException) {
                                listener.onErrorGettingUserUpdateData("Couldn't connect to server.");
                            } else if (e instanceof SocketTimeoutException) {
                                listener.onErrorGettingUserUpdateData("Connection timed out.");
                            } else if (e instanceof ConnectException) {
                                listener.onErrorGettingUserUpdateData("Couldn't connect to server. Please check your network connection.");
                            } else {
                                listener.onErrorGettingUserUpdateData("Internal Server Error.");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
