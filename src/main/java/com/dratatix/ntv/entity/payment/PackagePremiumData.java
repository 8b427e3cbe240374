/*
 * Wraps a single PackagePremium that Gson reads from the JSON "channelPackage" key, and passes it
 * on as a Parcelable by nesting the package's own parceling inside its own.
 */
package com.dratatix.ntv.entity.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackagePremiumData implements Parcelable {
    public final static Parcelable.Creator<PackagePremiumData> CREATOR = new Parcelable.Creator<PackagePremiumData>() {


        @SuppressWarnings({
                "unchecked"
        })
        public PackagePremiumData createFromParcel(Parcel in) {
            return new PackagePremiumData(in);
        }

        public PackagePremiumData[] newArray(int size) {
            return (new PackagePremiumData[size]);
        }

    };
    @SerializedName("channelPackage")
    @Expose
    private PackagePremium packagePremium;

    protected PackagePremiumData(Parcel in) {
        // readParcelable finds the class named in the parcel through the given class loader and
        // builds it with that class's CREATOR.
        this.packagePremium = ((PackagePremium) in.readParcelable((PackagePremium.class.getClassLoader())));
    }

    public PackagePremiumData() {
    }

    public PackagePremium getPackagePremium() {
        return packagePremium;
    }

    public void setPackagePremium(PackagePremium packagePremium) {
        this.packagePremium = packagePremium;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is passed through unchanged to the nested package.
        dest.writeParcelable(packagePremium, flags);
    }
}
