/*
 * Wraps the operator's package list answer, a response code and the packages, so that it can be
 * passed on as a Parcelable. writeToParcel writes the code first and then the list, each package
 * through its own writeToParcel. The Parcel constructor reads them back in that order through
 * ChannelPackagesItem.CREATOR.
 */
package com.dratatix.ntv.entity.ncell;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The channel packages an operator user can buy.
 */
public class NcellChannelPackage implements Parcelable {

    @SerializedName("response_code")
    @Expose
    private String responseCode;
    @SerializedName("channel_packages")
    @Expose
    private List<ChannelPackagesItem> channelPackages;

    public NcellChannelPackage() {
    }

    protected NcellChannelPackage(Parcel in) {
        this.responseCode = in.readString();
        this.channelPackages = in.createTypedArrayList(ChannelPackagesItem.CREATOR);
    }

    /**
     * The code can be set here, but in this class only the parcel round trip reads it.
     */
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Null when the JSON has no "channel_packages" key.
     */
    public List<ChannelPackagesItem> getChannelPackages() {
        return channelPackages;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(responseCode);
        dest.writeTypedList(channelPackages);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<NcellChannelPackage> CREATOR = new Parcelable.Creator<NcellChannelPackage>() {
        @Override
        public NcellChannelPackage createFromParcel(Parcel in) {
            return new NcellChannelPackage(in);
        }

        @Override
        public NcellChannelPackage[] newArray(int size) {
            return new NcellChannelPackage[size];
        }
    };
}
