/*
 * Fetches voting data for this device and publishes the outcome as LiveData. Every server error or
 * network failure becomes a VotingDataResponse carrying a response code and error text.
 * getInstance creates one shared instance lazily. getVotingData starts the request on an io
 * thread, delivers the result on the main thread, and returns its LiveData immediately, before any
 * value is set.
 */
package com.dratatix.ntv.modules.voting;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.UserError;
import com.dratatix.ntv.entity.voting.VotingDataResponse;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.Utils;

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

public class VotingDataModel {

    public static VotingDataModel votingDataModel;

    /**
     * Created on the first call; every later call returns the same object.
     */
    public static VotingDataModel getInstance() {
        if (votingDataModel == null)
            votingDataModel = new VotingDataModel();
        return votingDataModel;
    }

    public LiveData<VotingDataResponse> getVotingData(String authString) {
        // A new LiveData per call, so each caller observes only its own request.
        final MutableLiveData<VotingDataResponse> liveData = new MutableLiveData<>();

        Observable<Response<VotingDataResponse>> votingDataObservable = ApiManager
                .getAdapter_V1()
                .create(VotingApiInterface.class)
                .getVotingData(authString, Utils.fetchDeviceInfo());

        votingDataObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<VotingDataResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<VotingDataResponse> response) {
                        VotingDataResponse contestantData = null;
                        Gson gson = new Gson();
                        // A 200 with a null body leaves contestantData null, and observers receive
                        // null.
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                contestantData = response.body();
                                contestantData.setResponseCode(200);
                            }
                        } else {

                            // For other codes, the error text is chosen in this order: the "error"
                            // header, then fixed texts for 404 and 500, then the parsed error
                            // body. For example, a 403 whose header error is "Forbidden" gives
                            // "[403]Forbidden".
                            contestantData = new VotingDataResponse();
                            contestantData.setResponseCode(response.code());
                            if (response.headers().get("error") != null) {
                                contestantData.setError("[" + response.code() + "]" + response.headers().get("error"));
                            } else if (response.code() == 404) {
                                contestantData.setError("[404]" + LinkConfig.ERROR_404);
                            } else if (response.code() == 500) {
                                contestantData.setError("[500]Error: Internal server error");
                            } else {
                                // Any exception while parsing the error body is caught, leaving
                                // the response code set but no error text.
                                try {
                                    UserError userError = gson.fromJson(response.errorBody().charStream(), UserError.class);
                                    contestantData.setError("[" + response.code() + "]" + userError.getError());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        liveData.setValue(contestantData);
                    }

                    @Override
                    public void onError(Throwable error) {
                        VotingDataResponse errorData = new VotingDataResponse();
                        // 800 lies outside HTTP status codes, so observers can tell transport
                        // failures from server replies.
                        errorData.setResponseCode(800);
                        error.printStackTrace();
                        // The exception type picks the message; anything not listed gets the
                        // generic timeout text.
                        if (error instanceof HttpException) {
                            errorData.setError(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (error instanceof UnknownHostException) {
                            errorData.setError(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (error instanceof SocketTimeoutException) {
                            errorData.setError(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (error instanceof ConnectException) {
                            errorData.setError(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            errorData.setError("TIME OUT Please check you connection.");
                        }
                        liveData.setValue(errorData);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Returned before the request finishes, so its value stays unset until onNext or onError
        // runs.
        return liveData;
    }
}
