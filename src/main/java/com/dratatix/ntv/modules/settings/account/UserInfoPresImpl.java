/*
 * Relays profile updates between the activity and the network model. getUserUpdateData passes the
 * request on to UserInforModel, and the model's success or error callback is handed unchanged to
 * the view's matching method.
 */
package com.dratatix.ntv.modules.settings.account;

import com.dratatix.ntv.entity.UserSuccess;

public class UserInfoPresImpl implements UserInfoAPIInterface.UpdatedDataListener, UserInfoAPIInterface.UserUpdatedPresenter {

    UserInfoAPIInterface.UserInfoView view;
    UserInfoAPIInterface.UserInfoDataInteractor interactor;


    public UserInfoPresImpl(UserInfoAPIInterface.UserInfoView view){
        this.view=view;

        // The model receives this presenter as its listener, so its results come back through the
        // two override methods below.
        interactor=new UserInforModel(this);

    }

    @Override
    public void getUserUpdateData(String auth, String firstName, String lastName , String phone) {
        interactor.getUpdatedData(auth, firstName, lastName, phone);
    }

    @Override
    public void onFinishedGettingUserUpdateData(UserSuccess userData) {
        view.onFinishedGettingUserUpdatedData(userData);

    }

    @Override
    public void onErrorGettingUserUpdateData(String errorMsg) {

        view.onErrorGettingUserUpdatedData(errorMsg);

    }
}
