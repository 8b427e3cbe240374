/*
 * Runs the last two requests of a payment: validateOTP posts the number, OTP and merchant code,
 * and validatePaymentParams posts the session token, amount, reference, number and PIN. Both
 * requests send the same Basic and Module headers. Each request gets its own callback object, and
 * every outcome of that callback goes through one helper that hides the loading dialog and then
 * notifies the view. The presenter keeps no state besides the view. Nothing here ties the payment
 * call to an earlier OTP success, so the caller must call them in that order.
 */
package com.velvivan.imepaysdk.presentation.presenter;

import com.nordera.httpclient.Callback;
import com.nordera.httpclient.HTTPClient;
import com.nordera.httpclient.HTTPResponse;
import com.velvivan.imepaysdk.UrlConfig;
import com.velvivan.imepaysdk.presentation.abs.OTPValidationFragmentContract;
import com.velvivan.imepaysdk.utils.GeneralUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * What this class does : Checks the OTP the customer entered with the platform, then submits the
 * payment and reports its result to the OTP screen.
 * Things that can be configured : Messages related to network Failure or Success.
 */

public class OTPValidationFragmentPresenterImpl implements OTPValidationFragmentContract {

    /**
     * Both paths are appended to the base URL with no separator, so a base of "…/api/" gives
     * "…/api/payment/confirm".
     */
    private static final String OTP_VALIDATION_PATH = "otp/validate";
    private static final String PAYMENT_PATH = "payment/confirm";

    /**
     * Set once in the constructor; every reply of both callbacks is reported to this view.
     */
    OTPValidationFragmentViewContract view;

    public OTPValidationFragmentPresenterImpl(OTPValidationFragmentViewContract view) {
        this.view = view;
    }

    @Override
    public void validateOTP(String otp, String msisdn, String module, String merchantCode, String user, String password) {
        // Hidden again only by onOTPValidated, which each OTPValidationCallback path calls exactly
        // once.
        view.showLoadingDialog(true, "Validating OTP...");

        Map<String, String> body = new HashMap<>();
        body.put("Msisdn", msisdn);
        body.put("Otp", otp);
        body.put("MerchantCode", merchantCode);
        HTTPClient.post(UrlConfig.getBaseURL() + OTP_VALIDATION_PATH, headers(user, password, module),
                new JSONObject(body).toString(), new OTPValidationCallback());
    }

    /**
     * value is the wallet PIN the customer confirmed; token the session token of the splash step.
     */
    @Override
    public void validatePaymentParams(String user, String password, String merchantCode, String module, String amount,
                                      String refId, String msisdn, String value, String token) {
        // Hidden again only by onPaymentResult, which each PaymentCallback path reaches exactly
        // once.
        view.showLoadingDialog(true, "Processing payment...");

        Map<String, String> body = new HashMap<>();
        // Empty token or PIN strings are sent as they are; nothing here checks them.
        body.put("TokenId", token);
        body.put("MerchantCode", merchantCode);
        body.put("Amount", amount);
        body.put("RefId", refId);
        body.put("Msisdn", msisdn);
        body.put("Pin", value);
        HTTPClient.post(UrlConfig.getBaseURL() + PAYMENT_PATH, headers(user, password, module),
                new JSONObject(body).toString(), new PaymentCallback());
    }

    /**
     * Shared by both requests: "Basic " plus Base64 of "user:password", and module in Base64.
     */
    private static Map<String, String> headers(String user, String password, String module) {
        return GeneralUtils.getRequestHeaders("Basic " + GeneralUtils.getConvertedStringBase64(user, password),
                GeneralUtils.getConvertedStringBase64(module));
    }

    /**
     * The dialog is dismissed first, then the view gets the same message together with the pass or
     * fail flag.
     */
    private void onOTPValidated(boolean status, String message) {
        view.showLoadingDialog(false, message);
        view.onOTPValidation(status, message);
    }

    /**
     * For every outcome, the loading dialog closes before the view receives the transaction id,
     * message and status.
     */
    private void onPaymentResult(String transactionId, String message, int status) {
        view.showLoadingDialog(false, message);
        view.onPaymentResultRecieved(transactionId, message, status);
    }

    //NETWORK CALLBACKS TO IMPLEMENT
    private class OTPValidationCallback implements Callback {

        @Override
        public void onSuccess(HTTPResponse response) {
            String responseDescription;
            int responseCode;
            try {
                // Unreadable JSON, a missing field or a non-integer ResponseCode all become the
                // x104 parse message with status false.
                JSONObject jsonResponse = new JSONObject(response.getResponseBody());
                responseCode = jsonResponse.getInt("ResponseCode");
                responseDescription = jsonResponse.getString("ResponseDescription");
            } catch (JSONException e) {
                e.printStackTrace();
                onOTPValidated(false, "Response could not be parsed. (ErrorCode: x104).");
                return;
            }
            // Server code 0 means the OTP is valid; any other code rejects it.
            if (responseCode == 0) {
                onOTPValidated(true, responseDescription);
            } else {
                // A rejected OTP keeps the server's text and adds the x104 tag, so "Wrong OTP"
                // becomes "Wrong OTP (ErrorCode: x104).".
                onOTPValidated(false, responseDescription + " (ErrorCode: x104).");
            }
        }

        @Override
        public void onFailed(int responseCode) {
            // For example, a 500 status gives "Internal Server Error (ErrorCode: x104).".
            onOTPValidated(false, GeneralUtils.getFailureMessage(responseCode, "x104"));
        }

        @Override
        public void onConnectionNotEstablished(String msg) {
            onOTPValidated(false, "Connection could not be established. (ErrorCode: x104).");
        }
    }

    private class PaymentCallback implements Callback {

        @Override
        public void onSuccess(HTTPResponse response) {
            String responseDescription;
            String transactionId;
            int responseCode;
            try {
                JSONObject jsonResponse = new JSONObject(response.getResponseBody());
                responseCode = jsonResponse.getInt("ResponseCode");
                responseDescription = jsonResponse.getString("ResponseDescription");
                // optString returns "" when TransactionId is absent, so a missing id neither
                // throws nor turns the reply into a parse failure.
                transactionId = jsonResponse.optString("TransactionId");
            } catch (JSONException e) {
                e.printStackTrace();
                onPaymentResult("", "Response could not be parsed. (ErrorCode: x105).", -1);
                return;
            }
            // Server code 0 is a completed payment (100), 1 a payment the platform refused (101).
            switch (responseCode) {
                case 0:
                    onPaymentResult(transactionId, responseDescription, 100);
                    break;
                case 1:
                    // A refused payment still passes on whatever transaction id the reply held.
                    onPaymentResult(transactionId, responseDescription, 101);
                    break;
                default:
                    // Any other server code, for example 2, drops the transaction id and reports
                    // -1, the same status as a network failure.
                    onPaymentResult("", responseDescription + " (ErrorCode: x105).", -1);
                    break;
            }
        }

        @Override
        public void onFailed(int responseCode) {
            // Every non-success HTTP status ends as -1 with no transaction id and the x105 tag.
            onPaymentResult("", GeneralUtils.getFailureMessage(responseCode, "x105"), -1);
        }

        @Override
        public void onConnectionNotEstablished(String msg) {
            // The client's msg is not shown to the user.
            onPaymentResult("", "Connection could not be established. (ErrorCode: x105).", -1);
        }
    }
}
