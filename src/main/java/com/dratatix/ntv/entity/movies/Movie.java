/*
 * Gson-mapped movie stored in Realm under the String primary key movieId, and passed between
 * screens as a Parcelable. Server fields have getters only, except the purchase state
 * (purchaseType, expiryDate, expiryFlag), which setters can change after parsing. seekPosition and
 * createdDate have no JSON key, so they live only in Realm and in Parcels. The Parcel constructor
 * and writeToParcel handle the same 19 fields in the same order, and both must change together.
 */
package com.dratatix.ntv.entity.movies;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A movie as the server lists it. Stored, one row per movieId (a list fetched again replaces the
 * stored rows), and carried in Intents and Bundles.
 */
public class Movie extends RealmObject implements Parcelable {

    /**
     * The server's numeric id, separate from the primary key movieId; Realm does not enforce that
     * it is unique.
     */
    @SerializedName("id")
    @Expose
    private int idMovie;
    /**
     * Each movieId maps to one row. When the same movie appears in several lists (a category,
     * premium, recently added), they all point at that one row, so an update such as a new
     * seekPosition shows in every list.
     */
    @PrimaryKey
    @SerializedName("movie_id")
    @Expose
    private String movieId;
    @SerializedName("category_id")
    @Expose
    private int movieCategoryId;
    @SerializedName("movie_name")
    @Expose
    private String movieName;
    @SerializedName("movie_picture")
    @Expose
    private String moviePicture;
    @SerializedName("slug")
    @Expose
    private String slug;
    /**
     * "regular" (sold through packages) or a single-buy movie.
     */
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * The price arrives as text, not a number, so it must be parsed before any arithmetic.
     */
    @SerializedName("movie_price")
    @Expose
    private String moviePrice;
    @SerializedName("director")
    @Expose
    private String director;
    @SerializedName("casts")
    @Expose
    private String casts;
    @SerializedName("released_date")
    @Expose
    private String releasedDate;
    @SerializedName("duration")
    @Expose
    private String duration;
    /**
     * A float, so a missing rating reads as 0.0.
     */
    @SerializedName("movie_rating")
    @Expose
    private float movieRating;
    @SerializedName("is_youtube")
    @Expose
    private boolean isYoutube;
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
    /**
     * A primitive, so a missing "expiry_flag" reads as false.
     */
    @SerializedName("expiry_flag")
    @Expose
    private boolean expiryFlag;
    /**
     * Where playback stopped; kept on this device only. Above 0 puts the movie in "continue
     * watching".
     */
    private long seekPosition;
    /**
     * When the movie was last played; kept on this device only, orders "continue watching".
     */
    private long createdDate;

    public Movie() {
    }

    /**
     * Reads in writeToParcel's exact order. The int, float, long and byte reads must line up with
     * the writes, or every later field shifts.
     */
    protected Movie(Parcel in) {
        this.idMovie = in.readInt();
        this.movieId = in.readString();
        this.movieCategoryId = in.readInt();
        this.movieName = in.readString();
        this.moviePicture = in.readString();
        this.slug = in.readString();
        this.type = in.readString();
        this.moviePrice = in.readString();
        this.director = in.readString();
        this.casts = in.readString();
        this.releasedDate = in.readString();
        this.duration = in.readString();
        this.movieRating = in.readFloat();
        this.isYoutube = in.readByte() != 0;
        this.purchaseType = in.readString();
        this.expiryDate = in.readString();
        this.expiryFlag = in.readByte() != 0;
        // The two device-only fields come last, so playback state travels with the movie to the
        // next screen.
        this.seekPosition = in.readLong();
        this.createdDate = in.readLong();
    }

    public int getIdMovie() {
        return idMovie;
    }

    public String getMovieId() {
        return movieId;
    }

    public int getMovieCategoryId() {
        return movieCategoryId;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getMoviePicture() {
        return moviePicture;
    }

    public String getSlug() {
        return slug;
    }

    public String getType() {
        return type;
    }

    public String getMoviePrice() {
        return moviePrice;
    }

    public String getDirector() {
        return director;
    }

    public String getCasts() {
        return casts;
    }

    public String getReleasedDate() {
        return releasedDate;
    }

    public String getDuration() {
        return duration;
    }

    public float getMovieRating() {
        return movieRating;
    }

    public boolean getIsYoutube() {
        return isYoutube;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    /**
     * The purchase-state setters below change a managed instance only inside a Realm write
     * transaction.
     */
    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public boolean getExpiryFlag() {
        return expiryFlag;
    }

    public void setExpiryFlag(boolean expiryFlag) {
        this.expiryFlag = expiryFlag;
    }

    public long getSeekPosition() {
        return seekPosition;
    }

    /**
     * On a managed object this persists to the single movieId row, so every list holding the movie
     * sees the new position.
     */
    public void setSeekPosition(long seekPosition) {
        this.seekPosition = seekPosition;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idMovie);
        dest.writeString(movieId);
        dest.writeInt(movieCategoryId);
        dest.writeString(movieName);
        dest.writeString(moviePicture);
        dest.writeString(slug);
        dest.writeString(type);
        dest.writeString(moviePrice);
        dest.writeString(director);
        dest.writeString(casts);
        dest.writeString(releasedDate);
        dest.writeString(duration);
        dest.writeFloat(movieRating);
        // isYoutube and expiryFlag each take one byte, 1 for true, read back with a != 0 test.
        dest.writeByte((byte) (isYoutube ? 1 : 0));
        dest.writeString(purchaseType);
        dest.writeString(expiryDate);
        dest.writeByte((byte) (expiryFlag ? 1 : 0));
        dest.writeLong(seekPosition);
        dest.writeLong(createdDate);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are inside.
        return 0;
    }

    /**
     * Android finds this static field by name when it rebuilds movies from a Parcel.
     */
    public static final Parcelable.Creator<Movie> CREATOR = new Parcelable.Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };
}
