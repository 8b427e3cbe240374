/*
 * Gson fills a channel from a category's "channels" list, Realm stores it keyed by channelId, and
 * Parcelable lets it travel in an Intent or Bundle. writeToParcel and the Parcel constructor must
 * move the twelve fields in exactly the same order and with the same types. Adding a field means
 * changing both, or every later field is read from the wrong bytes. CREATOR is how Android
 * rebuilds a Channel from a Parcel, and a Channel rebuilt that way is a plain object not tied to
 * any Realm row.
 */
package com.dratatix.ntv.entity.channels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A live channel of a category. Stored, one row per channelId, and carried in Intents.
 */
public class Channel extends RealmObject implements Parcelable {

    /**
     * Primary key: saving two channels with the same id through copyToRealmOrUpdate keeps one row.
     */
    @PrimaryKey
    @SerializedName("channel_id")
    @Expose
    private int channelId;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    @SerializedName("channel_logo")
    @Expose
    private String channelLogo;
    /**
     * 1 for a premium channel.
     */
    @SerializedName("is_premium")
    @Expose
    private int isPremium;
    /**
     * 1 for an HD stream.
     */
    @SerializedName("hd")
    @Expose
    private int hd;
    @SerializedName("dvr_path")
    @Expose
    private boolean dvrPath;
    @SerializedName("epg_url")
    @Expose
    private String epgUrl;
    @SerializedName("epg_token")
    @Expose
    private String epgToken;
    /**
     * "default" (free), "bought" or "buy".
     */
    @SerializedName("purchase_type")
    @Expose
    private String purchaseType;
    /**
     * "yyyy-MM-dd hh:mm:ss", or "" when there is none.
     */
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;
    @SerializedName("expiry_flag")
    @Expose
    private boolean expiryFlag;
    @SerializedName("is_package")
    @Expose
    private boolean is_package;

    /**
     * Realm needs a public no-argument constructor; the Parcel constructor alone would not do.
     */
    public Channel() {
    }

    /**
     * Reads in the order writeToParcel writes: an int, two strings, two ints, a byte, four
     * strings, then two bytes.
     */
    protected Channel(Parcel in) {
        this.channelId = in.readInt();
        this.channelName = in.readString();
        this.channelLogo = in.readString();
        this.isPremium = in.readInt();
        this.hd = in.readInt();
        // Booleans travel as one byte. writeToParcel writes 1 or 0, and any non-zero byte is read
        // back as true.
        this.dvrPath = in.readByte() != 0;
        this.epgUrl = in.readString();
        this.epgToken = in.readString();
        this.purchaseType = in.readString();
        this.expiryDate = in.readString();
        this.expiryFlag = in.readByte() != 0;
        this.is_package = in.readByte() != 0;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public int getIsPremium() {
        return isPremium;
    }

    public int getHd() {
        return hd;
    }

    public boolean getDvrPath() {
        return dvrPath;
    }

    public String getEpgUrl() {
        return epgUrl;
    }

    public String getEpgToken() {
        return epgToken;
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

    public boolean isExpiryFlag() {
        return expiryFlag;
    }

    public void setExpiryFlag(boolean expiryFlag) {
        this.expiryFlag = expiryFlag;
    }

    public void setIs_package(boolean is_package) {
        this.is_package = is_package;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(channelId);
        // Strings may be null; writeString and readString carry null through unchanged.
        dest.writeString(channelName);
        dest.writeString(channelLogo);
        dest.writeInt(isPremium);
        dest.writeInt(hd);
        dest.writeByte((byte) (dvrPath ? 1 : 0));
        dest.writeString(epgUrl);
        dest.writeString(epgToken);
        dest.writeString(purchaseType);
        dest.writeString(expiryDate);
        dest.writeByte((byte) (expiryFlag ? 1 : 0));
        dest.writeByte((byte) (is_package ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            // Parcel uses this when rebuilding Channel arrays or typed lists, such as
            // ChannelsData's createTypedArrayList.
            return new Channel[size];
        }
    };
}
