/*
 * Fetches one page of news for a list of categories and reports a single NewsData or an error
 * message to the listener. The request runs on the io scheduler and its callbacks run on the main
 * thread. HTTP statuses are handled like the main news model: 200 passes the body, 401–404 and 422
 * use the server's error body, 500 and 503 a fixed text, the rest a generic text. Transport
 * exceptions are matched by type to fixed messages.
 */
package com.dratatix.ntv.modules.main.news;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.UserError;
import com.dratatix.ntv.entity.news.NewsData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public class SelecteNewsModel implements NewsApiInterface.SelectedNewsInteractor {
    /**
     * Every callback below reaches this listener on the main thread.
     */
    NewsApiInterface.SelectedNewsListener listener;

    public SelecteNewsModel(NewsApiInterface.SelectedNewsListener listener) {
        this.listener = listener;
    }

    @Override
    public void askSelectedNewsList(List<String> category, int pageId) {
        // Uses ApiManager's local adapter; the logged value is ApiManager's base url.
        Retrofit retrofit = ApiManager.getLocalAdapter();
        Timber.d("base url %s", ApiManager.getBaseUrl());
        NewsApiInterface userInstance = retrofit.create(NewsApiInterface.class);
        // Sends the page number and the category list for one request; nothing is cached.
        userInstance.getSelectedNews(pageId, category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<NewsData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<NewsData> response) {
                        Gson gSon = new Gson();
                        if (response.code() == 200) {
                            // The single NewsData body goes straight to the listener with no Realm
                            // write.
                            listener.takeNewsCategoryList(response.body());
                        } else if ((response.code() >= 401 && response.code() <= 404) || response.code() == 422) {
                            try {
                                UserError error = gSon.fromJson(response.errorBody().string(), UserError.class);
                                listener.onError(error.getError());
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onError("Error: Internal server error");
                            }
                        } else if (response.code() == 503 || response.code() == 500) {
                            listener.onError("Error: Internal server error");
                        } else {
                            listener.onError("Error: Data could not be fetched");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null throwable produces no callback; otherwise the exception type
                        // picks the message, for example a SocketTimeoutException gives
                        // "Connection timed out." and an unmatched type gives "Internal Server
                        // Error.".
                        if (e != null) {
                            if (e instanceof HttpException) {
                                listener.onError("No Internet Connection.");
                            } else if (e instanceof UnknownHostException) {
                                listener.onError("Couldn't connect to server.");
                            } else if (e instanceof SocketTimeoutException) {
                                listener.onError("Connection timed out.");
                            } else if (e instanceof ConnectException) {
                                listener.onError("Couldn't connect to server. Please check your network connection.");
                            } else {
                                listener.onError("Internal Server Error.");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
