package com.dratatix.ntv.entity.channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a report (failed stream, notification read, interest in a package).
 */
public class FailedToLoadSuccess {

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
