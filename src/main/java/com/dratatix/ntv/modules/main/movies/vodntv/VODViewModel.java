/*
 * Thin AndroidViewModel over VODDataModel: getVODDetails starts a request and sendVODObserver
 * hands out that request's LiveData.
 */
package com.dratatix.ntv.modules.main.movies.vodntv;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.VodNTV;

public class VODViewModel extends AndroidViewModel {

    private LiveData<VodNTV> vodNTVLiveData;

    public VODViewModel(Application application) {
        super(application);
    }

    public void getVODDetails(String authHeader, String type, String slug) {
        vodNTVLiveData = VODDataModel.getInstance().sendMovie(authHeader, type, slug);
    }

    /**
     * Returns null before the first getVODDetails call; each later request swaps in a new
     * LiveData, so observe again after calling it.
     */
    public LiveData<VodNTV> sendVODObserver() {
        return vodNTVLiveData;
    }
}
