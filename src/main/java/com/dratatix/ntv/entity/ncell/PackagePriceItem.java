/*
 * Represents one price option of a channel package, parsed from JSON and made Parcelable so that
 * the price list can travel with ChannelPackagesItem. The Parcel constructor reads type, duration
 * and price in the order writeToParcel writes them.
 */
package com.dratatix.ntv.entity.ncell;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One price of a channel package: so many days, weeks or months.
 */
public class PackagePriceItem implements Parcelable {

    /**
     * "day", "week", "weeks" or "month".
     */
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Counts units of type; for type "week" and duration 2 the price covers two weeks. It is 0
     * when the key is absent.
     */
    @SerializedName("duration")
    @Expose
    private int duration;
    /**
     * Kept as the text the server sends; nothing here parses it as a number.
     */
    @SerializedName("price")
    @Expose
    private String price;

    public PackagePriceItem() {
    }

    protected PackagePriceItem(Parcel in) {
        this.type = in.readString();
        this.duration = in.readInt();
        this.price = in.readString();
    }

    public String getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(duration);
        dest.writeString(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * ChannelPackagesItem reads its price lists through this creator.
     */
    public static final Parcelable.Creator<PackagePriceItem> CREATOR = new Parcelable.Creator<PackagePriceItem>() {
        @Override
        public PackagePriceItem createFromParcel(Parcel in) {
            return new PackagePriceItem(in);
        }

        @Override
        public PackagePriceItem[] newArray(int size) {
            return new PackagePriceItem[size];
        }
    };
}
