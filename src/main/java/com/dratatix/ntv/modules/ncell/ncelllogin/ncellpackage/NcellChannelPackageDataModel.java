/*
 * Turns a package purchase call into a LiveData result. buyPackage subscribes to the given
 * Retrofit Observable on the IO scheduler and handles the answer on the main thread. It maps each
 * HTTP response or failure to one NcellPackageSuccessResponse, which it sets on a new
 * MutableLiveData. That LiveData is returned at once, before the request finishes, so the caller
 * must observe it to get the outcome. The singleton holds no state of its own.
 */
package com.dratatix.ntv.modules.ncell.ncelllogin.ncellpackage;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.dratatix.ntv.entity.ncell.NcellPackageSuccessResponse;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Runs a channel package purchase billed to the SIM (Ncell or NTC) and wraps its outcome with its
 * response code, as SmartCellChannelPackageDataModel does for SmartCell.
 */
public class NcellChannelPackageDataModel {

    /**
     * Created lazily by getInstance; it has no fields, so sharing it shares no state between
     * purchases.
     */
    private static NcellChannelPackageDataModel ncellChannelPackageDataModel;

    private NcellChannelPackageDataModel() {
    }

    public static NcellChannelPackageDataModel getInstance() {
        if (ncellChannelPackageDataModel == null) {
            ncellChannelPackageDataModel = new NcellChannelPackageDataModel();
        }
        return ncellChannelPackageDataModel;
    }

    /**
     * 200 carries the body; 500 only the code; 401–404 and 422 the server's error body (null is
     * emitted if it cannot be read); any other status a fixed text. A request that got no answer
     * carries "SelfErrorCode".
     */
    public LiveData<NcellPackageSuccessResponse> buyPackage(Observable<Response<NcellPackageSuccessResponse>> purchase) {
        // Each call gets its own LiveData, so two purchases never overwrite each other's result.
        final MutableLiveData<NcellPackageSuccessResponse> successResponseLiveData = new MutableLiveData<>();
        // The network runs on the IO scheduler. Results come back on the main thread because
        // setValue must be called there.
        purchase.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<NcellPackageSuccessResponse>>() {
                    // The Disposable is not kept, so nothing here cancels a purchase once it has
                    // started.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<NcellPackageSuccessResponse> response) {
                        // For a non-2xx status body() is null, so this logs the text "null".
                        Timber.d("responsebody" + String.valueOf(response.body()));
                        NcellPackageSuccessResponse successResponse = null;
                        if (response.code() == 200) {
                            successResponse = response.body();
                            successResponse.setResponseCode(String.valueOf(response.code()));
                        } else if (response.code() == 500) {
                            successResponse = new NcellPackageSuccessResponse();
                            successResponse.setResponseCode(String.valueOf(response.code()));
                        } else if (response.code() >= 401 && response.code() <= 404 || response.code() == 422) {
                            try {
                                successResponse = new Gson().fromJson(response.errorBody().string(), NcellPackageSuccessResponse.class);
                                successResponse.setResponseCode(String.valueOf(response.code()));
                            } catch (IOException | RuntimeException e) {
                                e.printStackTrace();
                            }
                        } else {
                            successResponse = new NcellPackageSuccessResponse();
                            successResponse.setResponseCode(String.valueOf(response.code()));
                            successResponse.setError("Error: Data could not be fetched");
                        }
                        // Runs on the main thread because of observeOn, so setValue is valid here.
                        successResponseLiveData.setValue(successResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Uses the same type as a server answer, so observers handle every outcome
                        // through one object. The "SelfErrorCode" code tells this case apart from
                        // any HTTP status.
                        NcellPackageSuccessResponse successResponse = new NcellPackageSuccessResponse();
                        successResponse.setResponseCode("SelfErrorCode");
                        successResponse.setError(new ErrorHandling().errorMessage(e));
                        successResponseLiveData.setValue(successResponse);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return successResponseLiveData;
    }
}
