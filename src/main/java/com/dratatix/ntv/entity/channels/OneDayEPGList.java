/*
 * Gson maps each of the five JSON keys to a list of programmes, and Realm stores the whole object
 * with the lists as links to EpgTokenList rows. A key missing from the answer leaves its list
 * null, so check before iterating. Field and getter names follow the keys unevenly, for example
 * ntvNews beside ntv_plus, so match a list by its @SerializedName.
 */
package com.dratatix.ntv.entity.channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Today's programme guide of the station's own channels, one list per channel.
 */
public class OneDayEPGList extends RealmObject {

    @SerializedName("ntv")
    @Expose
    private RealmList<EpgTokenList> ntv;
    @SerializedName("ntv_plus")
    @Expose
    private RealmList<EpgTokenList> ntv_plus;
    @SerializedName("ntv_news")
    @Expose
    private RealmList<EpgTokenList> ntvNews;
    @SerializedName("ntv_kohalpur")
    @Expose
    private RealmList<EpgTokenList> ntv_kohalpur;
    @SerializedName("ntv_itahari")
    @Expose
    private RealmList<EpgTokenList> ntv_itahari;

    public RealmList<EpgTokenList> getNtv() {
        return ntv;
    }

    public RealmList<EpgTokenList> getNtv_plus() {
        return ntv_plus;
    }

    public RealmList<EpgTokenList> getNtvNews() {
        return ntvNews;
    }

    public RealmList<EpgTokenList> getNtv_kohalpur() {
        return ntv_kohalpur;
    }

    public RealmList<EpgTokenList> getNtv_itahari() {
        return ntv_itahari;
    }
}
