/*
 * Runs a home search on a background thread and reports the outcome through a LiveData holder.
 * getSearchData builds the Retrofit service from the shared adapter, subscribes on the io
 * scheduler and delivers on the main thread. It turns either the response or a transport failure
 * into a SearchHomeData, which it sets on a fresh MutableLiveData. That holder is returned at
 * once, before any result arrives.
 */
package com.dratatix.ntv.modules.main.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.search.SearchHomeData;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class HomeSearchModel {
    /**
     * Shared instance, created lazily by getInstance on first use.
     */
    public static HomeSearchModel homeSearchModel;

    public static HomeSearchModel getInstance() {

        if (homeSearchModel == null) {
            homeSearchModel = new HomeSearchModel();
        }
        return homeSearchModel;

    }

    /**
     * Each call issues its own request and returns a new holder, so a caller must observe the
     * returned object; its value stays unset until the request finishes.
     */
    public LiveData<SearchHomeData> getSearchData(String movieName) {

        final MutableLiveData<SearchHomeData> mld = new MutableLiveData<>();
        ApiManager.getAdapter_V1().create(com.dratatix.ntv.modules.main.search.HomeSearchApiInterface.class)
                .searchForMovie(movieName)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<SearchHomeData>>() {

                    @Override
                    public void onNext(Response<SearchHomeData> responseBodyResponse) {
                        SearchHomeData homeData = null;
                        if (responseBodyResponse != null) {

                            // Only status 200 copies data. A 200 with an empty body, or a null
                            // response, leaves homeData null and posts null to observers.
                            if (responseBodyResponse.code() == 200) {

                                if (responseBodyResponse.body() != null) {
                                    homeData = new SearchHomeData();
                                    homeData.setResponseCode(String.valueOf(responseBodyResponse.code()));
                                    homeData.setData(responseBodyResponse.body().getData());
                                }
                            } else {

                                // Any other status yields a SearchHomeData whose code is that
                                // status and whose error text comes from the response's message
                                // header; a 404, for example, gives code "404" with that header's
                                // value.
                                try {
                                    homeData = new SearchHomeData();
                                    homeData.setResponseCode(String.valueOf(responseBodyResponse.code()));
                                    homeData.setError(responseBodyResponse.headers().get("message"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }
                        mld.setValue(homeData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        SearchHomeData homeData = new SearchHomeData();
                        // Transport failures carry the fixed code 420 instead of a server status,
                        // with the message built by ErrorHandling from the throwable.
                        homeData.setResponseCode(String.valueOf(420));
                        e.printStackTrace();
                        ErrorHandling errorHandling = new ErrorHandling();
                        homeData.setError("" + errorHandling.errorMessage(e));
                        mld.setValue(homeData);

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });


        return mld;

    }
}
