package com.dratatix.ntv.adapter.channel;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.dratatix.ntv.R;

import java.util.List;

/**
 * The day picker of the landscape programme guide: one row per day key ("mon", "tue", ...), shown
 * in the TextView with id textView of the given row layout.
 */
public class EpgLandDaysListAdapter extends ArrayAdapter<String> {

    public EpgLandDaysListAdapter(Activity activity, int resource, List<String> days) {
        super(activity, resource, R.id.textView, days);
    }
}
