package com.dordevex.entity;

import com.dordevex.ResponseErrorCode;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a category's shows, with the paging links and meta data.
 */
public class ListViewAllCategoryData extends ResponseErrorCode {

    /**
     * An ArrayList when Gson fills it, as the view-all adapter's cast needs.
     */
    @SerializedName("data")
    @Expose
    private List<Tvshow> data;
    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("links")
    @Expose
    private Links links;

    public List<Tvshow> getData() {
        return data;
    }

    public void setData(List<Tvshow> data) {
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public Links getLinks() {
        return links;
    }
}
