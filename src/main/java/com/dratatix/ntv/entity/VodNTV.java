package com.dratatix.ntv.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a video-on-demand check: the HTTP code and, on failure, the error text.
 */
public class VodNTV {

    @SerializedName("response_code")
    @Expose
    private String responseCode;
    @SerializedName("error")
    @Expose
    private String error;

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setError(String error) {
        this.error = error;
    }
}
