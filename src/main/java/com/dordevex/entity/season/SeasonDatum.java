/*
 * Gson model of a season: its name and its Video list, read from JSON and exposed through plain
 * getters and setters.
 */
package com.dordevex.entity.season;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A season of a show and its videos.
 */
public class SeasonDatum {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Gson leaves this null when the JSON has no videos key.
     */
    @SerializedName("videos")
    @Expose
    private List<Video> videos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }
}
