/*
 * Wires the profile screen to ChangePwdModel. The constructor creates the model with this object
 * as its listener, so results come back through the two listener methods and pass to the view
 * under the view's method names.
 */
package com.dratatix.ntv.modules.settings.account.change_password;

import com.dratatix.ntv.entity.ChangePassword;

/**
 * Passes the password change from the profile screen to ChangePwdModel, and its result back. It
 * registers itself as the model's listener.
 */
public class ChangePwdPresImpl implements ChangePwdAPIInterface.ChangePwdPresenter, ChangePwdAPIInterface.ChangePwdListener {

    ChangePwdAPIInterface.ChangePwdView view;
    ChangePwdAPIInterface.ChangePwdInteractor interactor;

    public ChangePwdPresImpl(ChangePwdAPIInterface.ChangePwdView view) {
        this.view = view;
        this.interactor = new ChangePwdModel(this);
    }

    @Override
    public void setPasswordData(String authorization, String oldPassword, String newPassword, String confirmPassword) {
        // Returns at once; the view hears the outcome later, on the main thread, as either the
        // answer or a message.
        interactor.changePassword(authorization, oldPassword, newPassword, confirmPassword);
    }

    @Override
    public void onFinishedGettingChangeUpdateData(ChangePassword changePassword) {
        view.onFinishedGettingChangeData(changePassword);
    }

    @Override
    public void onErrorGettingChangeUpdateData(String message) {
        view.onErrorGettingChangeData(message);
    }
}
