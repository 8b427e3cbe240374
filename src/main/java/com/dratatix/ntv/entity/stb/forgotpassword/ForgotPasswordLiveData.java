/*
 * A plain holder with no Gson annotations. Code stores the status code, the message and the parsed
 * ForgotPasswordData through the setters, and readers get them back. A field never set stays 0 or
 * null, so getForgotPasswordData returns null unless setForgotPasswordData was called.
 */
package com.dratatix.ntv.entity.stb.forgotpassword;

/**
 * The outcome of a set-top box password reset request.
 */
public class ForgotPasswordLiveData {

    private int responseCode;
    private String message;
    private ForgotPasswordData forgotPasswordData;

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

    public ForgotPasswordData getForgotPasswordData() {
        return forgotPasswordData;
    }

    public void setForgotPasswordData(ForgotPasswordData forgotPasswordData) {
        this.forgotPasswordData = forgotPasswordData;
    }
}
