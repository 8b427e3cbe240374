package com.dratatix.ntv.entity.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A movie listed in a movie package; an empty movieId marks an entry that cannot be opened.
 */
public class MovieDataList {

    @SerializedName("movie_id")
    @Expose
    private String movieId;
    @SerializedName("movie_name")
    @Expose
    private String movieName;
    @SerializedName("movie_logo")
    @Expose
    private String movieLogo;

    public String getMovieId() {
        return movieId;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getMovieLogo() {
        return movieLogo;
    }
}
