/*
 * Carries a video's fields across an Intent as a Parcelable. writeToParcel and the Parcel
 * constructor handle the five fields in the same order: id, name, description, logo, url. CREATOR
 * is what Android calls to rebuild the object.
 */
package com.dratatix.ntv.modules.tvshows;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A home video handed to the player in an Intent: its name, text, picture and the address that
 * gives its stream.
 */
public class SingleVideoItem implements Parcelable {

    /**
     * id has a setter but no getter, yet it still travels in the parcel.
     */
    private int id;
    private String name;
    private String description;
    private String logo;
    private String url;

    public SingleVideoItem() {
    }

    /**
     * The reads must match writeToParcel's order and types field for field; swapping two strings
     * would silently swap their values.
     */
    protected SingleVideoItem(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.logo = in.readString();
        this.url = in.readString();
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(logo);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Parcelable.Creator<SingleVideoItem> CREATOR = new Parcelable.Creator<SingleVideoItem>() {
        @Override
        public SingleVideoItem createFromParcel(Parcel in) {
            return new SingleVideoItem(in);
        }

        @Override
        public SingleVideoItem[] newArray(int size) {
            // Used by the platform when it unparcels an array of these.
            return new SingleVideoItem[size];
        }
    };
}
