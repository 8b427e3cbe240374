/*
 * Performs the notification HTTP calls and turns each reply into a LiveData value the UI can
 * observe. Every method builds the Retrofit service, runs the call on the IO scheduler and handles
 * the reply on the main thread. It returns a new MutableLiveData that receives the mapped result.
 * Status codes become a response object carrying responseCode and, on failure, an error message; a
 * transport error sets responseCode to SelfErrorCode. One shared instance is created lazily by
 * getInstance.
 */
package com.dratatix.ntv.modules.notification;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.channels.FailedToLoadSuccess;
import com.dratatix.ntv.entity.notification.NotificationResponse;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;


import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public class NotificationDataModel {

    /**
     * Lazily created shared instance; NotificationViewModel reaches the calls through getInstance.
     */
    private static NotificationDataModel notificationDataModel;
    /**
     * Recreated from the Retrofit adapter on every call instead of being kept between calls.
     */
    private NotificationApiInterface notificationApiInterface;
    final String logTag = getClass().getSimpleName();
    private static int objCount = 0;

    public static NotificationDataModel getInstance() {
        if (notificationDataModel == null) {
            notificationDataModel = new NotificationDataModel();
        }
        return notificationDataModel;
    }

    private NotificationDataModel() {
    }


    /**
     * Fetches one page of notifications. A 200 gives the body; 401 to 404 and 422 give the error
     * body parsed as NotificationResponse; 500 gives a fixed internal-error message; any other
     * status posts null. Example: a 403 with a readable JSON body yields responseCode "403" and
     * the server's error text, while a 503 yields null.
     */
    public LiveData<NotificationResponse> sendNotification(String authorization
            ,int page) {
        Retrofit retrofit = ApiManager.getAdapter();
        // A fresh LiveData per call means each page request is observed separately, which is why
        // the activity re-observes after every request.
        final MutableLiveData<NotificationResponse> notifyResponse = new MutableLiveData<>();
        notificationApiInterface = retrofit.create(NotificationApiInterface.class);
        notificationApiInterface.sendNotification(authorization,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<NotificationResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<NotificationResponse> responseBodyResponse) {
                        NotificationResponse modelDataResponse = null;
                        Gson gson = new Gson();
                        NotificationResponse errorEntity = null;
                        Timber.d("responsebody" + String.valueOf(responseBodyResponse.body()));
                        Log.d(logTag, "onNext: ");
                        // Only 200 counts as success, so other 2xx statuses fall through to null;
                        // the status is copied into responseCode as text so the activity can
                        // compare it with "200".
                        if (responseBodyResponse.code() == 200) {
                            modelDataResponse = responseBodyResponse.body();
                            modelDataResponse.setResponseCode(String.valueOf(responseBodyResponse.code()));

                        } else if ((responseBodyResponse.code() >= 401 && responseBodyResponse.code() <= 404) || responseBodyResponse.code() == 422) {
                            try {
                                // The error body is parsed with the same class as a success body,
                                // so the error fields come from the server's JSON.
                                errorEntity = gson.fromJson(responseBodyResponse.errorBody().string(), NotificationResponse.class);
                                errorEntity.setResponseCode(String.valueOf(responseBodyResponse.code()));
                                errorEntity.setError(errorEntity.getError());
                                modelDataResponse = errorEntity;
                            } catch (Exception e) {
                                e.printStackTrace();
                                NotificationResponse notificationResponse = new NotificationResponse();
                                notificationResponse.setResponseCode(String.valueOf(responseBodyResponse.code()));
                                notificationResponse.setError("Server error or data malformed. Please contact your service provider.");
                                modelDataResponse = notificationResponse;
                            }

                        } else if (responseBodyResponse.code() == 500) {
                            NotificationResponse notificationResponse = new NotificationResponse();
                            notificationResponse.setResponseCode(String.valueOf(responseBodyResponse.code()));
                            notificationResponse.setError("Error: Internal server error");
                            modelDataResponse = notificationResponse;
                        }
                        // Posted even when no branch matched, so observers receive null for
                        // statuses outside the mapped set.
                        notifyResponse.setValue(modelDataResponse);

                    }

                    @Override
                    public void onError(Throwable e) {
                        NotificationResponse responseModel = new NotificationResponse();
                        responseModel.setResponseCode("SelfErrorCode");
                        responseModel.setError(new ErrorHandling().errorMessage(e));
                        notifyResponse.setValue(responseModel);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return notifyResponse;
    }



    /**
     * Same mapping as sendNotification, but without the 500 case. Other statuses, or an
     * error body that can't be read or parsed, post null.
     */
    public LiveData<FailedToLoadSuccess> updateNotification(String authorization
                                                              ) {
        Retrofit retrofit = ApiManager.getAdapter();
        final MutableLiveData<FailedToLoadSuccess> notifyResponseData = new MutableLiveData<>();
        notificationApiInterface = retrofit.create(NotificationApiInterface.class);
        // Calls the seen endpoint; the activity starts this request without observing its result.
        notificationApiInterface.updateNotification(authorization)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<FailedToLoadSuccess>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<FailedToLoadSuccess> responseBodyResponse) {
                        FailedToLoadSuccess modelDataResponse = null;
                        Gson gson = new Gson();
                        FailedToLoadSuccess errorEntity = null;
                        Timber.d("responsebody" + String.valueOf(responseBodyResponse.body()));
                        Log.d(logTag, "onNext: ");
                        if (responseBodyResponse.code() == 200) {
                            modelDataResponse = responseBodyResponse.body();
                            modelDataResponse.setResponseCode(String.valueOf(responseBodyResponse.code()));

                        } else if ((responseBodyResponse.code() >= 401 && responseBodyResponse.code() <= 404) || responseBodyResponse.code() == 422) {
                            try {
                                errorEntity = gson.fromJson(responseBodyResponse.errorBody().string(), FailedToLoadSuccess.class);
                                errorEntity.setResponseCode(String.valueOf(responseBodyResponse.code()));
                                modelDataResponse = errorEntity;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        notifyResponseData.setValue(modelDataResponse);

                    }

                    @Override
                    public void onError(Throwable e) {
                        FailedToLoadSuccess responseModel = new FailedToLoadSuccess();
                        responseModel.setResponseCode("SelfErrorCode");
                        responseModel.setError(new ErrorHandling().errorMessage(e));
                        notifyResponseData.setValue(responseModel);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return notifyResponseData;
    }


    /**
     * Records a click on the notification with the given id. Replies are mapped as in
     * updateNotification: the body for 200, the parsed error body for 401 to 404 and 422, null
     * otherwise or when the error body can't be read, and SelfErrorCode on a transport failure.
     */
    public LiveData<FailedToLoadSuccess> clickNotification(String authorization
            ,int id) {
        Retrofit retrofit = ApiManager.getAdapter();
        final MutableLiveData<FailedToLoadSuccess> notifyResponseData = new MutableLiveData<>();
        notificationApiInterface = retrofit.create(NotificationApiInterface.class);
        notificationApiInterface.clickNotification(authorization,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<FailedToLoadSuccess>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<FailedToLoadSuccess> responseBodyResponse) {
                        FailedToLoadSuccess modelDataResponse = null;
                        Gson gson = new Gson();
                        FailedToLoadSuccess errorEntity = null;
                        Timber.d("responsebody" + String.valueOf(responseBodyResponse.body()));
                        Log.d(logTag, "onNext: ");
                        if (responseBodyResponse.code() == 200) {
                            modelDataResponse = responseBodyResponse.body();
                            modelDataResponse.setResponseCode(String.valueOf(responseBodyResponse.code()));

                        } else if ((responseBodyResponse.code() >= 401 && responseBodyResponse.code() <= 404) || responseBodyResponse.code() == 422) {
                            try {
                                errorEntity = gson.fromJson(responseBodyResponse.errorBody().string(), FailedToLoadSuccess.class);
                                errorEntity.setResponseCode(String.valueOf(responseBodyResponse.code()));
                                modelDataResponse = errorEntity;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        notifyResponseData.setValue(modelDataResponse);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same transport-failure handling as the other two calls, so callers can
                        // test for SelfErrorCode the same way for all three.
                        FailedToLoadSuccess responseModel = new FailedToLoadSuccess();
                        responseModel.setResponseCode("SelfErrorCode");
                        responseModel.setError(new ErrorHandling().errorMessage(e));
                        notifyResponseData.setValue(responseModel);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return notifyResponseData;
    }

}
