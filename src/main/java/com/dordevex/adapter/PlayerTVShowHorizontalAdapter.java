/*
 * Fills one season's horizontal row of videos for PlayerTvShowRecyclerAdapter. Each item shows the
 * video's name in black and its logo through Picasso. The playlist overlay is always hidden. Taps
 * are handled by the touch listener that the outer adapter attaches to the row, not here. The
 * constructor copies the given videos into the adapter's own list.
 */
package com.dordevex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.dordevex.R;
import com.dordevex.entity.season.Video;

import java.util.ArrayList;
import java.util.List;

class PlayerTVShowHorizontalAdapter
        extends RecyclerView.Adapter<PlayerTVShowHorizontalAdapter.ViewHolder> {

    /**
     * The adapter's own copy of the season's videos, filled once in the constructor.
     */
    ArrayList<Video> videos;
    Activity context;


    public PlayerTVShowHorizontalAdapter(Activity context, List<Video> videos) {
        this.context = context;
        this.videos = new ArrayList<Video>();
        this.videos.addAll(videos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The item is inflated without a parent, so the root's XML layout parameters are not
        // applied.
        View rootView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.tv_show_horizontal_single_item, null);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.itemTitle.setText(videos.get(i).getName());
        Picasso.get()
                .load(videos.get(i).getLogo())
                .placeholder(R.drawable.placeholder)
                .into(viewHolder.itemImage);

        // This item layout is also used by SimilarTVShowHorizontalAdapter with a count overlay, so
        // it is hidden explicitly here for videos.
        viewHolder.linearFadePlaylist.setVisibility(View.GONE);
        // The title colour is set on every bind, so every item shows black text whatever the
        // layout's default colour.
        viewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.black));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private ImageView itemImage;

        private TextView itemTitle;
        private TextView txt_time;

        private TextView itemVideoCount;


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
