/*
 * Gson builds each category with its channels, Realm keeps one row per categoryId with the
 * channels stored as links, and Parcelable carries a category between screens. The channel list is
 * parceled as a typed list, so each Channel is written by its own writeToParcel and rebuilt by
 * Channel.CREATOR. The copy that arrives is not tied to Realm.
 */
package com.dratatix.ntv.entity.channels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A channel category with its channels. Stored, one row per categoryId, and carried in Intents.
 */
public class ChannelsData extends RealmObject implements Parcelable {

    @PrimaryKey
    @SerializedName("category_id")
    @Expose
    private int categoryId;
    @SerializedName("category_title")
    @Expose
    private String categoryTitle;
    @SerializedName("category_desc")
    @Expose
    private String categoryDesc;
    @SerializedName("channels")
    @Expose
    private RealmList<Channel> channels;

    public ChannelsData() {
    }

    protected ChannelsData(Parcel in) {
        this.categoryId = in.readInt();
        this.categoryTitle = in.readString();
        this.categoryDesc = in.readString();
        // Starts from an empty list, so after unparceling getChannels never returns null, even
        // when a null list was written.
        this.channels = new RealmList<>();
        List<Channel> channelList = in.createTypedArrayList(Channel.CREATOR);
        if (channelList != null) {
            this.channels.addAll(channelList);
        }
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public RealmList<Channel> getChannels() {
        return channels;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeString(categoryTitle);
        dest.writeString(categoryDesc);
        // writeTypedList accepts a null list. createTypedArrayList then reads it back as null, and
        // the constructor turns that into an empty list.
        dest.writeTypedList(channels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ChannelsData> CREATOR = new Parcelable.Creator<ChannelsData>() {
        @Override
        public ChannelsData createFromParcel(Parcel in) {
            return new ChannelsData(in);
        }

        @Override
        public ChannelsData[] newArray(int size) {
            return new ChannelsData[size];
        }
    };
}
