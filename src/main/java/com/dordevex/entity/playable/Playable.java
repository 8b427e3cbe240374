package com.dordevex.entity.playable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The stream address of a show's video; responseCode is set from the HTTP status.
 */
public class Playable {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("message")
    @Expose
    String message;

    int responseCode;

    public String getUrl() {
        return url;
    }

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
}
