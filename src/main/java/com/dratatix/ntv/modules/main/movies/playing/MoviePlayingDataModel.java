/*
 * Requests one movie's stream data over Retrofit and RxJava and reports the result to a listener
 * given at construction. The request runs on an IO thread and the callbacks arrive on the Android
 * main thread. On HTTP 200 the listener gets the parsed `Streaming` body. For 401 to 404, 422 and
 * 500 it gets a `StreamingFailure` parsed from the error body. Every other status, and any
 * transport failure, produces an error string instead.
 */
package com.dratatix.ntv.modules.main.movies.playing;

import android.util.Log;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.movies.Streaming;
import com.dratatix.ntv.entity.movies.StreamingFailure;
import com.dratatix.ntv.modules.main.movies.MovieApiInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public class MoviePlayingDataModel implements MovieApiInterface.MoviePlayInteractor {
    final String tag = this.getClass().getSimpleName();

    /**
     * Receives every outcome of `getMoviePlayData`, always on the main thread because of
     * `observeOn`.
     */
    MovieApiInterface.MoviePlayListener listener;

    public MoviePlayingDataModel(MovieApiInterface.MoviePlayListener listener) {
        this.listener = listener;
    }

    @Override
    public void getMoviePlayData(String authToken, String movie_id, String type, String getDataModeFromApi) {
        Log.d(tag, "getMoviePlayData: ");
        Retrofit retrofit;
        // An empty mode selects the V4 adapter, and any other value (such as "slug") selects V1.
        // The mode must not be null, or `equalsIgnoreCase` throws before any request is made.
        if (getDataModeFromApi.equalsIgnoreCase("")) {
            retrofit = ApiManager.getAdapter_V4();
        } else {
            retrofit = ApiManager.getAdapter_V1();
        }
        MovieApiInterface movieApiInterface = retrofit.create(MovieApiInterface.class);
        Observable<Response<Streaming>> call;
        // The same test is repeated so the adapter and endpoint stay paired: V4 goes with
        // `getStreamUrl`, which sends `type`, and V1 goes with `getStreamUrlVOD`, which ignores
        // `type`.
        if (getDataModeFromApi.equalsIgnoreCase("")) {
            call = movieApiInterface.getStreamUrl(authToken, movie_id, type);
        } else {
            call = movieApiInterface.getStreamUrlVOD(authToken, movie_id);
        }

        // The network work runs on the IO scheduler, while results are delivered on the main
        // thread so the listener can update views directly.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Streaming>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<Streaming> response) {
                        Gson gson = new Gson();
                        if (response.code() == 200) {
                            Timber.d("onResponse: 200,");

                            Streaming streaming = response.body();
                            listener.onFinishedGettingMoviePlayData(streaming);

                        } else if (response.code() >= 401 && response.code() <= 404
                                || response.code() == 422 || response.code() == 500) {
                            // Because `&&` binds tighter than `||`, this branch covers 401 through
                            // 404, plus 422 and 500. A 500 response is therefore handled here with
                            // a parsed failure body.
                            Timber.d("onResponse: 400-500,");
                            // If the error body is missing or is not valid JSON for
                            // `StreamingFailure`, the exception is caught and reported as a
                            // generic server error instead.
                            try {
                                StreamingFailure streamingFailure
                                        = gson.fromJson(response.errorBody().string(),
                                        StreamingFailure.class);
                                listener.onFinishedGettingMoviePlayData(streamingFailure);

                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onErrorGettingMoviePlayData("Error: Internal server error");
                            }
                        } else if (response.code() == 503 || response.code() == 500) {
                            // Only a 503 response reaches this branch.
                            Timber.d("onResponse: 503,");
                            listener.onErrorGettingMoviePlayData("Error: Internal server error");

                        } else {
                            // All remaining codes fall through to a generic message, for example
                            // 400, 502 or a non-200 success code such as 204.
                            Timber.d("onResponse: other");
                            listener.onErrorGettingMoviePlayData("Error: Data could not be fetched");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport-level failures, such as no connection or a timeout, are turned
                        // into a message by `ErrorHandling` and then reported like any other
                        // error.
                        ErrorHandling errorHandling = new ErrorHandling();
                        String error = errorHandling.errorMessage(e);
                        listener.onErrorGettingMoviePlayData(error);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
