/*
 * Gives the UI a single-movie request by keeping the LiveData returned from the shared
 * SingleMovieDataModel.
 */
package com.dratatix.ntv.modules.main.movies.singlemovie;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.movies.SingleMovieData;

public class SingleMovieViewModel extends AndroidViewModel {

    private LiveData<SingleMovieData> singleMovieDataLiveData;

    public SingleMovieViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * Must run before sendNotificationObservable. Each call replaces the stored LiveData, so
     * observers of an earlier one see no later result.
     */
    public void setNotificationResponseLiveData(String movieId, String auth) {
        singleMovieDataLiveData = SingleMovieDataModel.getInstance().sendNotification(movieId, auth);

    }

    public LiveData<SingleMovieData> sendNotificationObservable() {
        return singleMovieDataLiveData;
    }

}
