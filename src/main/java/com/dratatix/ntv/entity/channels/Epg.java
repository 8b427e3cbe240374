/*
 * Gson-only model of one day's guide: the date plus the programmes from "epg_token_list". It is
 * not a RealmObject, though each EpgTokenList entry is, and a missing list stays null.
 */
package com.dratatix.ntv.entity.channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The programme guide of one channel for one day.
 */
public class Epg {

    /**
     * "yyyy-MM-dd".
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("epg_token_list")
    @Expose
    private List<EpgTokenList> epgTokenList;

    public String getDate() {
        return date;
    }

    public List<EpgTokenList> getEpgTokenList() {
        return epgTokenList;
    }
}
