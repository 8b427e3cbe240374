/*
 * Thin AndroidViewModel over TrackBuyDataModel. sendTrackBuy starts a report and keeps its
 * LiveData, and sendTrackBuyObservable returns that LiveData, so it returns null unless
 * sendTrackBuy ran first.
 */
package com.dratatix.ntv.modules.track_buy_intrested;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.channels.FailedToLoadSuccess;

public class TrackBuyViewModel extends AndroidViewModel {

    private LiveData<FailedToLoadSuccess> toLoadSuccessLiveData;


    public TrackBuyViewModel(@NonNull Application application) {
        super(application);
    }


    public void sendTrackBuy(String auth , int productId , String type , String duration) {

        // Each call replaces the stored LiveData, so observers attached to an earlier one do not
        // see later results.
        toLoadSuccessLiveData = TrackBuyDataModel.getInstance().sendTrackData(auth ,  productId , type , duration);
    }


    public LiveData<FailedToLoadSuccess> sendTrackBuyObservable() {
        return toLoadSuccessLiveData;
    }
}
