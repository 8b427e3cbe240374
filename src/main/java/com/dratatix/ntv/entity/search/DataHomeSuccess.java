/*
 * Read-only hit that Gson fills from JSON; there are no setters. A missing string stays null, a
 * missing id stays 0 and a missing playlist flag stays false. The id is read together with type,
 * which tells which kind of item it points at.
 */
package com.dratatix.ntv.entity.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One search result.
 */
public class DataHomeSuccess {

    @SerializedName("id")
    @Expose
    private int id;
    /**
     * "channel", "vod" or "tvshow".
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("background_logo")
    @Expose
    private String backgroundLogo;
    /**
     * A primitive boolean, so a missing key reads as false.
     */
    @SerializedName("playlist")
    @Expose
    private boolean playlist;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSlug() {
        return slug;
    }

    public String getLogo() {
        return logo;
    }

    public String getBackgroundLogo() {
        return backgroundLogo;
    }

    public boolean isPlaylist() {
        return playlist;
    }
}
