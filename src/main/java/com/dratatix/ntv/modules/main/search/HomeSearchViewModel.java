/*
 * Holds the latest home-search LiveData for a screen: getHomeSearch starts a search through the
 * shared HomeSearchModel and stores the returned holder for homeDataLiveData to hand out.
 */
package com.dratatix.ntv.modules.main.search;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.search.SearchHomeData;

public class HomeSearchViewModel extends AndroidViewModel {

    private LiveData<SearchHomeData> searchHomeDataLiveData;

    public HomeSearchViewModel(@NonNull Application application) {
        super(application);
    }
    public void getHomeSearch(String movieName){
        searchHomeDataLiveData= HomeSearchModel.getInstance().getSearchData(movieName);
    }
    /**
     * Returns null until getHomeSearch has run. Each new search replaces the holder, so callers
     * must observe again after every search.
     */
    public LiveData<SearchHomeData> homeDataLiveData(){
        return searchHomeDataLiveData;
    }
}
