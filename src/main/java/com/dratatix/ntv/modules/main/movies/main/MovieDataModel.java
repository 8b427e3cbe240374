/*
 * Both get methods call the V4 API through ApiManager on the IO scheduler and handle the reply on
 * the main thread. A 200 reply is written to Realm in a synchronous transaction that first deletes
 * the stored rows of that type, and only after the commit is the listener told, so a listener
 * reading Realm finds the new rows. Other codes are turned into text by the private errorMessage,
 * and network failures by ErrorHandling. Home data keeps the seek positions and created dates of
 * movies already being watched across the replacement.
 */
package com.dratatix.ntv.modules.main.movies.main;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.UserError;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.movies.MovieBannerData;
import com.dratatix.ntv.entity.movies.MovieData;
import com.dratatix.ntv.entity.movies.MovieMainCategoryData;
import com.dratatix.ntv.entity.movies.MovieMainData;
import com.dratatix.ntv.modules.main.movies.MovieApiInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.List;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Loads the movie home data and the movie banners, stores each 200 reply in Realm (the home's
 * categories also as the MovieData row) and then reports to the listener on the main thread. The
 * movie screens build their view from the stored rows.
 */
public class MovieDataModel implements MovieApiInterface.MovieInteractor {
    /**
     * Set once by the constructor and told of each outcome, success or error, of both requests.
     */
    MovieApiInterface.MovieListener listener;

    /**
     * Every transaction here runs synchronously on this instance, on the main thread.
     */
    Realm realm;

    public MovieDataModel(MovieApiInterface.MovieListener listener) {
        this.listener = listener;
        // The Realm instance belongs to the creating thread, which is the main thread the replies
        // are observed on.
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void getMovieData(String authToken) {
        ApiManager.getAdapter_V4().create(MovieApiInterface.class).getMovieData(authToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<MovieMainData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<MovieMainData> response) {
                        // Only exactly 200 is stored; any other code, other 2xx included, goes to
                        // errorMessage.
                        if (response.code() == 200) {
                            Timber.d("onResponse: 200,");
                            final MovieMainData data = response.body();
                            // Only the latest categories are kept. The movie screens show the
                            // stored rows again, without a fetch, while a MovieData row is there.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // The server's movies replace the stored ones, which alone
                                    // know where a movie was left ("continue watching").
                                    List<Movie> watched = realm.copyFromRealm(realm.where(Movie.class).greaterThan("seekPosition", 0).findAll());
                                    // The movies with a seek position above 0 were copied out as
                                    // unmanaged objects first, so their positions and dates
                                    // survive the deletes and inserts below.
                                    realm.delete(MovieMainCategoryData.class);
                                    realm.insertOrUpdate(data.getData());
                                    // Deleting before inserting keeps exactly one MovieData row,
                                    // holding the categories list of this reply.
                                    realm.delete(MovieData.class);
                                    MovieData movieData = new MovieData();
                                    movieData.setCategories(data.getData().getMovieData());
                                    realm.insertOrUpdate(movieData);
                                    for (Movie movie : watched) {
                                        // Each saved movie is matched by movieId in the newly
                                        // inserted data; its seek position and created date are
                                        // written back onto that stored movie inside the same
                                        // transaction.
                                        Movie stored = realm.where(Movie.class).equalTo("movieId", movie.getMovieId()).findFirst();
                                        stored.setSeekPosition(movie.getSeekPosition());
                                        stored.setCreatedDate(movie.getCreatedDate());
                                    }
                                }
                            });
                            // executeTransaction has committed by now, so the rows are in Realm
                            // when the listener runs.
                            listener.onFinishedGettingMovieData(data);
                        } else {
                            // Uses this class's errorMessage, not ErrorHandling, for HTTP error
                            // codes.
                            listener.onErrorGettingMovieData(errorMessage(response));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        listener.onErrorGettingMovieData(new ErrorHandling().errorMessage(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getMovieBannerData(String authToken, String args) {
        ApiManager.getAdapter_V4().create(MovieApiInterface.class).getMovieBanners(authToken, args)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<MovieBannerData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<MovieBannerData> response) {
                        if (response.code() == 200) {
                            Timber.d("onResponse: 200,");
                            final MovieBannerData data = response.body();
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Only one banner set is kept: the old one is deleted in the
                                    // same transaction that stores the new.
                                    realm.delete(MovieBannerData.class);
                                    realm.insertOrUpdate(data);
                                }
                            });
                            listener.onFinishedGettingMovieBannerData(data);
                        } else {
                            listener.onErrorGettingMovieBannerData(errorMessage(response));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        listener.onErrorGettingMovieBannerData(new ErrorHandling().errorMessage(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The same texts as MovieViewAllDataModel: 401 to 404, 422 and 500 carry a UserError body.
     */
    private String errorMessage(Response<?> response) {
        // && binds tighter than ||, so this reads as 401 to 404, or 422, or 500. Example: 404
        // parses the body; 503 gives the internal server error text; 400 or 502 gives the generic
        // fetch text.
        if (response.code() >= 401 && response.code() <= 404 || response.code() == 422 || response.code() == 500) {
            Timber.d("onResponse: 400-500,");
            try {
                // An empty error body makes Gson return null, so getError throws and the catch
                // returns the fixed text; a body that is not valid JSON lands there too.
                UserError userError = new Gson().fromJson(response.errorBody().string(), UserError.class);
                return userError.getError();
            } catch (Exception e) {
                e.printStackTrace();
                return "Server error or data malformed. Please contact your service provider.";
            }
        } else if (response.code() == 503) {
            Timber.d("onResponse: 503,");
            return "Error: Internal server error";
        } else {
            Timber.d("onResponse: other");
            return "Error: Data could not be fetched";
        }
    }
}
