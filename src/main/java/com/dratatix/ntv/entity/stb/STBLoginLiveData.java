package com.dratatix.ntv.entity.stb;

import com.dratatix.ntv.entity.User;

/**
 * The outcome of a set-top box login: the HTTP code, the user on success, the message otherwise.
 */
public class STBLoginLiveData {

    private int responseCode;
    private String message;
    private User userData;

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

    public User getUserData() {
        return userData;
    }

    public void setUserData(User userData) {
        this.userData = userData;
    }
}
