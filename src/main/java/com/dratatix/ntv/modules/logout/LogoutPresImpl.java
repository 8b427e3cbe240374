/*
 * Sits between the logout view and LogoutModel: logout requests go down to the model, and the
 * model's success and error callbacks are passed unchanged up to the view.
 */
package com.dratatix.ntv.modules.logout;

import com.dratatix.ntv.entity.LogoutResponse;

public class LogoutPresImpl implements LogoutApiInterface.LogoutListener, LogoutApiInterface.LogoutPresenter {
    LogoutApiInterface.LogoutView logoutView;
    LogoutApiInterface.LogoutInteractor logoutInteractor;

    public LogoutPresImpl(LogoutApiInterface.LogoutView logoutView) {
        this.logoutView = logoutView;
        // Passing this lets the model report back through the LogoutListener methods below.
        this.logoutInteractor=new LogoutModel(this);
    }

    @Override
    public void logout(String jwttoken) {
        logoutInteractor.logout(jwttoken);
    }

    @Override
    public void successfulLogout(LogoutResponse response) {
        logoutView.successfulLogout(response);
    }

    @Override
    public void logoutError(String error) {
    logoutView.logoutError(error);
    }
}
