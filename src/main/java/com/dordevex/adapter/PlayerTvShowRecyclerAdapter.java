/*
 * Shows a vertical list of seasons. Each row has a header with the season name and a nested
 * horizontal list of that season's videos, filled by PlayerTVShowHorizontalAdapter. A
 * RecyclerItemClickListener on each nested list catches taps. It turns the season's videos into
 * Tvshow objects and passes the tapped video, its index and that list to the playlist listener.
 * setTvshowPlaylistInterface must be called before any tap, because the tap handler calls
 * playlistListener directly.
 */
package com.dordevex.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevex.R;
import com.dordevex.entity.Tvshow;
import com.dordevex.entity.season.SeasonDatum;
import com.dordevex.entity.season.Video;
import com.dordevex.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PlayerTvShowRecyclerAdapter extends RecyclerView.Adapter<PlayerTvShowRecyclerAdapter.ViewHolder> {
    List<SeasonDatum> seasons;
    Activity context;
    /**
     * Replaced on every bind, so it only refers to the adapter of the most recently bound row.
     */
    PlayerTVShowHorizontalAdapter horizontalAdapter;
    /**
     * Receives video taps; it is set only through setTvshowPlaylistInterface.
     */
    TvshowPlaylistInterface playlistListener;

    public PlayerTvShowRecyclerAdapter(Activity context, List<SeasonDatum> seasons) {
        this.context = context;
        this.seasons = seasons;

    }

    public void setTvshowPlaylistInterface(TvshowPlaylistInterface playlistListener) {
        this.playlistListener = playlistListener;
    }

    @Override
    public PlayerTvShowRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tv_show_recylcer_adapter, parent, false);
        PlayerTvShowRecyclerAdapter.ViewHolder vh = new PlayerTvShowRecyclerAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final PlayerTvShowRecyclerAdapter.ViewHolder holder, final int position) {
        Log.d("ContentValues", "onBindViewHolder: " + seasons.get(position).getName());
        holder.header.setText(seasons.get(position).getName());

        // Each bind builds a fresh nested adapter and layout manager, so a recycled row shows its
        // new season's videos.
        horizontalAdapter = new PlayerTVShowHorizontalAdapter(context, seasons.get(position).getVideos());
        holder.horizontalRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.horizontalRecyclerView.setAdapter(horizontalAdapter);

        // The "view all" link is hidden on every season row.
        holder.viewAllLayout.setVisibility(View.GONE);

        // Removes the listener left by this holder's previous bind. Without this, a recycled row
        // would keep the old listener too, and one tap would fire once for each earlier bind,
        // including with a stale season position.
        if (holder.itemTouchListener != null) {
            holder.horizontalRecyclerView.removeOnItemTouchListener(holder.itemTouchListener);
        }
        holder.itemTouchListener = new RecyclerItemClickListener(context, holder.horizontalRecyclerView, new RecyclerItemClickListener.ClickListener() {
                    @Override
                    public void onItemClick(final View view, final int index) {

                        // Each tap rebuilds the list from the season's videos. Every video becomes
                        // a Tvshow with id, name, description and logo copied, marked as neither
                        // playlist nor season, with a video count of 0. For example, a tap on the
                        // second of 3 videos passes index 1 and a list of 3 Tvshows.
                        List<Tvshow> mTvshowList = new ArrayList<>();

                        for (Video video : seasons.get(position).getVideos()) {
                            Tvshow tvshow = new Tvshow();
                            tvshow.setId(video.getId());
                            tvshow.setName(video.getName());
                            tvshow.setDescription(video.getDescription());
                            tvshow.setLogo(video.getLogo());
                            tvshow.setPlaylist(false);
                            tvshow.setSeason(false);
                            tvshow.setVideosCount(0);
                            mTvshowList.add(tvshow);
                        }
                        // index is the tapped position in the nested list, so it selects the video
                        // from the same season that the row was bound to.
                        playlistListener.playlistVideoClicked(seasons.get(position).getVideos().get(index), index, mTvshowList);
                    }

                    @Override
                    public void onLongItemClick(View view, int index) {
                    }
                });
        holder.horizontalRecyclerView.addOnItemTouchListener(holder.itemTouchListener);
    }

    @Override
    public int getItemCount() {
        return seasons.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        protected TextView header;
        protected RecyclerView horizontalRecyclerView;
        LinearLayout viewAllLayout;
        LinearLayout headerLayout;
        /**
         * The listener currently attached to horizontalRecyclerView; kept so the next bind can
         * remove it.
         */
        RecyclerView.OnItemTouchListener itemTouchListener;

        public ViewHolder(View v) {
            super(v);
            header = (TextView) v.findViewById(R.id.header);
            horizontalRecyclerView = (RecyclerView) v.findViewById(R.id.horizontal_recycler_view);
            viewAllLayout = v.findViewById(R.id.view_all_linear);
            headerLayout = v.findViewById(R.id.linear_header);
        }
    }

    /**
     * Callback for a video tap with the tapped Video, its index within the season, and all of that
     * season's videos converted to Tvshow.
     */
    public interface TvshowPlaylistInterface {
        void playlistVideoClicked(Video tvshow, int position, List<Tvshow> mTvshow);
    }
}
