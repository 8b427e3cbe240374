package com.dratatix.ntv.entity.voting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The current vote: its text, its open and close times (seconds since 1970), judges,
 * contestants and vote packages; or, on failure, the status code and error text.
 */
public class VotingDataResponse {

    @SerializedName("response_code")
    @Expose
    private int responseCode;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("banner")
    @Expose
    private String banner;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("is_voting_open")
    @Expose
    private boolean isVotingOpen;
    @SerializedName("voting_start_time")
    @Expose
    private long votingStartTime;
    @SerializedName("voting_close_time")
    @Expose
    private long votingCloseTime;
    /**
     * Not 0 while the user still has a free vote.
     */
    @SerializedName("has_free_vote")
    @Expose
    private int hasFreeVote;
    @SerializedName("judges")
    @Expose
    private List<Judge> judges;
    @SerializedName("contestants")
    @Expose
    private List<Contestant> contestants;
    @SerializedName("voting_packages")
    @Expose
    private List<VotingPackage> votingPackages;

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

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }

    public String getDescription() {
        return description;
    }

    public boolean getIsVotingOpen() {
        return isVotingOpen;
    }

    public long getVotingStartTime() {
        return votingStartTime;
    }

    public long getVotingCloseTime() {
        return votingCloseTime;
    }

    public int getHasFreeVote() {
        return hasFreeVote;
    }

    public List<Judge> getJudges() {
        return judges;
    }

    /**
     * An ArrayList when Gson fills it, as the voting screen's cast needs.
     */
    public List<Contestant> getContestants() {
        return contestants;
    }

    public List<VotingPackage> getVotingPackages() {
        return votingPackages;
    }
}
