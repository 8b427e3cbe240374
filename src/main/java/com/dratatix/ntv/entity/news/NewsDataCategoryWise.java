package com.dratatix.ntv.entity.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to the news request: one NewsData per category under "data".
 */
public class NewsDataCategoryWise {

    @SerializedName("data")
    @Expose
    private List<NewsData> data;

    public List<NewsData> getData() {
        return data;
    }
}
