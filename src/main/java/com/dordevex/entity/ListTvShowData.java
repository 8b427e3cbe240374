package com.dordevex.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One item of the TV-show home answer: a season with its videos, or a single video (videos
 * null).
 */
public class ListTvShowData {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("videos")
    @Expose
    private List<Tvshow> videos;

    public int getId() {
        return id;
    }

    public List<Tvshow> getVideos() {
        return videos;
    }
}
