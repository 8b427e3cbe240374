/*
 * Forwards getFacebookUpdateData to the model unchanged and maps the model's finished and error
 * callbacks to the view's matching methods. It keeps no state beyond the view and model
 * references.
 */
package com.dratatix.ntv.modules.login.facebook;

import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.login.LoginAPIInterface;

/**
 * Passes the Facebook sign-in from the login screen to FacebookModel, and its result back. It
 * registers itself as the model's listener.
 */
public class FacebookPresImpl implements LoginAPIInterface.FacebookPresenter, LoginAPIInterface.FacebookDataListener {

    LoginAPIInterface.FacebookLoginView view;
    LoginAPIInterface.FacebookDataInteractor interactor;

    public FacebookPresImpl(LoginAPIInterface.FacebookLoginView view) {
        this.view = view;
        // The model only stores this reference, so results reach the presenter after its
        // construction has finished.
        this.interactor = new FacebookModel(this);
    }

    @Override
    public void getFacebookUpdateData(String facebookId, String firstName, String lastName, String email, String avatar, String fcmToken, String model, String version, String platform) {
        interactor.getFacebookData(facebookId, firstName, lastName, email, avatar, fcmToken, model, version, platform);
    }

    @Override
    public void onFinishedGettingFacebookUpdateData(User user) {
        // Runs on the main thread, where the model observes results, so the view may update its UI
        // directly.
        view.onFinishedGettingFacebookData(user);
    }

    @Override
    public void onErrorGettingFacebookUpdateData(String message) {
        view.onErrorGettingFacebookData(message);
    }
}
