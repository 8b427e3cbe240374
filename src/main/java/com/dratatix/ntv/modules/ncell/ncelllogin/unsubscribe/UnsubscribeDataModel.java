/*
 * Turns an unsubscribe call into a LiveData result. unSubscribe subscribes to the given Retrofit
 * Observable on the IO scheduler and handles the answer on the main thread. It wraps each outcome
 * in one NcellPhoneNumberResponse tagged with a response code. The LiveData is new per call and
 * returned before the request ends. The singleton keeps no state.
 */
package com.dratatix.ntv.modules.ncell.ncelllogin.unsubscribe;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumberResponse;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * Runs the unsubscription of a SIM-billed package (Ncell or SmartCell), confirmed with an OTP,
 * and turns every outcome into one NcellPhoneNumberResponse with its response code.
 */
public class UnsubscribeDataModel {

    /**
     * Created lazily by getInstance; with no fields, sharing it shares nothing between calls.
     */
    private static UnsubscribeDataModel unsubscribeDataModel;

    private UnsubscribeDataModel() {
    }

    public static UnsubscribeDataModel getInstance() {
        if (unsubscribeDataModel == null) {
            unsubscribeDataModel = new UnsubscribeDataModel();
        }
        return unsubscribeDataModel;
    }

    /**
     * 200 carries the body; other statuses the error body read as the same type, or a fixed text
     * when it cannot be read. A request that got no answer carries "SelfErrorCode".
     */
    public LiveData<NcellPhoneNumberResponse> unSubscribe(Observable<Response<NcellPhoneNumberResponse>> unsubscription) {
        // A separate LiveData per call keeps each unsubscription's result apart.
        final MutableLiveData<NcellPhoneNumberResponse> unsubscribeLiveData = new MutableLiveData<>();
        // setValue needs the main thread, hence observeOn after the IO subscription.
        unsubscription.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<NcellPhoneNumberResponse>>() {
                    // The Disposable is discarded, so the request cannot be cancelled from here.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<NcellPhoneNumberResponse> response) {
                        NcellPhoneNumberResponse unsubscribeResponse;
                        // Every status other than 200, including 500, is read from the error body.
                        // Example: a 404 with a JSON error body yields that parsed object tagged
                        // "404". An unreadable or malformed body lands in the catch.
                        try {
                            unsubscribeResponse = response.code() == 200 ? response.body()
                                    : new Gson().fromJson(response.errorBody().string(), NcellPhoneNumberResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            unsubscribeResponse = new NcellPhoneNumberResponse();
                            unsubscribeResponse.setError("Error: Internal server error");
                        }
                        // Set after both branches, so the fallback object from the catch also
                        // carries the HTTP status.
                        unsubscribeResponse.setResponseCode(String.valueOf(response.code()));
                        unsubscribeLiveData.setValue(unsubscribeResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NcellPhoneNumberResponse unsubscribeResponse = new NcellPhoneNumberResponse();
                        // "SelfErrorCode" marks a call that produced no HTTP response, unlike the
                        // numeric codes above.
                        unsubscribeResponse.setResponseCode("SelfErrorCode");
                        unsubscribeResponse.setError(new ErrorHandling().errorMessage(e));
                        unsubscribeLiveData.setValue(unsubscribeResponse);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return unsubscribeLiveData;
    }
}
