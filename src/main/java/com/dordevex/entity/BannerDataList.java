/*
 * One banner entry, stored in Realm and mapped by Gson: an id, a label, a logo, an ad flag with
 * its URL, and one linked Tvshow.
 */
package com.dordevex.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class BannerDataList extends RealmObject {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("logo")
    @Expose
    private String logo;
    /**
     * A boxed Boolean, so it is null when the JSON omits "is_ad"; unboxing getIsAd() directly
     * would then throw.
     */
    @SerializedName("is_ad")
    @Expose
    private Boolean isAd;
    @SerializedName("ad_url")
    @Expose
    private String adUrl;
    /**
     * Holds a single Tvshow even though the JSON key is plural.
     */
    @SerializedName("tvshows")
    @Expose
    private Tvshow tvshows;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Boolean getIsAd() {
        return isAd;
    }

    public void setIsAd(Boolean isAd) {
        this.isAd = isAd;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public Tvshow getTvshows() {
        return tvshows;
    }

    public void setTvshows(Tvshow tvshows) {
        this.tvshows = tvshows;
    }

}
