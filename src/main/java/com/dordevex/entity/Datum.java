/*
 * Realm-stored, Gson-mapped payload of the TV show home data: a list of categories plus trending
 * and popular show lists.
 */
package com.dordevex.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Datum extends RealmObject {

    /**
     * Filled from the JSON key "categories" but stored in a field named tvshows; getCategories and
     * setCategories are the accessors for it.
     */
    @SerializedName("categories")
    @Expose
    private RealmList<Categories> tvshows;
    @SerializedName("trending")
    @Expose
    private RealmList<Tvshow> trending;
    @SerializedName("popular")
    @Expose
    private RealmList<Tvshow> popular;

    /**
     * All three lists start null until set or deserialized.
     */
    public Datum() {
        this.trending = null;
        this.popular = null;
        this.tvshows = null;
    }
    public RealmList<Categories> getCategories() {
        return tvshows;
    }

    public void setCategories(RealmList<Categories> categories) {
        this.tvshows = categories;
    }

    public RealmList<Tvshow> getTrending() {
        return trending;
    }

    public void setTrending(RealmList<Tvshow> trending) {
        this.trending = trending;
    }

    public RealmList<Tvshow> getPopular() {
        return popular;
    }

    public void setPopular(RealmList<Tvshow> popular) {
        this.popular = popular;
    }

}
