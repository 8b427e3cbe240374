package com.dratatix.ntv.entity.ntc;

import com.dratatix.ntv.entity.User;

/**
 * The outcome of an NTC login, register or password reset: the HTTP code, the user on
 * success, the "message" header otherwise.
 */
public class NtcResponseData {

    private int responseCode;
    private String responseMessage;
    private User user;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
