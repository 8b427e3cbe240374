/*
 * A lazily created singleton that holds no request state of its own. Each call builds the Retrofit
 * service, runs the request on the io scheduler and delivers the answer on the main thread into a
 * fresh MutableLiveData. That LiveData is returned at once and filled later.
 * NcellLoginWithNumberViewModel keeps it for the screen.
 */
package com.dratatix.ntv.modules.ncell.ncelllogin;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumber;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumberResponse;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Requests an OTP for an Ncell number and turns every outcome into an NcellPhoneNumberResponse
 * with a response code, as SmartCellLoginWithNumberDataModel does for SmartCell.
 */
public class NcellLoginWithNumberDataModel {

    private static NcellLoginWithNumberDataModel ncellLoginWithNumberDataModel;

    private NcellLoginWithNumberDataModel() {
    }

    public static NcellLoginWithNumberDataModel getInstance() {
        if (ncellLoginWithNumberDataModel == null) {
            ncellLoginWithNumberDataModel = new NcellLoginWithNumberDataModel();
        }
        return ncellLoginWithNumberDataModel;
    }

    /**
     * 200 carries the body; any other status is read from the error body as the same type, and
     * null is emitted if that cannot be read. A request that got no answer carries "420".
     */
    LiveData<NcellPhoneNumberResponse> sendNcellPhoneNumberForOTP(NcellPhoneNumber ncellPhoneNumber) {
        // A new LiveData per call keeps each request's result apart from earlier ones.
        final MutableLiveData<NcellPhoneNumberResponse> ncellPhoneNumberResponseLiveData = new MutableLiveData<>();
        // observeOn the main thread is required because setValue may only be called there.
        ApiManager.getAdapter_V1_NTV().create(NcellApiInterface.class).sendNcellPhoneNumberForOTP(ncellPhoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<NcellPhoneNumberResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<NcellPhoneNumberResponse> response) {
                        // For a non-2xx answer body() is null, so this logs "null".
                        Timber.d("responsebody" + String.valueOf(response.body()));
                        NcellPhoneNumberResponse ncellPhoneNumberResponse = null;
                        try {
                            // Only 200 counts as success. For example, a 400 whose error body is
                            // JSON is parsed into the same type and tagged "400". Another 2xx
                            // status has no error body, so it lands in the catch and null is
                            // emitted.
                            ncellPhoneNumberResponse = response.code() == 200 ? response.body()
                                    : new Gson().fromJson(response.errorBody().string(), NcellPhoneNumberResponse.class);
                            ncellPhoneNumberResponse.setResponseCode(String.valueOf(response.code()));
                        } catch (IOException | RuntimeException e) {
                            e.printStackTrace();
                        }
                        // Runs even when parsing failed, so observers must handle a null value.
                        ncellPhoneNumberResponseLiveData.setValue(ncellPhoneNumberResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NcellPhoneNumberResponse ncellPhoneNumberResponse = new NcellPhoneNumberResponse();
                        // "420" is a marker set here for a failed request, not a status returned
                        // by the server.
                        ncellPhoneNumberResponse.setResponseCode("420");
                        ncellPhoneNumberResponse.setError(new ErrorHandling().errorMessage(e));
                        ncellPhoneNumberResponseLiveData.setValue(ncellPhoneNumberResponse);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return ncellPhoneNumberResponseLiveData;
    }
}
