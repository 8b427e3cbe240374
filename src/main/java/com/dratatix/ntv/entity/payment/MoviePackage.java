/*
 * Gson fills every field from one package object. Only the purchase state (type, expiry date and
 * expiry flag) has setters, so code can change that state while the rest stays as read.
 * writeToParcel and the Parcel constructor walk the same eight fields in the same order. The two
 * nested lists go through PackagePrice.CREATOR and MovieDataList.CREATOR, so those classes must
 * parcel themselves too.
 */
package com.dratatix.ntv.entity.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A movie package in MoviePackageData's list: its prices, its movies and, once bought, its
 * expiry. Parcelable because MoviePackageData writes the list with writeList.
 */
public class MoviePackage implements Parcelable {

    public static final Parcelable.Creator<MoviePackage> CREATOR = new Parcelable.Creator<MoviePackage>() {
        @Override
        public MoviePackage createFromParcel(Parcel in) {
            return new MoviePackage(in);
        }

        @Override
        public MoviePackage[] newArray(int size) {
            return new MoviePackage[size];
        }
    };
    /**
     * With the public no-arg constructor present, a key missing from the JSON leaves this at 0,
     * and leaves the expiry flag false.
     */
    @SerializedName("package_id")
    @Expose
    private int packageId;
    @SerializedName("package_name")
    @Expose
    private String packageName;
    @SerializedName("package_description")
    @Expose
    private String packageDescription;
    @SerializedName("package_price")
    @Expose
    private List<PackagePrice> packagePrice;
    @SerializedName("movies")
    @Expose
    private List<MovieDataList> movies;
    /**
     * "default" or "bought", as for channel packages.
     */
    @SerializedName("purchase_type")
    @Expose
    private String purchaseType;
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;
    @SerializedName("expiry")
    @Expose
    private boolean expiry;

    public MoviePackage() {
    }

    /**
     * The order of reads must match writeToParcel field for field. For example, reading expiryDate
     * before purchaseType would swap the two strings without any error.
     */
    protected MoviePackage(Parcel in) {
        this.packageId = in.readInt();
        this.packageName = in.readString();
        this.packageDescription = in.readString();
        // The element CREATOR tells the Parcel how to build each PackagePrice. A null list written
        // by writeTypedList comes back null, not empty.
        this.packagePrice = in.createTypedArrayList(PackagePrice.CREATOR);
        this.movies = in.createTypedArrayList(MovieDataList.CREATOR);
        this.purchaseType = in.readString();
        this.expiryDate = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        this.expiry = in.readByte() != 0;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public List<PackagePrice> getPackagePrice() {
        return packagePrice;
    }

    public List<MovieDataList> getMovies() {
        return movies;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public boolean getExpiry() {
        return expiry;
    }

    public void setExpiry(boolean expiry) {
        this.expiry = expiry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(packageId);
        dest.writeString(packageName);
        dest.writeString(packageDescription);
        // writeTypedList writes the count and then each element. A null list reads back as null,
        // so callers of getPackagePrice and getMovies still need a null check.
        dest.writeTypedList(packagePrice);
        dest.writeTypedList(movies);
        dest.writeString(purchaseType);
        dest.writeString(expiryDate);
        dest.writeByte((byte) (expiry ? 1 : 0));
    }
}
