package com.dratatix.ntv.entity.pushnotification;

import com.dratatix.ntv.entity.channels.Channel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The channels of the category a push message points at.
 */
public class PushPlayChannel {

    @SerializedName("channels")
    @Expose
    private List<Channel> channels;

    public List<Channel> getChannels() {
        return channels;
    }
}
