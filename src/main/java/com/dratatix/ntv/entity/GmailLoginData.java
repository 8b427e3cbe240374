package com.dratatix.ntv.entity;

/**
 * The outcome of a Google sign-in: the HTTP code, the user on success, the error text otherwise.
 */
public class GmailLoginData {

    private int responseCode;
    private User user;
    private String error;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
