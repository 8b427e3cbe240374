/*
 * Gson fills a contestant from JSON, and the Parcel constructor and writeToParcel copy all twelve
 * fields in one fixed order. contestantNo and eliminated are Integer and go through writeValue and
 * readValue, which keep null apart from 0. The plain int fields cannot carry that difference: a
 * missing value is 0 on both sides.
 */
package com.dratatix.ntv.entity.voting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A contestant of a vote, carried in Intents and Bundles.
 */
public class Contestant implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("vote_id")
    @Expose
    private int voteId;
    /**
     * Being an Integer, this stays null when the key is missing or null, instead of turning into
     * 0.
     */
    @SerializedName("contestant_no")
    @Expose
    private Integer contestantNo;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("banner")
    @Expose
    private String banner;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("about")
    @Expose
    private String about;
    @SerializedName("highlight")
    @Expose
    private String highlight;
    @SerializedName("round_id")
    @Expose
    private int roundId;
    @SerializedName("round_name")
    @Expose
    private String roundName;
    /**
     * 1 once the contestant is out.
     */
    @SerializedName("eliminated")
    @Expose
    private Integer eliminated;

    public Contestant() {
    }

    /**
     * Must read field by field in the order writeToParcel writes. The ints, strings and tagged
     * values would be misread without error if the order drifted.
     */
    protected Contestant(Parcel in) {
        this.id = in.readInt();
        this.voteId = in.readInt();
        // readValue first reads the type tag that writeValue wrote, so a written null comes back
        // as null. The cast holds because writeValue received an Integer or null.
        this.contestantNo = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.photo = in.readString();
        this.banner = in.readString();
        this.location = in.readString();
        this.about = in.readString();
        this.highlight = in.readString();
        this.roundId = in.readInt();
        this.roundName = in.readString();
        // This can come back as null. Unboxing it, for example in getEliminated() == 1, would
        // throw a NullPointerException, so check for null first.
        this.eliminated = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVoteId(int voteId) {
        this.voteId = voteId;
    }

    public Integer getContestantNo() {
        return contestantNo;
    }

    public void setContestantNo(Integer contestantNo) {
        this.contestantNo = contestantNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getBanner() {
        return banner;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public int getRoundId() {
        return roundId;
    }

    public String getRoundName() {
        return roundName;
    }

    public Integer getEliminated() {
        return eliminated;
    }

    /**
     * writeValue puts a type tag before the value, unlike writeInt. The reader must use readValue
     * at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(voteId);
        dest.writeValue(contestantNo);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(banner);
        dest.writeString(location);
        dest.writeString(about);
        dest.writeString(highlight);
        dest.writeInt(roundId);
        dest.writeString(roundName);
        dest.writeValue(eliminated);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by its name to rebuild a Contestant from an Intent or Bundle, so it
     * must stay public, static, final and named CREATOR.
     */
    public static final Parcelable.Creator<Contestant> CREATOR = new Parcelable.Creator<Contestant>() {
        @Override
        public Contestant createFromParcel(Parcel in) {
            return new Contestant(in);
        }

        @Override
        public Contestant[] newArray(int size) {
            return new Contestant[size];
        }
    };
}
