package com.dordevex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dordevex.R;
import com.dordevex.entity.Tvshow;

import java.util.List;

/**
 * The TV-show search results under the search box, one show name a row. The caller's list is
 * held, so results it adds show after notifyDataSetChanged.
 */
public class TvSHowSearchListAdapter extends ArrayAdapter<Tvshow> {

    public TvSHowSearchListAdapter(Context context, int resource, List<Tvshow> tvshows) {
        super(context, resource, R.id.tvshow_name, tvshows);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(R.id.tvshow_name)).setText(getItem(position).getName());
        return row;
    }
}
