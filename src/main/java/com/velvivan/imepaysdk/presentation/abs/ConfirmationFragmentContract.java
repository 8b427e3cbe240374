package com.velvivan.imepaysdk.presentation.abs;

/**
 * Presenter of the confirmation screen, which asks the platform for an OTP once the customer
 * entered the wallet PIN.
 */
public interface ConfirmationFragmentContract {

    void proceedToRequestOTP(String msisdn, String pin, String merchantCode, String module, String user, String password);

    interface ConfirmationFragmentViewContract {

        void showMessage(String message);

        void showLoadingDialog(boolean status, String message);

        void showPaymentLoadingDialog(boolean status, String message);

        /**
         * code 1: the OTP was sent to the customer's phone; any other code: it was not, and
         * message says why. otp is empty, as the code itself only reaches the phone.
         */
        void onOTPRecieved(String otp, String message, int code);
    }
}
