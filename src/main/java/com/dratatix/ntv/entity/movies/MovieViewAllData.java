package com.dratatix.ntv.entity.movies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * One page of a category's movies, with the page number and the number of the last page.
 */
public class MovieViewAllData extends RealmObject {

    @SerializedName("movies")
    @Expose
    private RealmList<Movie> movies;
    @SerializedName("current_page")
    @Expose
    private int currentPage;
    @SerializedName("last_page")
    @Expose
    private int lastPage;

    public MovieViewAllData() {
    }

    public RealmList<Movie> getMovies() {
        return movies;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getLastPage() {
        return lastPage;
    }
}
