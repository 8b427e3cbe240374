package com.dratatix.ntv.adapter.channel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.channels.EpgTokenList;
import com.dratatix.ntv.modules.main.channels.LiveChannelPlayingFragment;

import java.util.HashMap;
import java.util.List;

/**
 * The programmes of one day of the programme guide, one row each. onAirPosition marks the
 * programme on air: earlier rows show the DVR icon and can be replayed, later rows are upcoming.
 */
public class EpgDvrRecyclerViewAdapter extends RecyclerView.Adapter<EpgDvrRecyclerViewAdapter.EpgViewHolder> {

    private Activity mContext;
    private List<EpgTokenList> epgList;
    private int onAirPosition;

    public EpgDvrRecyclerViewAdapter(Activity mContext, HashMap<String, List<EpgTokenList>> epgHash, String day, int onAirPosition) {
        this.mContext = mContext;
        this.epgList = epgHash.get(day);
        this.onAirPosition = onAirPosition;
    }

    @Override
    public EpgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_channel_epg_items, parent, false);
        // The row layout is sized for the horizontal strip; here each row spans the list.
        itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        return new EpgViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EpgViewHolder holder, final int position) {
        final EpgTokenList programme = epgList.get(position);
        // Times are "HH:mm:ss"; only hours and minutes are shown, e.g. "18:30~19:00".
        String[] start = programme.getStartTime().split(":");
        String[] end = programme.getEndTime().split(":");
        holder.timeView.setText(start[0] + ":" + start[1] + "~" + end[0] + ":" + end[1]);
        holder.titleView.setText(programme.getProgramName());

        if (position == onAirPosition) {
            holder.onAirView.setVisibility(View.VISIBLE);
            holder.epgImage.setImageResource(R.drawable.red_dot_live);
        } else {
            holder.onAirView.setVisibility(View.GONE);
            holder.epgImage.setImageResource(position < onAirPosition ? R.drawable.dvr_icon : R.drawable.epg_icon);
        }

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replay seeks the live player of the in-app channel screen, found by its tag. Other
                // hosts, and upcoming programmes, have no DVR.
                Fragment fragment = ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentByTag("LiveChannelPlayingFragment");
                if (position <= onAirPosition && fragment instanceof LiveChannelPlayingFragment) {
                    ((LiveChannelPlayingFragment) fragment).dvrSeekBackMillis(programme, position);
                } else {
                    Snackbar.make(mContext.findViewById(android.R.id.content), "DVR Not Available.", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return epgList.size();
    }

    public class EpgViewHolder extends RecyclerView.ViewHolder {
        TextView onAirView;
        TextView timeView;
        TextView titleView;
        LinearLayout linearLayout;
        ImageView epgImage;

        private EpgViewHolder(View view) {
            super(view);
            onAirView = view.findViewById(R.id.tv_onAir);
            timeView = view.findViewById(R.id.time_epg);
            titleView = view.findViewById(R.id.epg_title);
            linearLayout = view.findViewById(R.id.linearLayout);
            epgImage = view.findViewById(R.id.imgEpg);
        }
    }
}
