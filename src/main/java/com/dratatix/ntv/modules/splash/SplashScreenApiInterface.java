/*
 * Declares the version-check GET and the four contracts of its presenter chain. The splash view
 * asks the presenter, which asks the interactor, whose listener callbacks the presenter relays
 * back.
 */
package com.dratatix.ntv.modules.splash;

import com.dratatix.ntv.entity.VersionCheck;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The launch check of the app's version, whose answer tells which stored data to refresh.
 */
public interface SplashScreenApiInterface {

    /**
     * platform and version go as query strings; the Response wrapper lets non-200 answers reach
     * onNext.
     */
    @GET("version/check")
    Observable<Response<VersionCheck>> getVersionCheck(@Query("platform") String platform, @Query("version") String version);


    interface VersionCheckView {
        void onFinishedGettingVersionCheckData(VersionCheck versionCheck);

        void onErrorGettingVersionCheckData(String message);
    }

    interface VersionCheckPresenter {
        void getVersionCheckData(String platform, String version);
    }

    interface VersionCheckInteractor {
        void getVersionCheck(String platform, String version);
    }

    interface VersionCheckListener {
        void onFinishedGettingVersionCheckUpdateData(VersionCheck versionCheck);

        void onErrorGettingVersionCheckUpdateData(String message);
    }
}
