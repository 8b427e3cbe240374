/*
 * Maps one channel package of the operator JSON, with its price list and the user's purchase and
 * expiry state, and lets it pass between Android components as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. The nested prices
 * are parceled through PackagePriceItem.CREATOR. Only the purchase type and the expiry date can be
 * changed after parsing.
 */
package com.dratatix.ntv.entity.ncell;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A channel package and its prices.
 */
public class ChannelPackagesItem implements Parcelable {

    /**
     * Stays 0 when the JSON has no "package_id" key.
     */
    @SerializedName("package_id")
    @Expose
    private int packageId;
    @SerializedName("package_name")
    @Expose
    private String packageName;
    /**
     * Null when the key is missing; a list written to the parcel as null also comes back null.
     */
    @SerializedName("package_price")
    @Expose
    private List<PackagePriceItem> packagePrice;
    /**
     * "default", "bought" or "buy".
     */
    @SerializedName("purchase_type")
    @Expose
    private String purchasedType;
    @SerializedName("expiry_flag")
    @Expose
    private boolean expiryFlag;
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;
    @SerializedName("is_subscribed")
    @Expose
    private boolean is_subscribed;

    public ChannelPackagesItem() {
    }

    /**
     * Must read in the same order and with the same types as writeToParcel; if two reads were
     * swapped, one field would get another field's bytes.
     */
    protected ChannelPackagesItem(Parcel in) {
        this.packageId = in.readInt();
        this.packageName = in.readString();
        this.packagePrice = in.createTypedArrayList(PackagePriceItem.CREATOR);
        this.purchasedType = in.readString();
        // A boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        this.expiryFlag = in.readByte() != 0;
        this.expiryDate = in.readString();
        this.is_subscribed = in.readByte() != 0;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<PackagePriceItem> getPackagePrice() {
        return packagePrice;
    }

    public String getPurchasedType() {
        return purchasedType;
    }

    /**
     * Lets the purchase state be changed after parsing, for example to "bought"; nothing here
     * checks the value against the three listed ones.
     */
    public void setPurchasedType(String purchasedType) {
        this.purchasedType = purchasedType;
    }

    public boolean getExpiryFlag() {
        return expiryFlag;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public boolean isIs_subscribed() {
        return is_subscribed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(packageId);
        dest.writeString(packageName);
        dest.writeTypedList(packagePrice);
        dest.writeString(purchasedType);
        dest.writeByte((byte) (expiryFlag ? 1 : 0));
        dest.writeString(expiryDate);
        dest.writeByte((byte) (is_subscribed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this creator, and NcellChannelPackage uses it to rebuild its package
     * list.
     */
    public static final Parcelable.Creator<ChannelPackagesItem> CREATOR = new Parcelable.Creator<ChannelPackagesItem>() {
        @Override
        public ChannelPackagesItem createFromParcel(Parcel in) {
            return new ChannelPackagesItem(in);
        }

        @Override
        public ChannelPackagesItem[] newArray(int size) {
            return new ChannelPackagesItem[size];
        }
    };
}
