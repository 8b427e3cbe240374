package com.velvivan.imepaysdk.presentation.abs;

/**
 * Presenter of the first screen, which validates the merchant's parameters with the platform.
 */
public interface SplashFragmentContract {

    void validateApplication(String user, String password, String merchantCode, String merchantUrl,
                             String module, String amount, String refId, String deliveryUrl);

    void onFragmentDestroy();

    interface SplashFragmentViewContract {

        void showMessage(String message);

        void showLoadingDialog(boolean status, String message);

        /**
         * status 1: validated, message is the session token; -1: failed, message says why.
         */
        void onApplicationValidated(String message, int status);
    }
}
