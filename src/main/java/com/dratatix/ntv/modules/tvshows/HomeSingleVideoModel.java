/*
 * Requests stream details for a video through HomeSingleVideoApiInterface and posts the outcome as
 * a StreamData on a new LiveData for each call. Work runs on the IO scheduler and results are set
 * on the main thread, as setValue requires. Successful replies pass the body through. Other HTTP
 * statuses and transport failures become a StreamData carrying a response code and an error text,
 * so observers check the code rather than expecting an exception.
 */
package com.dratatix.ntv.modules.tvshows;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.UserError;
import com.dratatix.ntv.utils.LinkConfig;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HomeSingleVideoModel {


    public static HomeSingleVideoModel homeSingleVideoModel;




    /**
     * Creates the shared instance on first call and returns it afterwards. The field is public
     * static, so other code can also read or replace it.
     */
    public static HomeSingleVideoModel getInstance() {

        if (homeSingleVideoModel == null) {
            homeSingleVideoModel = new HomeSingleVideoModel();
        }

        return homeSingleVideoModel;
    }




    public LiveData<StreamData> getStreamUrl(String token, String streamUrl) {



        final MutableLiveData<StreamData> streamDataLiveData = new MutableLiveData<>();

        // Retrofit resolves a relative streamUrl against this adapter's base URL and uses an
        // absolute streamUrl as given.
        Retrofit retrofit = ApiManager.getAdapter_V1_NTV();
        HomeSingleVideoApiInterface verifyApi = retrofit.create(HomeSingleVideoApiInterface.class);

        verifyApi.getStreamUrl(token,streamUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<StreamData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<StreamData> response) {
                        Gson gson = new Gson();
                        StreamData streamData = null;
                        // Status 200 with a body gets responseCode 200. A 200 with no body posts
                        // null, so observers must handle a null value.
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                streamData = response.body();
                                streamData.setResponseCode(200);
                            }else {
                                streamData = null;
                            }
                        } else {
                            // For other statuses the error text always starts with the bracketed
                            // code. An "error" response header takes precedence, so a 403 with
                            // header "error: Expired" yields "[403]Expired". Otherwise 404 and 500
                            // get fixed texts, and remaining codes read the error body as
                            // UserError.
                            streamData = new StreamData();
                            streamData.setResponseCode(response.code());
                            if (response.headers().get("error") != null) {
                                streamData.setError("[" + response.code() + "]" + response.headers().get("error"));
                            } else if (response.code() == 404) {
                                streamData.setError("[404]" + LinkConfig.ERROR_404);
                            } else if (response.code() == 500) {
                                streamData.setError("[500]Error: Internal server error");
                            } else {
                                try {
                                    UserError error = gson.fromJson(response.errorBody().charStream(), UserError.class);
                                    streamData.setError("[" + response.code() + "]" + error.getError());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        streamDataLiveData.setValue(streamData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        StreamData streamData = new StreamData();
                        // Code 800 marks a failure where no HTTP reply was received, kept apart
                        // from real status codes; the error text comes from the first matching
                        // exception type.
                        streamData.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            streamData.setError(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            streamData.setError(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            streamData.setError(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            streamData.setError(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            streamData.setError("TIME OUT Please check you connection.");
                        }
                        streamDataLiveData.setValue(streamData);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return streamDataLiveData;
    }
}
