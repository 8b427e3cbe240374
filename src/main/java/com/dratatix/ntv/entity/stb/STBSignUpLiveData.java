package com.dratatix.ntv.entity.stb;

/**
 * The outcome of a set-top box sign-up: the HTTP code, the answer on success, the "message"
 * header otherwise.
 */
public class STBSignUpLiveData {

    private int responseCode;
    private String message;
    private STBSignUpData signUpData;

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

    public void setSignUpData(STBSignUpData signUpData) {
        this.signUpData = signUpData;
    }
}
