package com.velvivan.imepaysdk.presentation.abs;

/**
 * What the fragments ask of the payment activity itself.
 */
public interface IMEPayActivityContract {

    void showToast(String message);

    /**
     * Shows (status true) or hides the activity's progress indicator with message.
     */
    void showProgressBar(boolean status, String message);
}
