/*
 * Keeps the LiveData of the most recent page request. sendoViewMoreDataHome asks the shared
 * ViewMoreDataModel for a page and stores the returned holder, and obserPagintedHomeData returns
 * that holder, or null before the first request.
 */
package com.dratatix.ntv.modules.main.viewmore;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.homedata.DatumHome;

public class ViewMoreViewModel extends AndroidViewModel {
  private LiveData<DatumHome> datumHomePaginatedLiveData;

  public ViewMoreViewModel(@NonNull Application application) {
    super(application);
  }

  public void sendoViewMoreDataHome(String url) {
    datumHomePaginatedLiveData = ViewMoreDataModel.getInstance().sendHomePaginatingData(url);
  }

  public LiveData<DatumHome> obserPagintedHomeData() {
    return datumHomePaginatedLiveData;
  }
}
