/*
 * Fetches one page of a home section from a full URL and reports it through LiveData.
 * sendHomePaginatingData subscribes on the io scheduler and observes on the main thread. It maps
 * each HTTP response or transport error to a DatumHome with a response code, plus an error text on
 * failure. The result is set on a new MutableLiveData, which the method returns immediately.
 */
package com.dratatix.ntv.modules.main.viewmore;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.homedata.DatumHome;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public class ViewMoreDataModel {
  /**
   * Created lazily by getInstance; the private constructor leaves getInstance as the only way to
   * obtain an instance.
   */
  private static ViewMoreDataModel viewMoreDataModel;
  private ViewMoreApiInterface viewMoreApiInterface;
  final String tag = getClass().getSimpleName();

  private ViewMoreDataModel() {
  }

  public static ViewMoreDataModel getInstance() {
    if (viewMoreDataModel == null) viewMoreDataModel = new ViewMoreDataModel();
    return viewMoreDataModel;
  }


  public LiveData<DatumHome> sendHomePaginatingData(String url) {
    Retrofit retrofit = ApiManager.getAdapter_V1();
    MutableLiveData<DatumHome> paginatedhomedata = new MutableLiveData<>();
    viewMoreApiInterface = retrofit.create(ViewMoreApiInterface.class);
    viewMoreApiInterface.sendMoreData(url)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Response<DatumHome>>() {
          @Override
          public void onSubscribe(Disposable d) {
          }
          @Override
          public void onNext(Response<DatumHome> datumHomeResponse) {
            Gson gson = new Gson();
            DatumHome datumHomeObject = null;
            Timber.d("responsebody" + String.valueOf(datumHomeResponse.body()));
            Log.d(tag, "onNext: ");
            // Status 200 uses the parsed body as is and stamps it with code "200".
            if (datumHomeResponse.code() == 200) {
              datumHomeObject = datumHomeResponse.body();
              datumHomeObject.setResponseCode(String.valueOf(datumHomeResponse.code()));
            } else if (datumHomeResponse.code() >= 401 && datumHomeResponse.code() <= 404 || datumHomeResponse.code() == 422) {
              try {
                datumHomeObject = gson.fromJson(datumHomeResponse.errorBody().string(), DatumHome.class);
                datumHomeObject.setResponseCode(String.valueOf(datumHomeResponse.code()));
                datumHomeObject.setError(datumHomeObject.getError());
              } catch (Exception e) {
                e.printStackTrace();
                datumHomeObject = new DatumHome();
                datumHomeObject.setResponseCode(String.valueOf(datumHomeResponse.code()));
                datumHomeObject.setError("Server error or data malformed. Please contact your service provider.");
              }
            } else {
              datumHomeObject = new DatumHome();
              datumHomeObject.setResponseCode(String.valueOf(datumHomeResponse.code()));
              datumHomeObject.setError("Error: Internal server error");
            }
            paginatedhomedata.setValue(datumHomeObject);
          }
          @Override
          public void onError(Throwable e) {
            DatumHome datumHome = new DatumHome();
            // The non-numeric code marks failures that never produced an HTTP response, so it
            // can't be mistaken for any server status.
            datumHome.setResponseCode("SelfErrorCode");
            datumHome.setError(new ErrorHandling().errorMessage(e));
            paginatedhomedata.setValue(datumHome);
          }
          @Override
          public void onComplete() {
          }
        });
    return paginatedhomedata;
  }
}
