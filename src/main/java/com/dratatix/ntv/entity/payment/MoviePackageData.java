/*
 * Holds the list of movie packages that Gson maps from a JSON "data" array, and lets that list
 * travel between Android components as a Parcelable. writeToParcel writes the list, and the Parcel
 * constructor reads it back in the same form.
 */
package com.dratatix.ntv.entity.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MoviePackageData implements Parcelable {
    public final static Parcelable.Creator<MoviePackageData> CREATOR = new Parcelable.Creator<MoviePackageData>() {


        @SuppressWarnings({
                "unchecked"
        })
        public MoviePackageData createFromParcel(Parcel in) {
            return new MoviePackageData(in);
        }

        public MoviePackageData[] newArray(int size) {
            return (new MoviePackageData[size]);
        }

    };
    @SerializedName("data")
    @Expose
    private List<MoviePackage> moviePackage = null;

    /**
     * A fresh ArrayList is made first because readList appends into an existing list rather than
     * returning a new one.
     */
    protected MoviePackageData(Parcel in) {
        this.moviePackage = new ArrayList<MoviePackage>();
        in.readList(this.moviePackage, MoviePackage.class.getClassLoader());
    }

    public MoviePackageData() {
    }

    public List<MoviePackage> getMoviePackage() {
        return moviePackage;
    }

    public void setMoviePackage(List<MoviePackage> moviePackage) {
        this.moviePackage = moviePackage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element together with its type, which is why the reading side
        // passes the MoviePackage class loader.
        dest.writeList(moviePackage);
    }
}
