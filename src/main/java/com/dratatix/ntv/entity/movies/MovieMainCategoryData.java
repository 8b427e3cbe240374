/*
 * Realm-stored Gson mapping of the "movie_data", "premium" and "recently_added" arrays, read-only
 * after parsing because only getters exist.
 */
package com.dratatix.ntv.entity.movies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The movie home lists: the categories, the premium movies and the recently added ones. Stored.
 */
public class MovieMainCategoryData extends RealmObject {

    @SerializedName("movie_data")
    @Expose
    private RealmList<Category> movieData;
    /**
     * Both movie lists hold Movie rows, which share storage with the category lists through the
     * movieId primary key.
     */
    @SerializedName("premium")
    @Expose
    private RealmList<Movie> premium;
    @SerializedName("recently_added")
    @Expose
    private RealmList<Movie> recentlyAdded;

    /**
     * No-argument constructor that Realm requires.
     */
    public MovieMainCategoryData() {
    }

    public RealmList<Category> getMovieData() {
        return movieData;
    }

    public RealmList<Movie> getPremium() {
        return premium;
    }

    public RealmList<Movie> getRecentlyAdded() {
        return recentlyAdded;
    }
}
