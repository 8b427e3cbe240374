/*
 * Realm-stored, Gson-mapped item of a home section, which can also travel in Intents and Bundles
 * as Serializable or as Parcelable. One class covers every item kind, so most fields are filled
 * only for some types; the others stay null, 0 or false. The Parcel constructor and writeToParcel
 * handle the same 27 fields in the same order, with matching read and write calls. A new field
 * must go into both at the same position, or every later value is read into the wrong field.
 */
package com.dratatix.ntv.entity.homedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * One item of a home screen section: a channel, a video, a news article or a contestant.
 */
public class ItemHome extends RealmObject implements Serializable, Parcelable {

    /**
     * A primitive, so a missing "id" reads as 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * "channel", "vod", "tvshow", "news", "contestant", "banner_ad", "nepal-star"...
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("background_logo")
    @Expose
    private String backgroundLogo;
    @SerializedName("stream_url")
    @Expose
    private String streamUrl;
    @SerializedName("ad_url")
    @Expose
    private String adUrl;
    @SerializedName("slider")
    @Expose
    private boolean slider;
    @SerializedName("priority")
    @Expose
    private int priority;
    @SerializedName("playlist")
    @Expose
    private boolean playlist;
    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("published_date")
    @Expose
    private String publishedDate;
    @SerializedName("guid")
    @Expose
    private String guid;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("photo")
    @Expose
    private String photo;
    /**
     * A boxed Integer, so an item without a contestant number keeps null rather than 0. For that
     * reason it is the only field sent through writeValue and readValue, which record a type tag
     * and so can carry null.
     */
    @SerializedName("contestant_no")
    @Expose
    private Integer contestantNo;
    @SerializedName("about")
    @Expose
    private String about;
    @SerializedName("highlight")
    @Expose
    private String highlight;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * An int, so items without a vote id read as 0.
     */
    @SerializedName("vote_id")
    @Expose
    private int voteId;
    /**
     * Whether the news item is saved on this device.
     */
    private boolean saved;

    /**
     * Public no-argument constructor that Realm requires; Gson can also use it.
     */
    public ItemHome() {
    }

    /**
     * Reads fields in exactly writeToParcel's order. Each boolean comes back from a single byte,
     * and any non-zero byte means true.
     */
    protected ItemHome(Parcel in) {
        this.id = in.readInt();
        this.type = in.readString();
        this.slug = in.readString();
        this.title = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.logo = in.readString();
        this.backgroundLogo = in.readString();
        this.streamUrl = in.readString();
        this.adUrl = in.readString();
        this.slider = in.readByte() != 0;
        this.priority = in.readInt();
        this.playlist = in.readByte() != 0;
        this.count = in.readInt();
        this.image = in.readString();
        this.category = in.readString();
        this.publishedDate = in.readString();
        this.guid = in.readString();
        this.link = in.readString();
        this.source = in.readString();
        this.photo = in.readString();
        // The pair to writeValue in writeToParcel; the type tag written there lets null come back
        // as null.
        this.contestantNo = (Integer) in.readValue(Integer.class.getClassLoader());
        this.about = in.readString();
        this.highlight = in.readString();
        this.location = in.readString();
        this.voteId = in.readInt();
        // saved comes from no JSON key, but it does cross the Parcel. A flag set on this device
        // therefore survives passing the item to another screen.
        this.saved = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public String getBackgroundLogo() {
        return backgroundLogo;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public boolean isSlider() {
        return slider;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isPlaylist() {
        return playlist;
    }

    public int getCount() {
        return count;
    }

    public String getImage() {
        return image;
    }

    public String getCategory() {
        return category;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public String getGuid() {
        return guid;
    }

    public String getLink() {
        return link;
    }

    public String getSource() {
        return source;
    }

    public String getPhoto() {
        return photo;
    }

    public Integer getContestantNo() {
        return contestantNo;
    }

    public String getAbout() {
        return about;
    }

    public String getHighlight() {
        return highlight;
    }

    public String getLocation() {
        return location;
    }

    public int getVoteId() {
        return voteId;
    }

    public boolean isSaved() {
        return saved;
    }

    /**
     * The only setter on the class. On a Realm-managed instance it must run inside a write
     * transaction, or Realm throws.
     */
    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(slug);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(logo);
        dest.writeString(backgroundLogo);
        dest.writeString(streamUrl);
        dest.writeString(adUrl);
        // Each boolean is written as one byte, 1 or 0, matching the != 0 test when it is read
        // back.
        dest.writeByte((byte) (slider ? 1 : 0));
        dest.writeInt(priority);
        dest.writeByte((byte) (playlist ? 1 : 0));
        dest.writeInt(count);
        dest.writeString(image);
        dest.writeString(category);
        dest.writeString(publishedDate);
        dest.writeString(guid);
        dest.writeString(link);
        dest.writeString(source);
        dest.writeString(photo);
        // Null and a number both round-trip here, unlike writeInt, which could not hold null.
        dest.writeValue(contestantNo);
        dest.writeString(about);
        dest.writeString(highlight);
        dest.writeString(location);
        dest.writeInt(voteId);
        dest.writeByte((byte) (saved ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are inside.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild items, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<ItemHome> CREATOR = new Parcelable.Creator<ItemHome>() {
        @Override
        public ItemHome createFromParcel(Parcel in) {
            return new ItemHome(in);
        }

        @Override
        public ItemHome[] newArray(int size) {
            return new ItemHome[size];
        }
    };
}
