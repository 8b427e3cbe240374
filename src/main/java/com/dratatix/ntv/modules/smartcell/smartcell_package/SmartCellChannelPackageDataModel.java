/*
 * Fetches SmartCell channel package details and submits package purchases, each returning a
 * LiveData that is filled when its Retrofit call finishes. Both methods build SmartCellAPI from
 * ApiManager's default adapter, run the call on the io scheduler and handle results on the main
 * thread. HTTP responses become the response type with responseCode set to the status as a string.
 * When no response arrives, the details call posts null and the purchase call emits a
 * "SelfErrorCode" entity with a message. One lazily created instance is shared by all callers.
 */
package com.dratatix.ntv.modules.smartcell.smartcell_package;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.ncell.NcellChannelPackage;
import com.dratatix.ntv.entity.ncell.NcellPackageSuccessResponse;
import com.dratatix.ntv.modules.smartcell.SmartCellAPI;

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

public class SmartCellChannelPackageDataModel {

    /**
     * Overwritten by each call, and used only within that call.
     */
    private SmartCellAPI smartCellAPI;
    /**
     * Simple class name, used as the Log.d tag in both onNext handlers.
     */
    final String logTag = getClass().getSimpleName();

    // Singleton Instance
    private static int objCount = 0;
    /**
     * Set by the first getInstance call and returned to every later caller.
     */
    private static SmartCellChannelPackageDataModel smartCellChannelPackageDataModel;

    // To prevent instantiation
    private SmartCellChannelPackageDataModel() {
    }

    // Create Singleton
    public static SmartCellChannelPackageDataModel getInstance() {
        if (smartCellChannelPackageDataModel == null) {
            smartCellChannelPackageDataModel = new SmartCellChannelPackageDataModel();
        }
        return smartCellChannelPackageDataModel;
    }


