/*
 * Sends a buy-button tracking report through BuyTrackAPIInterface and turns the reply into a
 * FailedToLoadSuccess delivered through LiveData. The request runs on the IO scheduler and the
 * result is set on the main thread. Each call returns a new LiveData that starts empty and gets
 * its value once the call ends. HTTP replies of any status arrive in onNext, and failures to get a
 * reply arrive in onError.
 */
package com.dratatix.ntv.modules.track_buy_intrested;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.channels.FailedToLoadSuccess;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public class TrackBuyDataModel {

    private static TrackBuyDataModel trackBuyDataModel;
    private BuyTrackAPIInterface buyTrackAPIInterface;

    private TrackBuyDataModel() {
    }

    /**
     * Creates the shared instance on first use and returns that same object on later calls.
     */
    public static TrackBuyDataModel getInstance() {
        if (trackBuyDataModel == null) {
            trackBuyDataModel = new TrackBuyDataModel();
        }
        return trackBuyDataModel;
    }

    public LiveData<FailedToLoadSuccess> sendTrackData(String auth, int productId, String type, String duration) {

        Retrofit retrofit = ApiManager.getAdapter();


        final MutableLiveData<FailedToLoadSuccess> responseData = new MutableLiveData<>();
        // The API proxy is rebuilt on every call and stored in the field, so the field holds only
        // the proxy from the most recent call.
        buyTrackAPIInterface = retrofit.create(BuyTrackAPIInterface.class);
        // Observing on the main thread is required because MutableLiveData.setValue must be called
        // on the main thread.
        buyTrackAPIInterface.getChannelNcellPackage(auth , productId , type , duration)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<FailedToLoadSuccess>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<FailedToLoadSuccess> response) {
                Gson gson = new Gson();
                FailedToLoadSuccess strSelfMessage = null;

                Timber.d("responsebody"+ response.body());
                Log.d("Fabric", "onNext: ");

                // For status 200 the parsed body is passed on with "200" stamped as its
                // responseCode; an empty body leaves strSelfMessage null, so observers receive
                // null.
                if (response.code() == 200) {
                    strSelfMessage = response.body();
                    if (strSelfMessage != null) {
                        strSelfMessage.setResponseCode(String.valueOf(response.code()));
                    }
                } else if (response.code() != 200) {
                    try {
                        if (response.errorBody() != null) {
                            strSelfMessage = gson.fromJson(response.errorBody().string(), FailedToLoadSuccess.class);
                        }
                        if (strSelfMessage != null) {
                            strSelfMessage.setResponseCode(String.valueOf(response.code()));
                        }
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }
                }

                responseData.setValue(strSelfMessage);
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures get the marker "SelfErrorCode" instead of an HTTP status, so
                // observers can tell them apart from server replies. The message comes from the
                // first matching exception type, and any other throwable falls to the last branch.
                FailedToLoadSuccess strSelfMessage = new FailedToLoadSuccess();
                strSelfMessage.setResponseCode("SelfErrorCode");

                if (e instanceof HttpException) {
                    strSelfMessage.setError("No Internet Connection.");
                } else if (e instanceof UnknownHostException) {
                    strSelfMessage.setError("Couldn't connect to server.");
                } else if (e instanceof SocketTimeoutException) {
                    strSelfMessage.setError("Connection timed out.");
                } else if (e instanceof ConnectException) {
                    strSelfMessage.setError("Couldn't connect to server. Please check your network connection.");
                } else {
                    strSelfMessage.setError("Internal Server Error.");
                }

                responseData.setValue(strSelfMessage);
            }

            @Override
            public void onComplete() {

            }
        });

        return responseData;
    }
}
