/*
 * Builds the TV-show home list. The constructor flattens the categories of every item, each cast
 * to Datum, into one list, and row positions index that list. Each row binds its category's name,
 * a horizontal list backed by SimilarTVShowHorizontalAdapter, and a "view all" link that appears
 * only when the category has an id. Each ViewHolder owns one ShowClickListener, registered once on
 * its horizontal list through RecyclerItemClickListener, and each bind only points that listener
 * at the row's current category. A tap starts TvShowPlayingActivity when online and otherwise
 * shows an offline Snackbar.
 */
package com.dordevex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dordevex.R;
import com.dordevex.TVShowViewAllActivity;
import com.dordevex.TvShowPlayingActivity;
import com.dordevex.entity.Categories;
import com.dordevex.entity.Datum;
import com.dordevex.entity.Tvshow;
import com.dordevex.utils.NetworkUtil;
import com.dordevex.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The TV-show home list: one row per category of the Datum items, each with its header and a
 * horizontal list of its shows. A tap on a show plays it; "view all" opens the category's grid.
 */
public class TvShowRecyclerAdapter extends RecyclerView.Adapter<TvShowRecyclerAdapter.ViewHolder> {

    /**
     * Held as an Activity because the taps call startActivity on it and look up
     * android.R.id.content for the Snackbar.
     */
    private Activity context;
    private List<Categories> categories = new ArrayList<>();

    public TvShowRecyclerAdapter(Activity context, List<Object> items) {
        this.context = context;
        for (Object item : items) {
            // The order is all categories of the first item, then those of the second, and so on;
            // any item that is not a Datum throws ClassCastException here.
            categories.addAll(((Datum) item).getCategories());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_show_recylcer_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Categories category = categories.get(position);
        holder.header.setText(category.getName());
        // A fresh layout manager and adapter on each bind keep a recycled row from showing the
        // previous category's shows.
        holder.horizontalRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.horizontalRecyclerView.setAdapter(new SimilarTVShowHorizontalAdapter(context, category.getTvshows()));
        // This is required on every bind: the listener was registered when the holder was created,
        // and without this a recycled row would open shows from the category it showed before.
        holder.clickListener.category = category;
        // Trending and Popular are made on the device and have no id, so no grid to open.
        if (category.getId() != null) {
            holder.viewAllLayout.setVisibility(View.VISIBLE);
            holder.viewAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TVShowViewAllActivity.class);
                    // getId is boxed and was checked for null above, so intValue is safe to call
                    // here.
                    intent.putExtra("category_id", category.getId().intValue());
                    intent.putExtra("category_title", category.getName());
                    context.startActivity(intent);
                }
            });
        } else {
            // Hidden explicitly so that a recycled row whose earlier category had an id does not
            // keep a live link.
            holder.viewAllLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Opens the player on a show of the row's category, with the extras the player reads for a
     * playlist, a season or a single video.
     */
    private class ShowClickListener implements RecyclerItemClickListener.ClickListener {
        Categories category;

        @Override
        public void onItemClick(View view, int position) {
            if (NetworkUtil.isConnected(context)) {
                // position is the index within the horizontal list, so the show is picked from the
                // category currently bound to this row.
                Tvshow tvshow = category.getTvshows().get(position);
                Intent intent = new Intent(context, TvShowPlayingActivity.class);
                intent.putExtra("tvshow", tvshow);
                intent.putExtra("cate", tvshow.getName());
                intent.putExtra("position", position);
                // The checks run in order: playlist, then season, then single. A show flagged as
                // both playlist and season is sent as "playlist".
                if (tvshow.getPlaylist()) {
                    intent.putExtra("type", "playlist");
                } else if (tvshow.getSeason()) {
                    intent.putExtra("type", "season");
                } else {
                    // Only single videos carry the whole category; it goes in as a new ArrayList
                    // because the extra takes an ArrayList of Parcelable.
                    intent.putParcelableArrayListExtra("data_list", new ArrayList<Parcelable>(category.getTvshows()));
                    intent.putExtra("type", "single");
                }
                context.startActivity(intent);
            } else {
                Snackbar.make(context.findViewById(android.R.id.content), "Device is currently Offline. Please enable your internet connection", Snackbar.LENGTH_SHORT).show();
            }
        }

        /**
         * Long presses are ignored.
         */
        @Override
        public void onLongItemClick(View view, int position) {
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView header;
        private RecyclerView horizontalRecyclerView;
        private LinearLayout viewAllLayout;
        /**
         * Created with the holder, so there is exactly one listener per row view.
         */
        private ShowClickListener clickListener = new ShowClickListener();

        public ViewHolder(View view) {
            super(view);
            header = view.findViewById(R.id.header);
            horizontalRecyclerView = view.findViewById(R.id.horizontal_recycler_view);
            viewAllLayout = view.findViewById(R.id.view_all_linear);
            // One listener a row view: a rebound row only changes the category it reads.
            horizontalRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, horizontalRecyclerView, clickListener));
        }
    }
}
