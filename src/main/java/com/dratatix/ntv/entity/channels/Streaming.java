package com.dratatix.ntv.entity.channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The stream address of a channel.
 */
public class Streaming {

    @SerializedName("link")
    @Expose
    private String link;

    public String getLink() {
        return link;
    }
}
