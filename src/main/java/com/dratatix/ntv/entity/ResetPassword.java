/*
 * Gson maps the three JSON keys onto the fields. code has no setter, so it can only come from a
 * parsed body, while responseCode and error can also be set by the app. responseCode is text
 * rather than a number, so compare it with equals.
 */
package com.dratatix.ntv.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a reset code check; on success it carries the checked code.
 */
public class ResetPassword {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("response_code")
    @Expose
    private String responseCode;
    @SerializedName("error")
    @Expose
    private String error;

    public String getCode() {
        return code;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
