package com.dratatix.ntv.modules.ncell;

import com.dratatix.ntv.modules.login.LoginAPIInterface;

/**
 * The Ncell sign-in presenter of the login screen. The sign-in itself runs through
 * NcellLoginWithNumberViewModel and NcellIOTPViewModel, so nothing is asked of it yet.
 */
public class NcellPresImpl {

    public NcellPresImpl(LoginAPIInterface.NcellView view) {
    }
}
