/*
 * Gson fills recentlyAdded from the "recently_added" array, and Realm stores it as links to
 * Channel rows keyed by channelId. There is no setter.
 */
package com.dratatix.ntv.entity.channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The featured channels; recentlyAdded is newest first.
 */
public class ChannelFeatured extends RealmObject {

    @SerializedName("recently_added")
    @Expose
    private RealmList<Channel> recentlyAdded;

    public RealmList<Channel> getRecentlyAdded() {
        return recentlyAdded;
    }
}
