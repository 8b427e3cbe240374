/*
 * Runs the VOD detail request from MovieNTVAPIInterface off the main thread and publishes one
 * VodNTV per call into a fresh LiveData. A successful body is tagged with its status code. HTTP
 * errors and transport failures become VodNTV objects carrying a code and error text, so observers
 * read the outcome from the entity rather than from exceptions.
 */
package com.dratatix.ntv.modules.main.movies.vodntv;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.VodNTV;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class VODDataModel {

    public static VODDataModel vodDataModel;

    /**
     * Lazily creates the shared instance on the first call; later calls return the same object.
     */
    public static VODDataModel getInstance() {
        if (vodDataModel == null)
            vodDataModel = new VODDataModel();

        return vodDataModel;
    }

    /**
     * Returns the LiveData at once, empty until the request finishes; the observer below sets its
     * value on the main thread.
     */
    public LiveData<VodNTV> sendMovie(String authHeader, String type, String slug) {

        MutableLiveData<VodNTV> vodNTVLiveData = new MutableLiveData<>();
        ApiManager.getAdapter_V1().create(MovieNTVAPIInterface.class)
                .checkVod(authHeader, type, slug)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<VodNTV>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<VodNTV> vodNTVResponse) {
                        // Stays null when the response is null or when a 200 arrives with no body,
                        // so observers must accept a null value.
                        VodNTV vodNTV = null;
                        if (vodNTVResponse != null) {
                            if (vodNTVResponse.code() == 200) {
                                if (vodNTVResponse.body() != null) {
                                    vodNTV = vodNTVResponse.body();
                                    vodNTV.setResponseCode(String.valueOf(vodNTVResponse.code()));
                                }
                            } else {
                                // For a non-200 code, e.g. 401, builds a VodNTV with responseCode
                                // "401" and the error text taken from the "message" response
                                // header.
                                try {
                                    vodNTV = new VodNTV();
                                    vodNTV.setResponseCode(String.valueOf(vodNTVResponse.code()));
                                    vodNTV.setError(vodNTVResponse.headers().get("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        vodNTVLiveData.setValue(vodNTV);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures have no HTTP status, so they are reported
                        // with the code "420" and a message from ErrorHandling.
                        VodNTV vodNTV = new VodNTV();
                        vodNTV.setResponseCode(String.valueOf(420));
                        e.printStackTrace();
                        vodNTV.setError(new ErrorHandling().errorMessage(e));
                        vodNTVLiveData.setValue(vodNTV);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return vodNTVLiveData;
    }
}
