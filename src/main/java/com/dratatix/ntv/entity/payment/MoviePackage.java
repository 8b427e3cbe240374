package com.dratatix.ntv.entity.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie package in MoviePackageData's list; the app reads none of its fields. Parcelable
 * because MoviePackageData writes the list with writeList.
 */
public class MoviePackage implements Parcelable {

    public static final Parcelable.Creator<MoviePackage> CREATOR = new Parcelable.Creator<MoviePackage>() {
        @Override
        public MoviePackage createFromParcel(Parcel in) {
            return new MoviePackage();
        }

        @Override
        public MoviePackage[] newArray(int size) {
            return new MoviePackage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
