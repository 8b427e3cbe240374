/*
 * Fills a horizontal row of similar TV show cards. Each card shows the show name in black and its
 * logo through Picasso. Playlists with a non-zero video count show an overlay with that count
 * followed by " +". The constructor copies the given shows into the adapter's own list, so later
 * changes to the caller's list do not change what the row shows.
 */
package com.dordevex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.dordevex.R;
import com.dordevex.entity.Tvshow;

import java.util.ArrayList;
import java.util.List;

public class SimilarTVShowHorizontalAdapter
        extends RecyclerView.Adapter<SimilarTVShowHorizontalAdapter.ViewHolder> {

    /**
     * The adapter's own copy of the shows, filled once in the constructor.
     */
    ArrayList<Tvshow> tvshows;
    Activity context;


    public SimilarTVShowHorizontalAdapter(Activity context, List<Tvshow> tvshows) {
        this.context = context;
        this.tvshows = new ArrayList<Tvshow>();
        this.tvshows.addAll(tvshows);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The item is inflated without a parent, so the root's XML layout parameters are not
        // applied and RecyclerView supplies its defaults.
        View rootView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.tv_show_horizontal_single_item, null);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.itemTitle.setText(tvshows.get(i).getName());
        // The title is set to black on every bind because this item layout is shared with other
        // adapters.
        viewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.black));
        Picasso.get()
                .load(tvshows.get(i).getLogo())
                .placeholder(R.drawable.placeholder)
                .into(viewHolder.itemImage);
        // Every branch sets the overlay's visibility, because recycled holders keep their previous
        // state. A playlist with 5 videos shows "5 +"; a playlist with 0 videos, or any show that
        // is not a playlist, hides the overlay.
        if (tvshows.get(i).getPlaylist()) {
            if (tvshows.get(i).getVideosCount().intValue() != 0) {
                viewHolder.linearFadePlaylist.setVisibility(View.VISIBLE);
                viewHolder.itemVideoCount.setText(tvshows.get(i).getVideosCount() + " +");
            } else {
                viewHolder.linearFadePlaylist.setVisibility(View.GONE);
            }

        } else {
            viewHolder.linearFadePlaylist.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return tvshows.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private FrameLayout itemPurchseFrame;

        private ImageView itemImage;

        private TextView itemTitle;
        private TextView txt_time;

        private TextView itemVideoCount;


        /**
         * Overlay that holds the video count; visible only for playlists with at least one video.
         */
        private RelativeLayout linearFadePlaylist;


        public ViewHolder(View view) {
            super(view);
            itemImage = (ImageView) view.findViewById(R.id.videoIcon);
            itemTitle = (TextView) view.findViewById(R.id.tvTitle);
            txt_time = (TextView) view.findViewById(R.id.txt_time);
            itemVideoCount = (TextView) view.findViewById(R.id.video_count);

            linearFadePlaylist = (RelativeLayout) view.findViewById(R.id.list_layout);

        }
    }
}
