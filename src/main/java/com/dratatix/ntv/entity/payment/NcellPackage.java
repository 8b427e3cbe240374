/*
 * Holds three values that Gson fills from JSON; there are no setters. The Parcel constructor and
 * writeToParcel copy the id, name and price in that order, so the package can cross an Intent or
 * Bundle.
 */
package com.dratatix.ntv.entity.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A package sold through Ncell: its id, name and price. Carried in NcellPackageData.
 */
public class NcellPackage implements Parcelable {

    public static final Parcelable.Creator<NcellPackage> CREATOR = new Parcelable.Creator<NcellPackage>() {
        @Override
        public NcellPackage createFromParcel(Parcel in) {
            return new NcellPackage(in);
        }

        @Override
        public NcellPackage[] newArray(int size) {
            return new NcellPackage[size];
        }
    };
    @SerializedName("package_id")
    @Expose
    private int packageId;
    @SerializedName("package_name")
    @Expose
    private String packageName;
    /**
     * A float holds prices such as 99.99 only approximately. writeFloat and readFloat pass the
     * exact bits, so the value is unchanged after the parcel.
     */
    @SerializedName("price")
    @Expose
    private float price;

    public NcellPackage() {
    }

    /**
     * Must read in the same order writeToParcel writes: int, then String, then float. A mismatch
     * would misread the bytes instead of failing.
     */
    protected NcellPackage(Parcel in) {
        this.packageId = in.readInt();
        this.packageName = in.readString();
        this.price = in.readFloat();
    }

    public int getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public float getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(packageId);
        dest.writeString(packageName);
        dest.writeFloat(price);
    }
}
