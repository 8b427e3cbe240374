package com.dratatix.ntv.entity.movies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to the movie list request: the lists under "data".
 */
public class MovieMainData {

    @SerializedName("data")
    @Expose
    private MovieMainCategoryData data;

    public MovieMainCategoryData getData() {
        return data;
    }
}
