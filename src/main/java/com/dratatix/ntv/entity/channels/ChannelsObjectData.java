/*
 * A plain, non-Realm version of a category whose list holds Object entries, so channels and ads
 * can share one list for a grid. When parceled, writeList writes each entry with its own type tag
 * and readList rebuilds it. Every entry must therefore be something Parcel can write, such as a
 * Parcelable like Channel; any other type throws during writing.
 */
package com.dratatix.ntv.entity.channels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel category for the pager, whose channel list may also hold ads.
 */
public class ChannelsObjectData implements Parcelable {

    private int categoryId;
    private String categoryTitle;
    private String categoryDesc;
    /**
     * Channels with the grid ads mixed in.
     */
    private List<Object> channels;

    public ChannelsObjectData() {
    }

    protected ChannelsObjectData(Parcel in) {
        this.categoryId = in.readInt();
        this.categoryTitle = in.readString();
        this.categoryDesc = in.readString();
        this.channels = new ArrayList<>();
        // Uses this class's loader to find Parcelable creators such as Channel.CREATOR, and
        // appends into the fresh empty list.
        in.readList(this.channels, ChannelsObjectData.class.getClassLoader());
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    /**
     * Keeps the caller's list itself, not a copy, so the caller's later changes show up here.
     */
    public void setChannels(List<Object> channels) {
        this.channels = channels;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeString(categoryTitle);
        dest.writeString(categoryDesc);
        dest.writeList(channels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ChannelsObjectData> CREATOR = new Parcelable.Creator<ChannelsObjectData>() {
        @Override
        public ChannelsObjectData createFromParcel(Parcel in) {
            return new ChannelsObjectData(in);
        }

        @Override
        public ChannelsObjectData[] newArray(int size) {
            return new ChannelsObjectData[size];
        }
    };
}
