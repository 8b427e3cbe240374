package com.dratatix.ntv.entity.movies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The stream address of a movie.
 */
public class Streaming {

    @SerializedName("link")
    @Expose
    private String link;

    public String getLink() {
        return link;
    }
}
