/*
 * Abstract base holding the status fields of a JSON response: Gson maps the "ResponseCode" and
 * "error" keys onto these two strings, and each has plain getters and setters.
 */
package com.dordevex;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class ResponseErrorCode {

    @SerializedName("ResponseCode")
    @Expose
    String responseCode;

    @SerializedName("error")
    @Expose
    String error;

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
