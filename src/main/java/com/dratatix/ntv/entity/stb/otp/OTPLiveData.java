/*
 * A holder with no Gson annotations, filled through its setters. A field never set stays 0 or
 * null, so a reader checks the response code before using getOtpResponseData.
 */
package com.dratatix.ntv.entity.stb.otp;

/**
 * The outcome of a set-top box OTP check or resend.
 */
public class OTPLiveData {

    private int responseCode;
    private String message;
    private OTPResponseData otpResponseData;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public OTPResponseData getOtpResponseData() {
        return otpResponseData;
    }

    public void setOtpResponseData(OTPResponseData otpResponseData) {
        this.otpResponseData = otpResponseData;
    }
}
