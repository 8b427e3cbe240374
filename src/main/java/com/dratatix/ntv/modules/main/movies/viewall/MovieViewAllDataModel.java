/*
 * Loads one page of a movie category from the server and reports the result to a
 * MovieViewAllListener on the main thread. The request runs on the io scheduler. On a 200 response
 * the data goes straight to the listener. When sectionType isn't "viewAll", an asynchronous Realm
 * transaction first appends its movies to the matching category in the stored MovieData. Other
 * status codes become error strings, parsed from the error body where the code allows. The
 * listener set at construction receives either the page data or an error message.
 */
package com.dratatix.ntv.modules.main.movies.viewall;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.UserError;
import com.dratatix.ntv.entity.movies.Category;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.movies.MovieData;
import com.dratatix.ntv.entity.movies.MovieViewAllData;
import com.dratatix.ntv.modules.main.movies.MovieApiInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public class MovieViewAllDataModel implements MovieApiInterface.MovieViewAllInteractor {
    /**
     * Receives every result; MovieViewAllPresImpl passes itself here.
     */
    MovieApiInterface.MovieViewAllListener listener;
    final String logTag = getClass().getSimpleName();


    Realm realm;

    public MovieViewAllDataModel(MovieApiInterface.MovieViewAllListener listener) {
        this.listener = listener;
        // A Realm instance is opened for each stored page on the main thread, where
        // executeTransactionAsync delivers its callbacks, and closed once they run.
    }

    @Override
    public void getMoviePlayData(String authToken, int categoryId, final int page, final int tabPosition, final String sectionType, String sectionCategory) {
        Log.d(logTag, "getMoviePlayData: ");
        // A new API interface is created on each call from the Retrofit instance that ApiManager
        // supplies.
        Retrofit retrofit = ApiManager.getAdapter_V4();
        MovieApiInterface movieApiInterface;
        movieApiInterface = retrofit.create(MovieApiInterface.class);
        movieApiInterface.getCategoryData(authToken, categoryId, page, sectionCategory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<MovieViewAllData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<MovieViewAllData> movieDataResponse) {
                        Gson gson = new Gson();
                        if (movieDataResponse.code() == 200) {
                            Timber.d("onResponse: 200,");
                            final MovieViewAllData data = movieDataResponse.body();
                            // The comparison ignores case, so "viewall" also skips storage. Any
                            // other value, including the "" sent by MovieListFragmentForViewAll,
                            // stores the page first.
                            if (!sectionType.equalsIgnoreCase("viewAll")) {
                                // append the loaded movies to the stored category
                                final Realm realm = Realm.getDefaultInstance();
                                realm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm bgRealm) {

                                        // Runs on Realm's background thread with its own instance.
                                        // tabPosition indexes the stored categories, and an index
                                        // past the end throws inside the transaction, which then
                                        // ends in OnError.
                                        MovieData movieData = bgRealm.where(MovieData.class).findFirst();
                                        Category category = movieData.getCategories().get(tabPosition);

                                        for (Movie m : data.getMovies()) {
                                            category.getMovies().add(m);
                                        }

                                        bgRealm.insertOrUpdate(category);
                                        bgRealm.insertOrUpdate(movieData);

                                    }
                                }, new Realm.Transaction.OnSuccess() {
                                    // The listener is called on both success and error, so the
                                    // fragment still appends the page and hides its progress bar
                                    // even when storing fails.
                                    @Override
                                    public void onSuccess() {
                                        realm.close();
                                        listener.onFinishedGettingMovieViewAllData(data, tabPosition);
                                    }
                                }, new Realm.Transaction.OnError() {
                                    @Override
                                    public void onError(@NonNull Throwable error) {
                                        realm.close();
                                        listener.onFinishedGettingMovieViewAllData(data, tabPosition);
                                    }
                                });
                            } else {
                                listener.onFinishedGettingMovieViewAllData(data, tabPosition);
                            }

                        } else if (movieDataResponse.code() >= 401 && movieDataResponse.code() <= 404 || movieDataResponse.code() == 422 || movieDataResponse.code() == 500) {
                            Timber.d("onResponse: 400-500,");
                            try {
                                UserError userError = gson.fromJson(movieDataResponse.errorBody().string(), UserError.class);
                                listener.onErrorGettingMovieViewAllData(userError.getError());
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onErrorGettingMovieViewAllData("Server error or data malformed. Please contact your service provider.");
                            }
                        } else if (movieDataResponse.code() == 503) {
                            Timber.d("onResponse: 503,");
                            listener.onErrorGettingMovieViewAllData("Error: Internal server error");
                        } else {
                            Timber.d("onResponse: other");
                            listener.onErrorGettingMovieViewAllData("Error: " + "Data could not be fetched");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        String errorMessage = new ErrorHandling().errorMessage(e);
                        listener.onErrorGettingMovieViewAllData(errorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

}
