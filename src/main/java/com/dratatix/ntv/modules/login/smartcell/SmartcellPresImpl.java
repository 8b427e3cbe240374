package com.dratatix.ntv.modules.login.smartcell;

import com.dratatix.ntv.modules.login.LoginAPIInterface;

/**
 * The SmartCell sign-in presenter of the login screen. The sign-in itself runs through
 * SmartCellLoginWithNumberViewModel and SmartCellOTPViewModel, so nothing is asked of it yet.
 */
public class SmartcellPresImpl {

    public SmartcellPresImpl(LoginAPIInterface.SmartcellView view) {
    }
}
