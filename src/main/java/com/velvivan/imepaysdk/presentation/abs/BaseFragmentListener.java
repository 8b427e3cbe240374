package com.velvivan.imepaysdk.presentation.abs;

import com.velvivan.imepaysdk.presentation.view.activity.IMEPayActivity;

/**
 * What every payment fragment needs from its host activity.
 */
public interface BaseFragmentListener {

    /**
     * The payment's parameters, as the host collected them so far.
     */
    IMEPayActivity.ArgsModel getArguments();

    /**
     * Asks the customer whether to leave the payment.
     */
    void showExitDialog();
}
