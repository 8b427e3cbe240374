package com.dratatix.ntv.entity.movies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A movie category and its movies. Stored, one row per categoryId (a list fetched again replaces
 * the stored rows); the app also builds "Premium" and "Recently Added" ones, never stored, without
 * an id.
 */
public class Category extends RealmObject {

    @PrimaryKey
    @SerializedName("category_id")
    @Expose
    private int categoryId;
    @SerializedName("category_title")
    @Expose
    private String categoryTitle;
    @SerializedName("movies")
    @Expose
    private RealmList<Movie> movies;

    public Category() {
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public RealmList<Movie> getMovies() {
        return movies;
    }

    public void setMovies(RealmList<Movie> movies) {
        this.movies = movies;
    }
}
