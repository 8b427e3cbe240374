/*
 * Constructing the presenter also constructs its UserBalanceModel, with this object as listener,
 * so one presenter owns one model for its lifetime. Results come back through the two listener
 * methods and go to the view unchanged.
 */
package com.dratatix.ntv.modules.userbalance;

import com.dratatix.ntv.entity.userbalance.UserBalance;

/**
 * Passes balance requests from the screens to UserBalanceModel, and the result back. It registers
 * itself as the model's listener.
 */
public class UserBalancePresImpl implements UserBalanceApiInterface.UserBalancePresenter, UserBalanceApiInterface.UserBalanceListener {

    UserBalanceApiInterface.UserBalanceView view;
    UserBalanceApiInterface.UserBalanceInteractor interactor;

    public UserBalancePresImpl(UserBalanceApiInterface.UserBalanceView view) {
        this.view = view;
        this.interactor = new UserBalanceModel(this);
    }

    @Override
    public void getUserBalanceData(String authorization) {
        // Returns at once; the view hears the outcome later, on the main thread, as a balance or a
        // message.
        interactor.getUserBalance(authorization);
    }

    @Override
    public void onFinishedGettingUserBalanceUpdateData(UserBalance userBalance) {
        view.onFinishedGettingUserBalanceData(userBalance);
    }

    @Override
    public void onErrorGettingUserBalanceUpdateData(String message) {
        view.onErrorGettingUserBalanceData(message);
    }
}
