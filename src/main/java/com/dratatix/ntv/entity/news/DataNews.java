/*
 * Represents one news article that is parsed from JSON, stored by Realm and passed between
 * components as a Parcelable. The eight JSON fields and the two local flags all go through the
 * parcel, so a copy handed to another screen keeps its saved state. The Parcel constructor must
 * read the ten values in the order writeToParcel writes them. Because guid is the Realm primary
 * key, two articles with the same guid share one stored row.
 */
package com.dratatix.ntv.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A news article. Stored, one row per guid (saving or unsaving a copy replaces the stored row),
 * carried in Intents and posted on EventBus after a save or unsave.
 */
public class DataNews extends RealmObject implements Parcelable {

    /**
     * Realm keys the stored row by this value, so it must be unique among stored articles.
     */
    @PrimaryKey
    @SerializedName("guid")
    @Expose
    private String guid;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("source")
    @Expose
    private String source;
    /**
     * Written to the parcel, but DataNewsRealm has no such field, so copies made from this article
     * lose it.
     */
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("published_date")
    @Expose
    private String publishedDate;
    /**
     * Kept on this device only: the user saved the article.
     */
    private boolean saved;
    /**
     * Set when the article was unsaved from its details screen.
     */
    private boolean fromNewDetails;

    /**
     * Realm and the Gson parser can build an empty article through this constructor and then fill
     * in its fields.
     */
    public DataNews() {
    }

    /**
     * Reads the ten values in writeToParcel's order; each flag comes back from one byte, where any
     * non-zero value means true.
     */
    protected DataNews(Parcel in) {
        this.guid = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.image = in.readString();
        this.link = in.readString();
        this.source = in.readString();
        this.category = in.readString();
        this.publishedDate = in.readString();
        this.saved = in.readByte() != 0;
        this.fromNewDetails = in.readByte() != 0;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean getSaved() {
        return saved;
    }

    /**
     * On an object Realm manages, changing the flag needs an open write transaction; on an
     * unmanaged copy it changes only that copy.
     */
    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean isFromNewDetails() {
        return fromNewDetails;
    }

    public void setFromNewDetails(boolean fromNewDetails) {
        this.fromNewDetails = fromNewDetails;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guid);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(link);
        dest.writeString(source);
        dest.writeString(category);
        dest.writeString(publishedDate);
        // The flags are written last, after the eight strings, and the constructor also reads them
        // last.
        dest.writeByte((byte) (saved ? 1 : 0));
        dest.writeByte((byte) (fromNewDetails ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors.
        return 0;
    }

    /**
     * NewsData uses this creator to rebuild its article list from a parcel.
     */
    public static final Parcelable.Creator<DataNews> CREATOR = new Parcelable.Creator<DataNews>() {
        @Override
        public DataNews createFromParcel(Parcel in) {
            return new DataNews(in);
        }

        @Override
        public DataNews[] newArray(int size) {
            return new DataNews[size];
        }
    };
}
