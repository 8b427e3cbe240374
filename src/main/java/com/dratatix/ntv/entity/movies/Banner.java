package com.dratatix.ntv.entity.movies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One slide of the movie banner: a movie, or (isAd 1) an ad that opens adUrl.
 */
public class Banner extends RealmObject {

    @SerializedName("banner_image")
    @Expose
    private String bannerImge;
    @SerializedName("label")
    @Expose
    private String label;
    /**
     * 0 for a movie, 1 for an ad.
     */
    @SerializedName("is_ad")
    @Expose
    private int isAd;
    @SerializedName("ad_url")
    @Expose
    private String adUrl;
    @SerializedName("movie")
    @Expose
    private Movie movie;

    public Banner() {
    }

    public String getBannerImge() {
        return bannerImge;
    }

    public String getLabel() {
        return label;
    }

    public int getIsAd() {
        return isAd;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public Movie getMovie() {
        return movie;
    }
}
