/*
 * Gson reads response_code and error from the body. The code is kept as a String, so it is
 * compared as text. error stays null when the body has no error key.
 */
package com.dratatix.ntv.entity.smartcell;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a SmartCell OTP request or unsubscribe.
 */
public class SmartCellPhoneNumberResponse {

    @SerializedName("response_code")
    @Expose
    private String responseCode;
    @SerializedName("error")
    @Expose
    private String error;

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
