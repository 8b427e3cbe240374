/*
 * Holds a channel's name and logo as parsed from JSON; both stay null when their keys are absent
 * and cannot be changed afterwards.
 */
package com.dratatix.ntv.entity.ncell;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A channel of a package.
 */
public class ChannelsItem {

    @SerializedName("channel_name")
    @Expose
    private String channelName;
    @SerializedName("channel_logo")
    @Expose
    private String channelLogo;

    public String getChannelName() {
        return channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }
}
