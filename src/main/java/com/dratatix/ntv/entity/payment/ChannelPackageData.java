/*
 * Wraps the list Gson reads from the "data" key so it can travel in a Bundle. The parcel holds
 * nothing but that typed list: writeToParcel writes it, and the Parcel constructor, reached
 * through CREATOR, rebuilds it element by element with ChannelPackage.CREATOR.
 */
package com.dratatix.ntv.entity.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The channel packages under the JSON "data" key, handed to each package tab as a Parcelable.
 */
public class ChannelPackageData implements Parcelable {

    public static final Parcelable.Creator<ChannelPackageData> CREATOR = new Parcelable.Creator<ChannelPackageData>() {
        @Override
        public ChannelPackageData createFromParcel(Parcel in) {
            return new ChannelPackageData(in);
        }

        @Override
        public ChannelPackageData[] newArray(int size) {
            return new ChannelPackageData[size];
        }
    };
    @SerializedName("data")
    @Expose
    private List<ChannelPackage> channelPackage;

    public ChannelPackageData() {
    }

    protected ChannelPackageData(Parcel in) {
        // createTypedArrayList reads what writeTypedList wrote. A null list comes back as null,
        // and a written list comes back as a new list, so changing it does not touch the sender's
        // object.
        this.channelPackage = in.createTypedArrayList(ChannelPackage.CREATOR);
    }

    public List<ChannelPackage> getChannelPackage() {
        return channelPackage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay the mirror of the read in the Parcel constructor, which expects ChannelPackage
        // elements.
        dest.writeTypedList(channelPackage);
    }
}
