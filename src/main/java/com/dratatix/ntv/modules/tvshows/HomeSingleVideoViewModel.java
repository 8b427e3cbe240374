/*
 * Thin AndroidViewModel over HomeSingleVideoModel. getStreamUrl starts a request and stores its
 * LiveData, and getStreamDataFromResponse returns it, which is null until getStreamUrl has been
 * called.
 */
package com.dratatix.ntv.modules.tvshows;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

public class HomeSingleVideoViewModel extends AndroidViewModel {


    private LiveData<StreamData> streamDataLiveData;

    public HomeSingleVideoViewModel(@NonNull Application application) {
        super(application);
    }







    public void getStreamUrl(String token,String streamUrl) {

        // Each call swaps in a new LiveData, so observers attached to an earlier one receive no
        // later results.
        streamDataLiveData = HomeSingleVideoModel.getInstance().getStreamUrl(token,streamUrl);
    }

    public LiveData<StreamData> getStreamDataFromResponse() {
        return streamDataLiveData;
    }
}
