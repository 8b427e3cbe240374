/*
 * Wraps a search response whose JSON data array Gson maps to Tvshow entries, next to a response
 * code and message held in plain fields with getters and setters.
 */
package com.dordevex.entity.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordevex.entity.Tvshow;

import java.util.List;

public class SearchMainData {


    /**
     * Stays null when the response has no data key, so callers must check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Tvshow> data = null;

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

    public List<Tvshow> getData() {
        return data;
    }

    public void setData(List<Tvshow> data) {
        this.data = data;
    }
}
