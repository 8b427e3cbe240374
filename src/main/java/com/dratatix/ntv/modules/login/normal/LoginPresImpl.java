/*
 * Relays between the login view and LoginDataModel: the view's request is passed unchanged to the
 * model, and the model's success or error callback is passed straight back to the view. Each
 * presenter builds its own model with itself as listener, so each presenter also gets its own
 * Realm instance.
 */
package com.dratatix.ntv.modules.login.normal;

import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.login.LoginAPIInterface;

public class LoginPresImpl implements LoginAPIInterface.LoginDataListener, LoginAPIInterface.LoginPresenter {

    LoginAPIInterface.LoginDataInteractor interactor;
    LoginAPIInterface.LoginView view;

    public LoginPresImpl(LoginAPIInterface.LoginView view)
    {
        this.view= view;
        this.interactor = new LoginDataModel(this);

    }

    @Override
    public void getLoginUpdateData(String username, String password, String fcmToken, String model, String version, String
            platform, int groupId) {

        interactor.getLoginData(username, password, fcmToken, model, version, platform, groupId);
    }

    @Override
    public void onFinishedGettingLoginUpdateData(User user) {
        view.onFinishedGettingLoginData(user);
    }

    @Override
    public void onErrorGettingLoginUpdateData(String message) {
    view.onErrorGettingLoginData(message);
    }
}
