/*
 * Gson mapping of a movie-detail reply. responseCode and error can also be set by hand, so a reply
 * object can be built without the server; data is only parsed.
 */
package com.dratatix.ntv.entity.movies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a movie detail request: the movie under "data", or the error text.
 */
public class SingleMovieData {

    /**
     * A String, so compare it with equals.
     */
    @SerializedName("response_code")
    @Expose
    private String responseCode;
    @SerializedName("error")
    @Expose
    private String error;
    /**
     * Null when the reply carries only an error.
     */
    @SerializedName("data")
    @Expose
    private Movie data;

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

    public Movie getData() {
        return data;
    }
}
