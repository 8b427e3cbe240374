/*
 * Represents a channel package as parsed from JSON: its name, description, prices per time span,
 * channels, and the user's purchase type, expiry and subscription state. It is Parcelable, and its
 * parcel carries the nested price and channel lists through PackagePrice.CREATOR and
 * Channel.CREATOR. The Parcel constructor reads the ten values in the same order and with the same
 * types as writeToParcel writes them. The purchase type, expiry date, expiry flag and time span
 * can be changed after parsing, and the other fields cannot.
 */
package com.dratatix.ntv.entity.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratatix.ntv.entity.channels.Channel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A channel package with its prices per time span, its channels and the user's purchase state.
 * Carried in Bundles inside ChannelPackageData.
 */
public class ChannelPackage implements Parcelable {

    /**
     * Declared before the fields; as a static field its place has no effect on instance state, and
     * Android finds it by the name CREATOR.
     */
    public static final Parcelable.Creator<ChannelPackage> CREATOR = new Parcelable.Creator<ChannelPackage>() {
        @Override
        public ChannelPackage createFromParcel(Parcel in) {
            return new ChannelPackage(in);
        }

        @Override
        public ChannelPackage[] newArray(int size) {
            return new ChannelPackage[size];
        }
    };
    @SerializedName("package_id")
    @Expose
    private int packageId;
    @SerializedName("package_name")
    @Expose
    private String packageName;
    @SerializedName("package_description")
    @Expose
    private String packageDescription;
    /**
     * Null when the key is missing; a list written to the parcel as null also comes back null.
     */
    @SerializedName("package_price")
    @Expose
    private List<PackagePrice> packagePrice;
    @SerializedName("channels")
    @Expose
    private List<Channel> channels;
    /**
     * "default", "bought" or "buy".
     */
    @SerializedName("purchase_type")
    @Expose
    private String purchaseType;
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;
    /**
     * A flag sent under "expiry", next to the expiry date; nothing in this class derives one from
     * the other.
     */
    @SerializedName("expiry")
    @Expose
    private boolean expiry;
    /**
     * The time span bought: "day", "week", "weeks" or "month".
     */
    @SerializedName("time_span")
    @Expose
    private String time_span;
    /**
     * Bought with automatic renewal.
     */
    @SerializedName("is_subscribed")
    @Expose
    private boolean is_subscribed;

    public ChannelPackage() {
    }

    /**
     * Both lists are rebuilt with their element creators, so a change to the parcel format of
     * PackagePrice or Channel changes what is read here.
     */
    protected ChannelPackage(Parcel in) {
        this.packageId = in.readInt();
        this.packageName = in.readString();
        this.packageDescription = in.readString();
        this.packagePrice = in.createTypedArrayList(PackagePrice.CREATOR);
        this.channels = in.createTypedArrayList(Channel.CREATOR);
        this.purchaseType = in.readString();
        this.expiryDate = in.readString();
        this.expiry = in.readByte() != 0;
        this.time_span = in.readString();
        this.is_subscribed = in.readByte() != 0;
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

    public List<Channel> getChannels() {
        return channels;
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

    /**
     * The four setters change only this object; a parcel made afterwards carries the new values.
     */
    public void setExpiry(boolean expiry) {
        this.expiry = expiry;
    }

    public String getTime_span() {
        return time_span;
    }

    public void setTime_span(String time_span) {
        this.time_span = time_span;
    }

    public boolean isIs_subscribed() {
        return is_subscribed;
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
        dest.writeTypedList(packagePrice);
        dest.writeTypedList(channels);
        dest.writeString(purchaseType);
        dest.writeString(expiryDate);
        // Booleans go as single bytes, 1 or 0, and the constructor treats any non-zero byte as
        // true.
        dest.writeByte((byte) (expiry ? 1 : 0));
        dest.writeString(time_span);
        dest.writeByte((byte) (is_subscribed ? 1 : 0));
    }
}
