/*
 * Three strings that Gson fills from JSON; there are no setters. The Parcel constructor and
 * writeToParcel carry the name, photo and about in that order, so a Judge can travel in a Bundle.
 */
package com.dratatix.ntv.entity.voting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A judge of a vote, carried in Bundles.
 */
public class Judge implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("about")
    @Expose
    private String about;

    public Judge() {
    }

    /**
     * Reads in the same order writeToParcel writes. Parcel strings carry no names, so a swapped
     * line would swap the values without error, and a null string comes back as null.
     */
    protected Judge(Parcel in) {
        this.name = in.readString();
        this.photo = in.readString();
        this.about = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getAbout() {
        return about;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(about);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name when it unpacks a Judge, so it must stay public, static,
     * final and named CREATOR.
     */
    public static final Parcelable.Creator<Judge> CREATOR = new Parcelable.Creator<Judge>() {
        @Override
        public Judge createFromParcel(Parcel in) {
            return new Judge(in);
        }

        @Override
        public Judge[] newArray(int size) {
            return new Judge[size];
        }
    };
}
