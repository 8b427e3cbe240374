package com.dratatix.ntv.entity.stb.otp;

/**
 * The outcome of a set-top box password reset step (its OTP check, or the new password).
 */
public class ForgotPasswordOTPLiveData {

    private int responseCode;
    private String message;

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
}
