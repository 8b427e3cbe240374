package com.dratatix.ntv.modules.main.channels.failed_to_load_record;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.channels.FailedToLoadSuccess;
import com.dratatix.ntv.modules.main.channels.ChannelApiInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public class FailedToLoadDataModel {


    /**
     * Replaced on every request and read only inside failedToLoadSuccessLiveData.
     */
    private ChannelApiInterface channelApiInterface;
    private static FailedToLoadDataModel failedToLoadDataModel = null;
    final String logTag = this.getClass().getSimpleName();

    private FailedToLoadDataModel() {

    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static FailedToLoadDataModel getInstance() {
        if (failedToLoadDataModel == null) {
            failedToLoadDataModel = new FailedToLoadDataModel();
        }

        return failedToLoadDataModel;
    }


    /**
     * Returns a new LiveData for every call, set once later from the main thread, so callers must
     * observe this returned object and not an earlier one.
     */
    public LiveData<FailedToLoadSuccess> failedToLoadSuccessLiveData(String userToken, int channelId, int lineNo) {

        Retrofit retrofit = ApiManager.getAdapter();
        final MutableLiveData<FailedToLoadSuccess> mutableLiveData = new MutableLiveData<>();

        channelApiInterface = retrofit.create(ChannelApiInterface.class);
        channelApiInterface.getFailedToLoad(userToken, channelId, "android", lineNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<FailedToLoadSuccess>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<FailedToLoadSuccess> response) {

                        FailedToLoadSuccess otpSuccess = null;
                        Gson gson = new Gson();
                        Timber.d("responsebody" + String.valueOf(response.body()));

                        Log.d(logTag, "onNext: ");
                        // Only 200 reads the normal body; every other code, including other 2xx
                        // codes, goes through the error body.
                        if (response.code() == 200) {
                            otpSuccess = response.body();
                            otpSuccess.setResponseCode(String.valueOf(response.code()));
                        } else {
                            try {
                                // The error JSON is mapped onto the same type, so server error
                                // fields arrive in the object the UI already reads.
                                otpSuccess = gson.fromJson(response.errorBody().string(), FailedToLoadSuccess.class);
                                otpSuccess.setResponseCode(String.valueOf(response.code()));
                            } catch (Exception e) {
                                e.printStackTrace();
                                otpSuccess = new FailedToLoadSuccess();
                                otpSuccess.setResponseCode(String.valueOf(response.code()));
                                otpSuccess.setError("Server error or data malformed. Please contact your service provider.");

                            }
                        }

                        mutableLiveData.setValue(otpSuccess);
                    }

                    @Override
                    public void onError(Throwable e) {
                        FailedToLoadSuccess otpSuccess1 = new FailedToLoadSuccess();
                        // Marks a failure with no HTTP response, so observers can tell it apart
                        // from numeric codes such as "404".
                        otpSuccess1.setResponseCode("SelfErrorCode");
                        otpSuccess1.setError(new ErrorHandling().errorMessage(e));
                        mutableLiveData.setValue(otpSuccess1);

                    }

                    @Override
                    public void onComplete() {

                    }

                });
        return mutableLiveData;
    }

}
