/*
 * Posts the wallet number, PIN and merchant code to the platform to have an OTP sent. It
 * authenticates with a Basic header and a Base64 module header. The reply comes back through the
 * OTPRequestCallback passed with the request. Each of its three outcomes funnels into
 * onOTPRequested, which hides the loading dialog and then reports a message with code 1 or -1 to
 * the view.
 */
package com.velvivan.imepaysdk.presentation.presenter;

import com.nordera.httpclient.Callback;
import com.nordera.httpclient.HTTPClient;
import com.nordera.httpclient.HTTPResponse;
import com.velvivan.imepaysdk.UrlConfig;
import com.velvivan.imepaysdk.presentation.abs.ConfirmationFragmentContract;
import com.velvivan.imepaysdk.utils.GeneralUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * What this class does : Asks the platform to send an OTP to the customer's phone once the wallet
 * PIN is entered, and reports the outcome to the confirmation screen.
 * Things that can be configured : Messages related to network Failure or Success.
 */

public class ConfirmationFragmentPresenterImpl implements ConfirmationFragmentContract {

    /**
     * Appended to UrlConfig.getBaseURL() with no separator, so a base of "…/api/" gives
     * "…/api/otp/request"; the base must end with a slash.
     */
    private static final String OTP_REQUEST_PATH = "otp/request";

    ConfirmationFragmentViewContract view;

    public ConfirmationFragmentPresenterImpl(ConfirmationFragmentViewContract view) {
        this.view = view;
    }

    @Override
    public void proceedToRequestOTP(String msisdn, String pin, String merchantCode, String module, String user, String password) {
        // Only onOTPRequested hides this dialog, and every callback path reaches it exactly once.
        view.showLoadingDialog(true, "Requesting OTP...");

        Map<String, String> body = new HashMap<>();
        body.put("Msisdn", msisdn);
        body.put("Pin", pin);
        body.put("MerchantCode", merchantCode);
        // The Authorization value is "Basic " plus Base64 of "user:password", and the Module
        // header is module in Base64; for example, user "a" and password "b" give "Basic YTpi".
        HTTPClient.post(UrlConfig.getBaseURL() + OTP_REQUEST_PATH,
                GeneralUtils.getRequestHeaders("Basic " + GeneralUtils.getConvertedStringBase64(user, password),
                        GeneralUtils.getConvertedStringBase64(module)),
                new JSONObject(body).toString(), new OTPRequestCallback());
    }

    /**
     * The dialog is hidden before the view is notified, and the first argument is always empty
     * here.
     */
    private void onOTPRequested(String message, int code) {
        view.showLoadingDialog(false, message);
        view.onOTPRecieved("", message, code);
    }

    //NETWORK CALLBACKS TO IMPLEMENT
    private class OTPRequestCallback implements Callback {

        @Override
        public void onSuccess(HTTPResponse response) {
            String responseDescription;
            int responseCode;
            try {
                // A body that is not JSON, lacks either field, or has a ResponseCode that cannot
                // be read as an int throws JSONException and ends as the x103 parse message.
                JSONObject jsonResponse = new JSONObject(response.getResponseBody());
                responseCode = jsonResponse.getInt("ResponseCode");
                responseDescription = jsonResponse.getString("ResponseDescription");
            } catch (JSONException e) {
                e.printStackTrace();
                onOTPRequested("Response could not be parsed. (ErrorCode: x103).", -1);
                return;
            }
            // Server code 0 is success and becomes internal code 1; any other code is a refusal.
            if (responseCode == 0) {
                onOTPRequested(responseDescription, 1);
            } else {
                // A refusal keeps the server's text and appends the step's tag, so "Invalid PIN"
                // becomes "Invalid PIN (ErrorCode: x103).".
                onOTPRequested(responseDescription + " (ErrorCode: x103).", -1);
            }
        }

        @Override
        public void onFailed(int responseCode) {
            // For example, a 401 status gives "Unauthorized (ErrorCode: x103).".
            onOTPRequested(GeneralUtils.getFailureMessage(responseCode, "x103"), -1);
        }

        @Override
        public void onConnectionNotEstablished(String msg) {
            // The client's msg is not shown; the user gets this fixed text instead.
            onOTPRequested("Connection could not be established. (ErrorCode: x103).", -1);
        }
    }
}
