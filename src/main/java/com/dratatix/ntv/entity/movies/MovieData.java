package com.dratatix.ntv.entity.movies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The movie categories, as the server lists them or as the movie tabs show them. Stored, and
 * also an EventBus event.
 */
public class MovieData extends RealmObject {

    @SerializedName("categories")
    @Expose
    private RealmList<Category> categories;

    public MovieData() {
    }

    public RealmList<Category> getCategories() {
        return categories;
    }

    public void setCategories(RealmList<Category> categories) {
        this.categories = categories;
    }
}
