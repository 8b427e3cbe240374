/*
 * Describes one price option of a package: a type, a duration as a whole number, a price kept as
 * text and a saved amount. Gson fills it, and it is Parcelable so it can travel inside
 * PackagePremium's price list.
 */
package com.dratatix.ntv.entity.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackagePrice implements Parcelable {

    public final static Parcelable.Creator<PackagePrice> CREATOR = new Parcelable.Creator<PackagePrice>() {


        @SuppressWarnings({
                "unchecked"
        })
        public PackagePrice createFromParcel(Parcel in) {
            return new PackagePrice(in);
        }

        public PackagePrice[] newArray(int size) {
            return (new PackagePrice[size]);
        }

    };
    @SerializedName("saved_amount")
    @Expose
    private float savedAmount;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("duration")
    @Expose
    private int duration;
    /**
     * price is a string, so any formatting in the JSON, such as a currency symbol, is kept exactly
     * as received.
     */
    @SerializedName("price")
    @Expose
    private String price;

    public PackagePrice() {
    }

    /**
     * Reads type, duration and price in the same order writeToParcel writes them.
     */
    protected PackagePrice(Parcel in) {
        this.type = in.readString();
        // duration was written with writeValue as a boxed Integer, so it comes back through
        // readValue and an unboxing cast; a duration of 30 goes out and returns as 30.
        this.duration = ((int) in.readValue((int.class.getClassLoader())));
        this.price = in.readString();
    }

    public float getSavedAmount() {
        return savedAmount;
    }

    public void setSavedAmount(float savedAmount) {
        this.savedAmount = savedAmount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeValue(duration);
        dest.writeString(price);
    }
}
