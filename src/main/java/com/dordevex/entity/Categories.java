/*
 * A show category that is both a Realm object and Parcelable, so it can be stored locally and
 * passed between Android components. Gson fills the id, name and show list from JSON.
 * writeToParcel and the Parcel constructor must read and write the fields in the same order: id,
 * then name, then shows.
 */
package com.dordevex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Categories extends RealmObject implements Parcelable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("tvshows")
    @Expose
    private RealmList<Tvshow> tvshows;

    /**
     * The show list starts null; getTvshows returns null until a list is set or parsed.
     */
    public Categories() {
        this.tvshows = null;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmList<Tvshow> getTvshows() {
        return tvshows;
    }

    public void setTvshows(RealmList<Tvshow> tvshows) {
        this.tvshows = tvshows;
    }

    protected Categories(Parcel in) {
        this.tvshows = null;
        // readValue pairs with writeValue, so a null id survives the round trip instead of
        // becoming 0.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        // The shows are rebuilt into a fresh RealmList that is not attached to any Realm; a null list stays null.
        ArrayList<Tvshow> shows = in.createTypedArrayList(Tvshow.CREATOR);
        if (shows != null) {
            this.tvshows = new RealmList<Tvshow>();
            this.tvshows.addAll(shows);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        // A null list is written as a null marker, which createTypedArrayList reads back as null
        // in the constructor.
        dest.writeTypedList(tvshows);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so Android can rebuild Categories objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Categories> CREATOR = new Parcelable.Creator<Categories>() {
        @Override
        public Categories createFromParcel(Parcel in) {
            return new Categories(in);
        }

        @Override
        public Categories[] newArray(int size) {
            return new Categories[size];
        }
    };

}
