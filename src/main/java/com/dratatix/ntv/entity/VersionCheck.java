/*
 * Gson fills the four update flags from the version check answer. Because the class extends
 * RealmObject, the result can be stored and read back later. Each flag is true when the cached
 * channel, movie or banner data should be fetched again. A missing key leaves a flag false, so
 * nothing is refreshed. The three package flags and networkType have no annotations and are set
 * through their setters.
 */
package com.dratatix.ntv.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The version check answer and the flags that tell the screens to reload their cached data.
 * The package flags and the network type are set by the app itself.
 */
public class VersionCheck extends RealmObject {

    /**
     * Primitive booleans, so an absent or null key reads as false rather than null.
     */
    @SerializedName("update_channel_data")
    @Expose
    private boolean updateChannelData;
    @SerializedName("update_movie_data")
    @Expose
    private boolean updateMovieData;
    @SerializedName("update_banner_data_channel")
    @Expose
    private boolean updateBannerDataChannel;
    @SerializedName("update_banner_data_movie")
    @Expose
    private boolean updateBannerDataMovie;
    /**
     * These package flags have no JSON key and live only in the stored row. Their accessors put an
     * m after is or set, for example ismChannelPackageUpdateCheck, to match the field names.
     */
    private boolean mChannelPackageUpdateCheck;
    private boolean mMoviePackageUpdateCheck;
    private boolean mNcellPackageUpdateCheck;
    /**
     * Free text; nothing in this class limits its values.
     */
    private String networkType;

    public boolean isUpdateChannelData() {
        return updateChannelData;
    }

    public void setUpdateChannelData(boolean updateChannelData) {
        this.updateChannelData = updateChannelData;
    }

    public boolean isUpdateMovieData() {
        return updateMovieData;
    }

    public void setUpdateMovieData(boolean updateMovieData) {
        this.updateMovieData = updateMovieData;
    }

    public boolean isUpdateBannerDataChannel() {
        return updateBannerDataChannel;
    }

    public void setUpdateBannerDataChannel(boolean updateBannerDataChannel) {
        this.updateBannerDataChannel = updateBannerDataChannel;
    }

    public boolean isUpdateBannerDataMovie() {
        return updateBannerDataMovie;
    }

    public void setUpdateBannerDataMovie(boolean updateBannerDataMovie) {
        this.updateBannerDataMovie = updateBannerDataMovie;
    }

    public boolean ismChannelPackageUpdateCheck() {
        return mChannelPackageUpdateCheck;
    }

    public void setmChannelPackageUpdateCheck(boolean mChannelPackageUpdateCheck) {
        this.mChannelPackageUpdateCheck = mChannelPackageUpdateCheck;
    }

    public boolean ismMoviePackageUpdateCheck() {
        return mMoviePackageUpdateCheck;
    }

    public void setmMoviePackageUpdateCheck(boolean mMoviePackageUpdateCheck) {
        this.mMoviePackageUpdateCheck = mMoviePackageUpdateCheck;
    }

    public boolean ismNcellPackageUpdateCheck() {
        return mNcellPackageUpdateCheck;
    }

    public void setmNcellPackageUpdateCheck(boolean mNcellPackageUpdateCheck) {
        this.mNcellPackageUpdateCheck = mNcellPackageUpdateCheck;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