    /**
     * Fetches package details for packageCode. Null is emitted when no HTTP response arrives.
     */
    public LiveData<NcellChannelPackage> smartCellChannelPackageLiveData(String packageCode) {
        // Uses ApiManager.getAdapter, not the V1 adapter that the login data model uses.
        Retrofit retrofit = ApiManager.getAdapter();
        final MutableLiveData<NcellChannelPackage> ncellChannelPackageMutableLiveData = new MutableLiveData<>();

        this.smartCellAPI = retrofit.create(SmartCellAPI.class);
        // onSubscribe does not keep the Disposable, so a started request cannot be cancelled from
        // here.
        smartCellAPI.getChannelSmartCellPackage(packageCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<NcellChannelPackage>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<NcellChannelPackage> ncellChannelPackageResponse) {
                Gson gson = new Gson();
                Timber.d("responsebody" + String.valueOf(ncellChannelPackageResponse.body()));
                Log.d(logTag, "onNext: ");
                NcellChannelPackage ncellChannelPackage = null;
                // Only 200 counts as success; any other status, such as 404, is parsed from
                // errorBody into the same type with "404" as responseCode.
                if (ncellChannelPackageResponse.code() == 200) {
                    ncellChannelPackage = ncellChannelPackageResponse.body();
                    ncellChannelPackage.setResponseCode(String.valueOf(ncellChannelPackageResponse.code()));
                } else {
                    try {
                        // If fromJson returns null for an empty body, setResponseCode throws, the
                        // catch handles it, and null is posted.
                        ncellChannelPackage = gson.fromJson(ncellChannelPackageResponse.errorBody().string(), NcellChannelPackage.class);
                        ncellChannelPackage.setResponseCode(String.valueOf(ncellChannelPackageResponse.code()));

                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }

                }
                // postValue queues the value for the main thread instead of delivering it inside
                // this callback, as setValue in the purchase method does.
                ncellChannelPackageMutableLiveData.postValue(ncellChannelPackage);
            }

            // A transport failure posts null, as when the error body could not be read.
            @Override
            public void onError(Throwable e) {
                ncellChannelPackageMutableLiveData.postValue(null);
            }

            @Override
            public void onComplete() {

            }
        });
        return ncellChannelPackageMutableLiveData;
    }

    /**
     * Arguments go to buySmartCellPackage in the order received. Each HTTP outcome sets exactly
     * one value, and that value is null only when a 401 to 404 or 422 error body can't be read or
     * parsed.
     */
    public LiveData<NcellPackageSuccessResponse> smartCellChannelPackageSuccessLiveData(String payment_method, int quantity, String subscription_id, String currency, String os_family, String paytmToken, String transactionToken) {

        Retrofit retrofit = ApiManager.getAdapter();
        final MutableLiveData<NcellPackageSuccessResponse> ncellPackageSuccessResponseMutableLiveData = new MutableLiveData<>();

        this.smartCellAPI = retrofit.create(SmartCellAPI.class);
        smartCellAPI.buySmartCellPackage(payment_method, quantity, subscription_id, currency, os_family, paytmToken, transactionToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<NcellPackageSuccessResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<NcellPackageSuccessResponse> ncellChannelPackageResponse) {
                Gson gson = new Gson();
                Timber.d("responsebody" + String.valueOf(ncellChannelPackageResponse.body()));
                Log.d(logTag, "onNext: ");
                NcellPackageSuccessResponse ncellPackageSuccessResponse = null;
                // There are four cases: 200 uses the body, 500 gets an empty entity with only the
                // code, 401 to 404 and 422 parse the server's error body, and any other status,
                // e.g. 400, gets a generic message.
                if (ncellChannelPackageResponse.code() == 200) {
                    ncellPackageSuccessResponse = ncellChannelPackageResponse.body();
                    ncellPackageSuccessResponse.setResponseCode(String.valueOf(ncellChannelPackageResponse.code()));
                } else if (ncellChannelPackageResponse.code() == 500) {
                    ncellPackageSuccessResponse = new NcellPackageSuccessResponse();
                    ncellPackageSuccessResponse.setResponseCode(String.valueOf(ncellChannelPackageResponse.code()));
                } else if (ncellChannelPackageResponse.code() >= 401 && ncellChannelPackageResponse.code() <= 404 || ncellChannelPackageResponse.code() == 422) {
                    try {
                        ncellPackageSuccessResponse = gson.fromJson(ncellChannelPackageResponse.errorBody().string(), NcellPackageSuccessResponse.class);
                        ncellPackageSuccessResponse.setResponseCode(String.valueOf(ncellChannelPackageResponse.code()));
                        ncellPackageSuccessResponse.setError(ncellPackageSuccessResponse.getError());

                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                } else {
                    ncellPackageSuccessResponse = new NcellPackageSuccessResponse();
                    ncellPackageSuccessResponse.setResponseCode(String.valueOf(ncellChannelPackageResponse.code()));
                    ncellPackageSuccessResponse.setError("Error: Data could not be fetched");
                }
                ncellPackageSuccessResponseMutableLiveData.setValue(ncellPackageSuccessResponse);


            }

            @Override
            public void onError(Throwable e) {
                // No response arrived, so "SelfErrorCode" is used in place of an HTTP status,
                // which lets observers tell these failures apart from server codes.
                NcellPackageSuccessResponse ncellPackageSuccessResponse = new NcellPackageSuccessResponse();
                ncellPackageSuccessResponse.setResponseCode("SelfErrorCode");
                // The first matching exception type picks the message; any type not listed,
                // including other IOExceptions, gets the last message.
                if (e instanceof HttpException) {
                    ncellPackageSuccessResponse.setError("No Internet Connection.");
                } else if (e instanceof UnknownHostException) {
                    ncellPackageSuccessResponse.setError("Couldn't connect to server.");
                } else if (e instanceof SocketTimeoutException) {
                    ncellPackageSuccessResponse.setError("Connection timed out.");
                } else if (e instanceof ConnectException) {
                    ncellPackageSuccessResponse.setError("Couldn't connect to server. Please check your network connection.");
                } else {
                    ncellPackageSuccessResponse.setError("Internal Server Error.");
                }
                ncellPackageSuccessResponseMutableLiveData.setValue(ncellPackageSuccessResponse);

            }

            @Override
            public void onComplete() {

            }
        });
        return ncellPackageSuccessResponseMutableLiveData;
    }

}
