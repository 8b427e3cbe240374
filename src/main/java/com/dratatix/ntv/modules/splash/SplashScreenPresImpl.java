package com.dratatix.ntv.modules.splash;

import com.dratatix.ntv.entity.VersionCheck;

/**
 * Passes the version check from the splash screen to SplashScreenModel, and its result back. It
 * registers itself as the model's listener.
 */
public class SplashScreenPresImpl implements SplashScreenApiInterface.VersionCheckPresenter, SplashScreenApiInterface.VersionCheckListener {

    SplashScreenApiInterface.VersionCheckView view;
    SplashScreenApiInterface.VersionCheckInteractor interactor;

    public SplashScreenPresImpl(SplashScreenApiInterface.VersionCheckView view) {
        this.view = view;
        this.interactor = new SplashScreenModel(this);
    }

    @Override
    public void getVersionCheckData(String platform, String version) {
        interactor.getVersionCheck(platform, version);
    }

    @Override
    public void onFinishedGettingVersionCheckUpdateData(VersionCheck versionCheck) {
        view.onFinishedGettingVersionCheckData(versionCheck);
    }

    @Override
    public void onErrorGettingVersionCheckUpdateData(String message) {
        view.onErrorGettingVersionCheckData(message);
    }
}
