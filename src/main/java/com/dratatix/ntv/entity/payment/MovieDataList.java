/*
 * Three strings that Gson fills from JSON and that a Parcel carries in a fixed order.
 * writeToParcel writes the id, name and logo, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.dratatix.ntv.entity.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A movie listed in a movie package; an empty movieId marks an entry that cannot be opened.
 * Parcelable because MoviePackage parcels its movie list.
 */
public class MovieDataList implements Parcelable {

    public static final Parcelable.Creator<MovieDataList> CREATOR = new Parcelable.Creator<MovieDataList>() {
        @Override
        public MovieDataList createFromParcel(Parcel in) {
            return new MovieDataList(in);
        }

        @Override
        public MovieDataList[] newArray(int size) {
            return new MovieDataList[size];
        }
    };
    @SerializedName("movie_id")
    @Expose
    private String movieId;
    @SerializedName("movie_name")
    @Expose
    private String movieName;
    @SerializedName("movie_logo")
    @Expose
    private String movieLogo;

    public MovieDataList() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A Parcel keeps no field names, so swapping
     * two lines here would quietly put the name into the id.
     */
    protected MovieDataList(Parcel in) {
        this.movieId = in.readString();
        this.movieName = in.readString();
        this.movieLogo = in.readString();
    }

    public String getMovieId() {
        return movieId;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getMovieLogo() {
        return movieLogo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string survives the round trip, because writeString and readString carry null as
        // its own marker.
        dest.writeString(movieId);
        dest.writeString(movieName);
        dest.writeString(movieLogo);
    }
}
