/*
 * Wraps a playlist response whose JSON data array Gson maps to Video entries, next to a response
 * code and message held in plain fields with getters and setters.
 */
package com.dordevex.entity.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordevex.entity.season.Video;

import java.util.List;

public class PlaylistMainData {

    /**
     * Stays null when the response has no data key, so callers must check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Video> data = null;

    int responseCode;
    String message;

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

    public List<Video> getData() {
        return data;
    }

    public void setData(List<Video> data) {
        this.data = data;
    }
}
