package com.dratatix.ntv.modules.tvshows;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The stream address of a home video; responseCode is set from the HTTP status (800 when no
 * reply came), with the error text on failure.
 */
public class StreamData {

    @SerializedName("response_code")
    @Expose
    private int responseCode;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("url")
    @Expose
    private String url;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getUrl() {
        return url;
    }
}
