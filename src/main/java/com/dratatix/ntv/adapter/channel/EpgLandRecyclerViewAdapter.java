package com.dratatix.ntv.adapter.channel;

import android.app.Activity;

import com.dratatix.ntv.entity.channels.EpgTokenList;

import java.util.HashMap;
import java.util.List;

/**
 * The programme list of the landscape programme guide: the same rows and taps as the portrait
 * one, for the day picked in the landscape day list.
 */
public class EpgLandRecyclerViewAdapter extends EpgDvrRecyclerViewAdapter {

    public EpgLandRecyclerViewAdapter(Activity mContext, HashMap<String, List<EpgTokenList>> epgHash, String day, int onAirPosition) {
        super(mContext, epgHash, day, onAirPosition);
    }
}
