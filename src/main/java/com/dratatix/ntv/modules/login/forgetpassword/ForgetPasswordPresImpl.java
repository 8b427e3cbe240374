/*
 * Forwards the view's e-mail to ForgetPasswordModel and routes the model's success and error back
 * to the view's matching methods. It holds only those two references.
 */
package com.dratatix.ntv.modules.login.forgetpassword;

import com.dratatix.ntv.entity.ForgetPassword;
import com.dratatix.ntv.modules.login.LoginAPIInterface;

/**
 * Passes the forgotten-password request from the login screens to ForgetPasswordModel, and its
 * result back. It registers itself as the model's listener.
 */
public class ForgetPasswordPresImpl implements LoginAPIInterface.ForgetPasswordPresenter, LoginAPIInterface.ForgetPasswordListener {

    LoginAPIInterface.ForgetPasswordView view;
    LoginAPIInterface.ForgetPasswordInteractor interactor;

    public ForgetPasswordPresImpl(LoginAPIInterface.ForgetPasswordView view) {
        this.view = view;
        // Each presenter creates its own model with itself as listener, so results return to this
        // presenter's view.
        this.interactor = new ForgetPasswordModel(this);
    }

    @Override
    public void getForgetPasswordUpdateData(String email) {
        interactor.getForgetPasswordData(email);
    }

    @Override
    public void onFinishedGettingForgetPasswordUpdateData(ForgetPassword forgetPassword) {
        // Called on the main thread, since the model observes there.
        view.onFinishedGettingForgetPasswordData(forgetPassword);
    }

    @Override
    public void onErrorGettingForgetPasswordUpdateData(String message) {
        view.onErrorGettingForgetPasswordData(message);
    }
}
