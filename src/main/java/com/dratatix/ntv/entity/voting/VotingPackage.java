/*
 * Maps one vote package from the server's JSON into a Realm-stored object. Gson fills the exposed
 * fields by their serialized names, and the getters only read them back.
 */
package com.dratatix.ntv.entity.voting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A package of votes for sale; price 0 is the free vote. Stored: each voting answer replaces the
 * whole table.
 */
public class VotingPackage extends RealmObject {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("vote_id")
    @Expose
    private int voteId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Kept as the text the JSON gives; no number is parsed from it here.
     */
    @SerializedName("no_of_votes")
    @Expose
    private String noOfVotes;
    /**
     * Boxed, so it is null when the JSON has no price, and unboxing it to int would then throw.
     */
    @SerializedName("price")
    @Expose
    private Integer price;

    /**
     * Realm needs a public no-argument constructor to create its managed copies.
     */
    public VotingPackage() {
    }

    public int getId() {
        return id;
    }

    public int getVoteId() {
        return voteId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getNoOfVotes() {
        return noOfVotes;
    }

    public Integer getPrice() {
        return price;
    }
}
