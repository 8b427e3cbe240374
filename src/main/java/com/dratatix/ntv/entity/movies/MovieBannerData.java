/*
 * Realm-stored, Gson-mapped holder for the "banners" array. It has no primary key, so each
 * copyToRealm of a new instance adds another row.
 */
package com.dratatix.ntv.entity.movies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The movie banners for the slider. Stored.
 */
public class MovieBannerData extends RealmObject {

    @SerializedName("banners")
    @Expose
    private RealmList<Banner> banners;

    public MovieBannerData() {
    }

    public RealmList<Banner> getBanners() {
        return banners;
    }
}
