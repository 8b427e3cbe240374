package com.velvivan.imepaysdk.presentation.abs;

/**
 * Presenter of the OTP screen: it checks the OTP, then submits the payment.
 */
public interface OTPValidationFragmentContract {

    void validateOTP(String otp, String msisdn, String module, String merchantCode, String user, String password);

    void validatePaymentParams(String user, String password, String merchantCode, String module, String amount,
                               String refId, String msisdn, String value, String token);

    interface OTPValidationFragmentViewContract {

        void showMessage(String message);

        /**
         * status 100: paid, transactionId names the payment; 101: refused by the platform; -1: the
         * payment could not be submitted. message says what happened.
         */
        void onPaymentResultRecieved(String transactionId, String message, int status);

        void onOTPValidation(boolean status, String message);

        void showLoadingDialog(boolean status, String message);
    }
}
