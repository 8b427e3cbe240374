/*
 * Holds one TV show as a Realm-persisted object whose fields Gson fills from JSON keys such as
 * videos_count, and which Android components can pass to one another as a Parcelable. Every public
 * getter and setter goes through the matching realmGet$ or realmSet$ method instead of touching
 * the field, so all reads and writes follow the same path as the persistence interface.
 * writeToParcel and the Parcel constructor handle the same ten values in the same order, and
 * CREATOR links that constructor to Android's unparceling.
 */
package com.dordevex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;
import io.realm.com_dordevex_entity_TvshowRealmProxyInterface;

public class Tvshow extends RealmObject implements Parcelable, com_dordevex_entity_TvshowRealmProxyInterface {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("playlist")
    @Expose
    private Boolean playlist;
    @SerializedName("season")
    @Expose
    private Boolean season;
    /**
     * Starts null, so a show built by Gson from JSON without a genre key has no list at all;
     * callers of getGenre must allow for null.
     */
    @SerializedName("genre")
    @Expose
    private RealmList<String> genre = null;
    @SerializedName("videos_count")
    @Expose
    private Integer videosCount;
    @SerializedName("seasons_videos_count")
    @Expose
    private Integer seasonsVideosCount;
    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Realm requires a public no-argument constructor, and Gson uses it when one exists, so fields
     * missing from the JSON keep the values set here.
     */
    public Tvshow() {
        realmSet$genre(null);
    }

    /**
     * Rebuilds a show from a Parcel written by writeToParcel, reading values in exactly the order
     * they were written; a change to either method must be mirrored in the other, or later values
     * shift and the casts fail.
     */
    protected Tvshow(Parcel in) {
        realmSet$genre(null);
        // readValue with the class loader restores the boxed value that writeValue stored,
        // including null.
        realmSet$id((Integer) in.readValue(Integer.class.getClassLoader()));
        realmSet$name(in.readString());
        realmSet$description(in.readString());
        realmSet$logo(in.readString());
        realmSet$playlist((Boolean) in.readValue(Boolean.class.getClassLoader()));
        realmSet$season((Boolean) in.readValue(Boolean.class.getClassLoader()));
        // createStringArrayList returns null when writeStringList was given a null list.
        List<String> genreList = in.createStringArrayList();
        // Genre is always replaced with a fresh RealmList, so a show written with a null genre
        // comes back with an empty list of size 0 rather than null.
        realmSet$genre(new RealmList<String>());
        if (genreList != null) {
            realmGet$genre().addAll(genreList);
        }
        realmSet$videosCount((Integer) in.readValue(Integer.class.getClassLoader()));
        realmSet$seasonsVideosCount((Integer) in.readValue(Integer.class.getClassLoader()));
        realmSet$url(in.readString());
    }

    public Integer getId() {
        return realmGet$id();
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getLogo() {
        return realmGet$logo();
    }

    public void setLogo(String logo) {
        realmSet$logo(logo);
    }

    public Boolean getPlaylist() {
        return realmGet$playlist();
    }

    public void setPlaylist(Boolean playlist) {
        realmSet$playlist(playlist);
    }

    /**
     * Returns null for a show whose genre was never set and that did not come from a Parcel.
     */
    public RealmList<String> getGenre() {
        return realmGet$genre();
    }

    public void setGenre(RealmList<String> genre) {
        realmSet$genre(genre);
    }

    public Boolean getSeason() {
        return realmGet$season();
    }

    public void setSeason(Boolean season) {
        realmSet$season(season);
    }

    public Integer getVideosCount() {
        return realmGet$videosCount();
    }

    public void setVideosCount(Integer videosCount) {
        realmSet$videosCount(videosCount);
    }

    public Integer getSeasonsVideosCount() {
        return realmGet$seasonsVideosCount();
    }

    public void setSeasonsVideosCount(Integer seasonsVideosCount) {
        realmSet$seasonsVideosCount(seasonsVideosCount);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    /**
     * Writes values in the order the Parcel constructor reads them; writeValue keeps null Integer
     * and Boolean values distinct from zero or false, and flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(realmGet$id());
        dest.writeString(realmGet$name());
        dest.writeString(realmGet$description());
        dest.writeString(realmGet$logo());
        dest.writeValue(realmGet$playlist());
        dest.writeValue(realmGet$season());
        dest.writeStringList(realmGet$genre());
        dest.writeValue(realmGet$videosCount());
        dest.writeValue(realmGet$seasonsVideosCount());
        dest.writeString(realmGet$url());
    }

    /**
     * Android finds this static field by name when unparceling; newArray only allocates, leaving
     * each slot null.
     */
    public static final Parcelable.Creator<Tvshow> CREATOR = new Parcelable.Creator<Tvshow>() {
        @Override
        public Tvshow createFromParcel(Parcel source) {
            return new Tvshow(source);
        }

        @Override
        public Tvshow[] newArray(int size) {
            return new Tvshow[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    /**
     * Returns the raw RealmList type the interface declares; getGenre narrows it to
     * RealmList<String> without a check.
     */
    @Override
    public RealmList realmGet$genre() {
        return genre;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$logo() {
        return logo;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Boolean realmGet$playlist() {
        return playlist;
    }

    @Override
    public Boolean realmGet$season() {
        return season;
    }

    @Override
    public Integer realmGet$seasonsVideosCount() {
        return seasonsVideosCount;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public Integer realmGet$videosCount() {
        return videosCount;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$genre(RealmList genre) {
        this.genre = genre;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    @Override
    public void realmSet$logo(String logo) {
        this.logo = logo;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$playlist(Boolean playlist) {
        this.playlist = playlist;
    }

    @Override
    public void realmSet$season(Boolean season) {
        this.season = season;
    }

    @Override
    public void realmSet$seasonsVideosCount(Integer seasonsVideosCount) {
        this.seasonsVideosCount = seasonsVideosCount;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public void realmSet$videosCount(Integer videosCount) {
        this.videosCount = videosCount;
    }
}
