/*
 * Shows channel logos in an ArrayAdapter-backed list with one highlighted position. getView
 * inflates a row, loads the logo from Picasso's cache with a network fallback, then applies
 * highlighted or normal styling depending on whether the row's position equals selectedPosition.
 * Callers move the highlight with setItemPosition and read the backing list with getitemList.
 */
package com.dratatix.ntv.adapter.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.channels.Channel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChannelTwoWayViewAdapter extends ArrayAdapter<Channel> {

    private Context context;
    private int resource;
    private ArrayList<Channel> contents;
    /**
     * -1 matches no position, since positions start at 0, so no row is highlighted until
     * setItemPosition is called.
     */
    int selectedPosition =-1;


    public ChannelTwoWayViewAdapter(Context context, int resource, ArrayList<Channel> channels) {
        super(context, resource, channels);
        this.context = context;
        this.contents = channels;
        this.resource = resource;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final Channel bean = contents.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(resource, null);

        holder = new ViewHolder();
        holder.imageItems = (ImageView) convertView.findViewById(R.id.appimage);
        holder.itemlayout = (LinearLayout) convertView.findViewById(R.id.item_grid_layout);
        holder.shadeView = convertView.findViewById(R.id.shade_item);

        holder.dimView = convertView.findViewById(R.id.dim);

        final String channelLogoUrl = bean.getChannelLogo();
        try {
            // try the cached logo first, fall back to the network on failure
            Picasso.get()
                    .load(channelLogoUrl)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(holder.imageItems, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {

                            // The retry drops the offline-only policy, so the logo can be fetched
                            // from the network.
                            Picasso.get().load(channelLogoUrl).into(holder.imageItems);

                        }
                    });
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // The selected row is raised to elevation 1, its item layout is scaled 1.11 wide and 1.03
        // tall, and its shade shows while the dim overlay hides; other rows get the reverse.
        if(this.selectedPosition==position){
            ViewCompat.setElevation(convertView, 1.0f);
            holder.itemlayout.setScaleX(1.11f);
            holder.itemlayout.setScaleY(1.03f);
            holder.shadeView.setVisibility(View.VISIBLE);
            holder.dimView.setVisibility(View.INVISIBLE);
        }else{
            ViewCompat.setElevation(convertView, 0.0f);
            holder.itemlayout.setScaleX(1.0f);
            holder.itemlayout.setScaleY(1.0f);
            holder.shadeView.setVisibility(View.INVISIBLE);
            holder.dimView.setVisibility(View.VISIBLE);
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Only stores the position and does not notify the adapter; the new highlight shows when
     * getView next runs for the rows.
     */
    public void setItemPosition(int value){
        selectedPosition = value;
    }

    // getting items in the list
    public ArrayList getitemList() {
        return this.contents;
    }

    static class ViewHolder {
        private ImageView imageItems;
        private TextView title;
        private TextView refTitle;
        private LinearLayout itemlayout;
        private View shadeView;
        private View dimView;

    }
}
