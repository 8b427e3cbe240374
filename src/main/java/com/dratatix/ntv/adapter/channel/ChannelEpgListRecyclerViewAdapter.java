/*
 * Lays out a horizontal-style row of programme guide entries for one channel, each cell a third of
 * the screen wide and showing a trimmed start~end time and programme name. The index passed as
 * currentPosition marks the programme on air now. That cell shows an on-air label and a live dot,
 * earlier cells show a recording icon, and later cells show a guide icon. Tapping a later cell
 * shows a snackbar. Tapping the live cell or an earlier one asks the LiveChannelPlayingFragment
 * hosted in MainActivity to seek back to that programme. Holders remember their original title
 * colour and icon size so recycled cells can be reset after having been the live one.
 */
package com.dratatix.ntv.adapter.channel;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.channels.EpgTokenList;
import com.dratatix.ntv.entity.homedata.DatumHome;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.channels.LiveChannelPlayingFragment;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ChannelEpgListRecyclerViewAdapter extends RecyclerView.Adapter<ChannelEpgListRecyclerViewAdapter.ChannelsViewHolder> {
    User user;
    /**
     * The empty list here is replaced by the list passed to the constructor, so getItemCount
     * reflects the caller's list.
     */
    List<EpgTokenList> epgList = new ArrayList<>();
    Realm realm;
    CheckNetworkType networkType;
    /**
     * Entries before this index are treated as past programmes and entries after it as future
     * ones.
     */
    int currentPosition;    //current live
    private Activity mContext;
    private DatumHome homedata;

    public ChannelEpgListRecyclerViewAdapter(Activity mContext, List<EpgTokenList> epgList, int currentPosition) {
        this.mContext = mContext;
        this.homedata = homedata;
        networkType = new CheckNetworkType(this.mContext);
        this.currentPosition = currentPosition;
        this.epgList = epgList;
    }

    @Override
    public ChannelsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The Realm instance is opened lazily and reopened if it has been closed; the user record
        // is then re-read on every holder creation.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        user = RealmRead.findUser(realm);
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_channel_epg_items, parent, false);

        return new ChannelsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChannelsViewHolder holder, final int position) {

        // Each cell is one third of the display width, for example 1080 pixels wide gives
        // 360-pixel cells.
        holder.linearLayout.getLayoutParams().width = mContext.getWindow().getWindowManager().getDefaultDisplay().getWidth() / 3;
        // Times are expected as colon-separated parts with at least hours and minutes; "18:30:00"
        // and "19:00:00" are shown as "18:30~19:00". A time without a colon throws
        // ArrayIndexOutOfBoundsException.
        String time1[] = epgList.get(position).getStartTime().split(":");
        String time2[] = epgList.get(position).getEndTime().split(":");
        holder.timeView.setText(time1[0] + ":" + time1[1] + "~" + time2[0] + ":" + time2[1]);
        holder.titleView.setText(epgList.get(position).getProgramName());

        // Non-live cells restore the title colour and icon size captured in the holder
        // constructor, undoing the changes a recycled holder may carry from having been the live
        // cell.
        if (currentPosition != position) {
            holder.onAirView.setVisibility(View.INVISIBLE);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(holder.titleColors);
            ViewGroup.LayoutParams iconParams = holder.epgImage.getLayoutParams();
            iconParams.width = holder.iconWidth;
            iconParams.height = holder.iconHeight;
            holder.epgImage.setLayoutParams(iconParams);
        } else {
            holder.timeView.setVisibility(View.GONE);
            holder.onAirView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        // Icon choice follows the cell's position relative to the live index: equal gives the red
        // live dot, greater gives the guide icon, and smaller gives the recording icon.
        if (currentPosition == position) {
            Picasso.get().load(R.drawable.red_dot_live).into(holder.epgImage);
            // Get the ImageView layout parameters
            ViewGroup.LayoutParams params = holder.epgImage.getLayoutParams();
            // Get the application's current density for every unit
            // DisplayMetrics.density : The logical density of the display.
            float dimensionInDp = 10.0f;
            float dimensionInDp2 = 15.0f;
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            // Convert the dps to pixels using application's current density
            int dimensionInPixel = (int) (dimensionInDp * displayMetrics.density + 0.5f);
            int dimensionInPixel2 = (int) (dimensionInDp2 * displayMetrics.density + 0.5f);
            // Set the ImageView layout parameters programmatically
            params.width = dimensionInPixel;
            params.height = dimensionInPixel2;
            holder.epgImage.setLayoutParams(params);
            holder.epgImage.setAlpha((float) 0.99);
        } else if (currentPosition < position) {
            Picasso.get().load(R.drawable.epg_icon).into(holder.epgImage);
        } else {
            Picasso.get().load(R.drawable.dvr_icon).into(holder.epgImage);
        }

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only past and live programmes can be sought. This branch requires mContext to be
                // a MainActivity holding a fragment tagged "LiveChannelPlayingFragment", or the
                // cast or call fails.
                if (position > currentPosition) {
                    Snackbar.make(mContext.findViewById(android.R.id.content), "DVR Not Available.", Snackbar.LENGTH_SHORT).show();
                } else {
                    LiveChannelPlayingFragment liveFragment = (LiveChannelPlayingFragment) ((MainActivity) mContext).getSupportFragmentManager().findFragmentByTag("LiveChannelPlayingFragment");
                    liveFragment.dvrSeekBackMillis(epgList.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return epgList.size();
    }

    /**
     * Captures the layout's original title colours and icon dimensions before any bind changes
     * them, so non-live cells can be restored to them.
     */
    public class ChannelsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView onAirView;
        TextView timeView;
        TextView titleView;
        LinearLayout linearLayout;
        ImageView epgImage;
        ColorStateList titleColors;
        int iconWidth;
        int iconHeight;

        private ChannelsViewHolder(View view) {
            super(view);
            // The whole item view is clickable but its listener only logs; the real tap handling
            // is on linearLayout, set in onBindViewHolder.
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            onAirView = view.findViewById(R.id.tv_onAir);
            timeView = view.findViewById(R.id.time_epg);
            titleView = view.findViewById(R.id.epg_title);
            linearLayout = view.findViewById(R.id.linearLayout);
            epgImage = view.findViewById(R.id.imgEpg);
            titleColors = titleView.getTextColors();
            iconWidth = epgImage.getLayoutParams().width;
            iconHeight = epgImage.getLayoutParams().height;
        }

        @Override
        public void onClick(View view) {
            Timber.d("onlicked");
        }
    }
}
