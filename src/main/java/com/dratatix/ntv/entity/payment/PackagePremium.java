/*
 * Describes one premium package: its id, name, description, list of price options, purchase type,
 * expiry date and expiry flag. Gson fills it from JSON, and it moves between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor handle the seven fields in one fixed
 * order, and the price list is delegated to PackagePrice's own parceling.
 */
package com.dratatix.ntv.entity.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackagePremium implements Parcelable {


    public final static Parcelable.Creator<PackagePremium> CREATOR = new Parcelable.Creator<PackagePremium>() {


        @SuppressWarnings({
                "unchecked"
        })
        public PackagePremium createFromParcel(Parcel in) {
            return new PackagePremium(in);
        }

        public PackagePremium[] newArray(int size) {
            return (new PackagePremium[size]);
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
    @SerializedName("package_price")
    @Expose
    private List<PackagePrice> packagePrice = null;
    @SerializedName("purchase_type")
    @Expose
    private String purchaseType;
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;
    @SerializedName("expiry")
    @Expose
    private boolean expiry;

    public PackagePremium() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; swapping two lines here
     * without the matching change there would read one field's bytes as another's.
     */
    protected PackagePremium(Parcel in) {
        // writeValue boxed the int to an Integer with a type tag, so readValue returns an Integer
        // that the cast unboxes. For example, packageId 5 goes out as Integer 5 and comes back as
        // int 5.
        this.packageId = ((int) in.readValue((int.class.getClassLoader())));
        this.packageName = in.readString();
        this.packageDescription = in.readString();
        // Each PackagePrice is rebuilt with its CREATOR, the partner of writeTypedList in
        // writeToParcel.
        this.packagePrice = in.createTypedArrayList(PackagePrice.CREATOR);
        this.purchaseType = in.readString();
        this.expiryDate = in.readString();
        // Same boxing round trip as packageId, here through Boolean.
        this.expiry = ((boolean) in.readValue((boolean.class.getClassLoader())));
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }

    public List<PackagePrice> getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(List<PackagePrice> packagePrice) {
        this.packagePrice = packagePrice;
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

    public void setExpiry(boolean expiry) {
        this.expiry = expiry;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Written through writeValue rather than writeInt, so the reader must use readValue as
        // well.
        dest.writeValue(packageId);
        dest.writeString(packageName);
        dest.writeString(packageDescription);
        dest.writeTypedList(packagePrice);
        dest.writeString(purchaseType);
        dest.writeString(expiryDate);
        dest.writeValue(expiry);
    }
}
