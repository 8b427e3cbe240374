/*
 * Sends a phone number to the SmartCell OTP endpoint and reports the outcome as LiveData. One
 * shared instance, made lazily by getInstance, builds a Retrofit client from ApiManager's V1
 * adapter on each call, runs the request on the io scheduler and handles callbacks on the main
 * thread. Each HTTP outcome becomes a SmartCellPhoneNumberResponse whose responseCode is the
 * status as a string; when no response arrives, responseCode is "420" and an error message is set.
 * Each call returns its own LiveData, so callers must observe the one returned by that call.
 */
package com.dratatix.ntv.modules.smartcell;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.smartcell.SmartCellPhoneNumber;
import com.dratatix.ntv.entity.smartcell.SmartCellPhoneNumberResponse;
import com.dratatix.ntv.modules.ncell.ncelllogin.NcellApiInterface;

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

public class SmartCellLoginWithNumberDataModel {
    /**
     * Replaced with a new proxy on every send call, and only read inside that call.
     */
    private NcellApiInterface ncellApiInterface;
    /**
     * Simple class name, used as the Log.d tag in onNext.
     */
    final String logTag = getClass().getSimpleName();

    // Singleton Instance
    private static int objCount = 0;
    /**
     * Set by the first getInstance call and returned to every later caller.
     */
    private static SmartCellLoginWithNumberDataModel smartCellLoginWithNumberDataModel;

    // To prevent instantiation
    private SmartCellLoginWithNumberDataModel() {
    }

    // Create Singleton
    public static SmartCellLoginWithNumberDataModel getInstance() {
        if (smartCellLoginWithNumberDataModel == null) {
            smartCellLoginWithNumberDataModel = new SmartCellLoginWithNumberDataModel();
        }
        return smartCellLoginWithNumberDataModel;
    }

    /**
     * Starts the request at once and returns before it finishes; the LiveData holds no value until
     * onNext or onError sets one on the main thread.
     */
    public LiveData<SmartCellPhoneNumberResponse> sendNcellPhoneNumberForOTP(SmartCellPhoneNumber ncellPhoneNumber) {

        Retrofit retrofit = ApiManager.getAdapter_V1_NTV();
        final MutableLiveData<SmartCellPhoneNumberResponse> ncellPhoneNumberResponseMutableLiveData = new MutableLiveData<>();

        this.ncellApiInterface = retrofit.create(NcellApiInterface.class);
        // Subscribing starts the call; onSubscribe does not keep the Disposable, so the request
        // cannot be cancelled from here.
        ncellApiInterface.sendSmartCellPhoneNumberForOTP(ncellPhoneNumber).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<SmartCellPhoneNumberResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<SmartCellPhoneNumberResponse> ncellPhoneNumberResponseResponse) {
                Gson gson = new Gson();
                Timber.d("responsebody" + String.valueOf(ncellPhoneNumberResponseResponse.body()));
                Log.d(logTag, "onNext: ");
                SmartCellPhoneNumberResponse ncellPhoneNumberResponse = null;
                // Only 200 counts as success; any other status, e.g. 400, takes the else branch,
                // parses errorBody as the same type and keeps "400" as responseCode.
                if (ncellPhoneNumberResponseResponse.code() == 200) {
                    ncellPhoneNumberResponse = ncellPhoneNumberResponseResponse.body();
                    ncellPhoneNumberResponse.setResponseCode(String.valueOf(ncellPhoneNumberResponseResponse.code()));
                } else {
                    try {
                        // The error body is read once here, and Gson returns null for an empty
                        // body, which the null check below handles.
                        ncellPhoneNumberResponse = gson.fromJson(ncellPhoneNumberResponseResponse.errorBody().string(), SmartCellPhoneNumberResponse.class);
                        if (ncellPhoneNumberResponse != null) {
                            ncellPhoneNumberResponse.setResponseCode(String.valueOf(ncellPhoneNumberResponseResponse.code()));
                        }

                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }

                }
                // If the error body can't be read or parsed, null is emitted here, so observers must handle
                // a null value.
                ncellPhoneNumberResponseMutableLiveData.setValue(ncellPhoneNumberResponse);


            }

            @Override
            public void onError(Throwable e) {
                // Reached only when no HTTP response arrives, so the fixed code "420" is set in
                // place of a status.
                SmartCellPhoneNumberResponse ncellPhoneNumberResponse = new SmartCellPhoneNumberResponse();
                ncellPhoneNumberResponse.setResponseCode("420");
                // The first matching exception type picks the message; any type not listed falls
                // through to the last message.
                if (e instanceof HttpException) {
                    ncellPhoneNumberResponse.setError("No Internet Connection.");
                } else if (e instanceof UnknownHostException) {
                    ncellPhoneNumberResponse.setError("Couldn't connect to server.");
                } else if (e instanceof SocketTimeoutException) {
                    ncellPhoneNumberResponse.setError("Connection timed out.");
                } else if (e instanceof ConnectException) {
                    ncellPhoneNumberResponse.setError("Couldn't connect to server. Please check your network connection.");
                } else {
                    ncellPhoneNumberResponse.setError("Internal Server Error.");
                }
                ncellPhoneNumberResponseMutableLiveData.setValue(ncellPhoneNumberResponse);
            }

            @Override
            public void onComplete() {
            }
        });
        return ncellPhoneNumberResponseMutableLiveData;
    }
}
