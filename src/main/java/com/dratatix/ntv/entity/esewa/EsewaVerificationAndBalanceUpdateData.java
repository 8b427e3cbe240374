/*
 * Holds a verification result that Gson parses from the server or that code builds through the
 * setters, and carries it between screens as a Parcelable. The Parcel constructor reads
 * responseCode and then error, the same order writeToParcel writes them. If a field is added to
 * one side only, or the order changes, values land in the wrong fields.
 */
package com.dratatix.ntv.entity.esewa;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a payment verification (vote or top-up): the status code, and the error text on
 * failure. Handed back from the FonePay screen as an Intent extra.
 */
public class EsewaVerificationAndBalanceUpdateData implements Parcelable {

    /**
     * An int, so a reply without "response_code" reads as 0.
     */
    @SerializedName("response_code")
    @Expose
    private int responseCode;
    @SerializedName("error")
    @Expose
    private String error;

    /**
     * No-argument constructor for Gson, and for building a result by hand through the setters.
     */
    public EsewaVerificationAndBalanceUpdateData() {
    }

    /**
     * Reached only through CREATOR when Android rebuilds the object from a Parcel.
     */
    protected EsewaVerificationAndBalanceUpdateData(Parcel in) {
        this.responseCode = in.readInt();
        this.error = in.readString();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(responseCode);
        // writeString and readString both carry null, so a result with no error text comes back
        // with error still null.
        dest.writeString(error);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild single objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<EsewaVerificationAndBalanceUpdateData> CREATOR = new Parcelable.Creator<EsewaVerificationAndBalanceUpdateData>() {
        @Override
        public EsewaVerificationAndBalanceUpdateData createFromParcel(Parcel in) {
            return new EsewaVerificationAndBalanceUpdateData(in);
        }

        @Override
        public EsewaVerificationAndBalanceUpdateData[] newArray(int size) {
            return new EsewaVerificationAndBalanceUpdateData[size];
        }
    };
}
