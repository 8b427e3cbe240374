/*
 * Gson fills one programme from the guide JSON, and because it is a RealmObject it can be stored
 * in OneDayEPGList's lists. Only getters exist. There is no end date, so a programme that runs
 * past midnight has an endTime earlier than its startTime; keep that in mind when comparing times.
 */
package com.dratatix.ntv.entity.channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One programme of a guide.
 */
public class EpgTokenList extends RealmObject {

    @SerializedName("program_name")
    @Expose
    private String programName;
    /**
     * "yyyy-MM-dd".
     */
    @SerializedName("start_date")
    @Expose
    private String startDate;
    /**
     * "HH:mm:ss".
     */
    @SerializedName("start_time")
    @Expose
    private String startTime;
    /**
     * "HH:mm:ss".
     */
    @SerializedName("end_time")
    @Expose
    private String endTime;

    public String getProgramName() {
        return programName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
