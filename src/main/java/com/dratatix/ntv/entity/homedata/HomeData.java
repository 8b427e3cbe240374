package com.dratatix.ntv.entity.homedata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The home screen: its sections, the first of which is the slider.
 */
public class HomeData extends RealmObject {

    @SerializedName("data")
    @Expose
    private RealmList<DatumHome> data;

    public RealmList<DatumHome> getData() {
        return data;
    }
}
