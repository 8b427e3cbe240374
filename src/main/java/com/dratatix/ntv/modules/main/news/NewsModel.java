/*
 * Loads news over Retrofit with RxJava and reports the outcome to a listener. Requests run on the
 * io scheduler and their callbacks run on the Android main thread, where the Realm cache is
 * written. A full-list success first clears every cached NewsData, then saves the new list, closes
 * Realm and hands the list to the listener. A paginated success passes its single NewsData
 * straight through without caching. Both paths turn HTTP statuses into messages the same way:
 * 401–404 and 422 use the server's error body, 500 and 503 a fixed text, anything else a generic
 * failure, and transport errors go through ErrorHandling.
 */
package com.dratatix.ntv.modules.main.news;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.UserError;
import com.dratatix.ntv.entity.news.NewsData;
import com.dratatix.ntv.entity.news.NewsDataCategoryWise;
import com.dratatix.ntv.utils.ErrorHandling;
import com.dratatix.ntv.utils.realmoperations.RealmCreateOrUpdate;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public class NewsModel implements NewsApiInterface.NewsInteractor {
    /**
     * Gets every result and error message, always on the main thread because of observeOn.
     */
    NewsApiInterface.NewsListener listener;

    public NewsModel(NewsApiInterface.NewsListener listener) {
        this.listener = listener;
    }
    @Override
    public void askNewsList(int id) {
        Retrofit retrofit = ApiManager.getAdapter();
        // Logs the adapter's base url; the request below is given a complete address of its own.
        Timber.d("base url %s", ApiManager.getBaseUrl());
        NewsApiInterface userInstance = retrofit.create(NewsApiInterface.class);
        // subscribeOn moves the network call to io, and observeOn brings onNext and onError back
        // to the main thread, which the Realm work in onNext relies on.
        userInstance.getNewsData("https://tvportal.example/wp-json/api/v2/catposts/")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<NewsDataCategoryWise>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<NewsDataCategoryWise> response) {
                        Gson gSon = new Gson();
                        // Only exactly 200 counts as success; a 201 or 204, for example, falls to
                        // the final else.
                        if (response.code() == 200) {
                            // Opened on the main thread, where this callback runs, and closed once
                            // the cache is saved.
                            Realm realm = Realm.getDefaultInstance();
                            // Deleting all NewsData in its own transaction before saving means the
                            // cache holds only the latest response, not a merge with older
                            // categories.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.delete(NewsData.class);
                                }
                            });
                            RealmCreateOrUpdate.saveNewsRealm(response.body().getData(),realm);
                            // Closed before the listener call; the listener gets the list from the
                            // response body, not Realm-managed objects.
                            realm.close();
                            listener.takeNewsList(response.body().getData());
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
                        e.printStackTrace();
                        // Covers failures with no HTTP status, such as a missing connection;
                        // ErrorHandling turns the exception into display text.
                        String msg = new ErrorHandling().errorMessage(e);
                        listener.onError(msg);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void askPaginatedNewsList(String lastId) {
        Retrofit retrofit = ApiManager.getAdapter();
        Timber.d("paginated %s", lastId);
        NewsApiInterface userInstance = retrofit.create(NewsApiInterface.class);
        // lastId is passed unchanged to the paginated endpoint; the result is not written to
        // Realm.
        userInstance.getNewsDataPaginated(lastId)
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
                            // The single NewsData body goes straight to the listener.
                            listener.takePaginatedNewsList(response.body());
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
                        e.printStackTrace();
                        String msg = new ErrorHandling().errorMessage(e);
                        listener.onError(msg);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
