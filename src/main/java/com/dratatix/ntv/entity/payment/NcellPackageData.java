/*
 * Holds the list of Ncell packages that Gson reads from a JSON "packages" array, and passes that
 * list between Android components as a Parcelable.
 */
package com.dratatix.ntv.entity.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NcellPackageData implements Parcelable {
    public final static Parcelable.Creator<NcellPackageData> CREATOR = new Parcelable.Creator<NcellPackageData>() {


        @SuppressWarnings({
                "unchecked"
        })
        public NcellPackageData createFromParcel(Parcel in) {
            return new NcellPackageData(in);
        }

        public NcellPackageData[] newArray(int size) {
            return (new NcellPackageData[size]);
        }

    };
    @SerializedName("packages")
    @Expose
    private List<NcellPackage> ncellPackage = null;

    public NcellPackageData() {
    }

    protected NcellPackageData(Parcel in) {
        // Reads with NcellPackage.CREATOR, matching writeTypedList in writeToParcel; a list
        // written as null comes back null rather than empty.
        ncellPackage = in.createTypedArrayList(NcellPackage.CREATOR);
    }

    public List<NcellPackage> getNcellPackage() {
        return ncellPackage;
    }

    public void setNcellPackage(List<NcellPackage> ncellPackage) {
        this.ncellPackage = ncellPackage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Typed writing stores no class name per element, so both sides must agree that every
        // element is an NcellPackage.
        dest.writeTypedList(ncellPackage);
    }
}
