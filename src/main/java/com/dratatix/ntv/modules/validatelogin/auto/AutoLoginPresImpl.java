package com.dratatix.ntv.modules.validatelogin.auto;

import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.validatelogin.ValidateLoginApiInterface;

/**
 * Passes the session re-login from the multi-login screen to AutoLoginModel, and its result back.
 * It registers itself as the model's listener.
 */
public class AutoLoginPresImpl implements ValidateLoginApiInterface.AutoLoginPresenter, ValidateLoginApiInterface.AutoLoginListener {

    ValidateLoginApiInterface.AutoLoginView view;
    ValidateLoginApiInterface.AutoLoginInteractor interactor;

    public AutoLoginPresImpl(ValidateLoginApiInterface.AutoLoginView view) {
        this.view = view;
        this.interactor = new AutoLoginModel(this);
    }

    @Override
    public void getAutoLoginData(String authorization, String type) {
        interactor.getAutoLogin(authorization, type);
    }

    @Override
    public void onFinishedGettingAutoLoginUpdateData(User user) {
        view.onFinishedGettingAutoLoginData(user);
    }

    @Override
    public void onErrorGettingAutoLoginUpdateData(String message) {
        view.onErrorGettingAutoLoginData(message);
    }
}
