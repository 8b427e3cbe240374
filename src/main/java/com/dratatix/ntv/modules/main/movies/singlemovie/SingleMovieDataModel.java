/*
 * Fetches one movie's details over the network and hands the outcome to the caller as LiveData.
 * getInstance returns one shared model, and sendNotification builds the API client, starts the
 * request on the io scheduler and at once returns a new, still empty MutableLiveData. The observer
 * fills that LiveData later on the main thread. The value is either the parsed body, a parsed
 * error body or a locally built SingleMovieData, and each carries a response code and, on failure,
 * an error text.
 */
package com.dratatix.ntv.modules.main.movies.singlemovie;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.movies.SingleMovieData;
import com.dratatix.ntv.modules.main.movies.MovieApiInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public class SingleMovieDataModel{
    final String logTag = getClass().getSimpleName();

    private MovieApiInterface movieApiInterface;

    private static SingleMovieDataModel singleMovieDataModel;
    private static int objCount = 0;

    private SingleMovieDataModel() {

    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static SingleMovieDataModel getInstance() {
        if (singleMovieDataModel == null) {
            singleMovieDataModel = new SingleMovieDataModel();
        }

        return singleMovieDataModel;
    }


    /**
     * Returns before the request finishes, and the LiveData receives its value later from onNext
     * or onError. Each call returns a separate LiveData, so a caller must observe the one from its
     * latest call.
     */
    public LiveData<SingleMovieData> sendNotification(String movieId, String auth) {

        Retrofit retrofit = ApiManager.getAdapter_V1_NTV();

        final MutableLiveData<SingleMovieData> liveData = new MutableLiveData<>();
        movieApiInterface = retrofit.create(MovieApiInterface.class);


        movieApiInterface.singleMovie(movieId, auth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<SingleMovieData>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<SingleMovieData> response) {
                        Gson gson = new Gson();

                        Timber.d("responsebody" + response.body());
                        Log.d(logTag, "onNext: ");
                        SingleMovieData responseBody = null;
                        if (response.code() == 200) {
                            responseBody = response.body();
                            responseBody.setResponseCode(String.valueOf(response.code()));
                        } else if (response.code() >= 401 && response.code() <= 404 || response.code() == 422) {
                            try {
                                //error logic
                                responseBody = gson.fromJson(response.errorBody().string(), SingleMovieData.class);
                                responseBody.setResponseCode(String.valueOf(response.code()));
                                responseBody.setError(responseBody.getError());
                            } catch (IOException | RuntimeException e) {
                                e.printStackTrace();
                                responseBody = new SingleMovieData();
                                responseBody.setResponseCode(String.valueOf(response.code()));
                                responseBody.setError(new ErrorHandling().errorMessage(e));
                            }
                        } else {
                            responseBody = new SingleMovieData();
                            responseBody.setResponseCode(String.valueOf(response.code()));
                            responseBody.setError("Error: Internal server error");
                        }
                        liveData.setValue(responseBody);
                    }

                    @Override
                    public void onError(Throwable e) {

                        SingleMovieData responseBody = new SingleMovieData();
                        responseBody.setResponseCode("SelfErrorCode");
                        String errorMessage = new ErrorHandling().errorMessage(e);
                        responseBody.setError(errorMessage);
                        liveData.setValue(responseBody);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return liveData;
    }
}
