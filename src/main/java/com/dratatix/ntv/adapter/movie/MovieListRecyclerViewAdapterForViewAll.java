/*
 * Shows a grid of movies, each with its title, a poster loaded by Picasso, and a purchase label
 * when one applies. Each ViewHolder listens to its own row. When the network check reports online,
 * a tap opens MovieDetailActivity with the tapped index and two copies of the whole list;
 * otherwise a Snackbar shows the no-internet text.
 */
package com.dratatix.ntv.adapter.movie;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of one category tab's movies. A movie still to be bought is labelled with what it costs; a
 * tap opens the movie's detail screen with the whole tab as its list.
 */
public class MovieListRecyclerViewAdapterForViewAll extends RecyclerView.Adapter<MovieListRecyclerViewAdapterForViewAll.ViewHolder> {

    private Activity activity;
    /**
     * Held by reference: movies the caller appends show after notifyDataSetChanged.
     */
    private List<Movie> movies;
    /**
     * One checker per adapter, queried on each tap.
     */
    CheckNetworkType networkChecker;

    /**
     * tabPosition, the index of the tab the grid belongs to, changes nothing in the grid.
     */
    public MovieListRecyclerViewAdapterForViewAll(Activity activity, List<Movie> movies, int tabPosition) {
        this.activity = activity;
        this.movies = movies;
        networkChecker = new CheckNetworkType(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_recently_added_single_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Movie movie = movies.get(position);
        holder.itemTitle.setText(movie.getMovieName());
        if (!movie.getMoviePicture().equalsIgnoreCase("")) {
            // The placeholder also shows while the poster loads.
            Picasso.get().load(movie.getMoviePicture()).placeholder(R.drawable.placeholder_movies).into(holder.itemImage);
        } else {
            // Set directly so that a recycled view does not keep the previous movie's poster.
            holder.itemImage.setImageResource(R.drawable.placeholder_movies);
        }
        // A label is shown when the expiry flag is set or the purchase type is "buy", compared
        // case-insensitively.
        if (movie.getExpiryFlag() || movie.getPurchaseType().equalsIgnoreCase("buy")) {
            holder.itemPurchaseFrame.setVisibility(View.VISIBLE);
            // A "regular" movie reads "Package"; any other type shows its price, so a price of 150
            // reads "NRs 150".
            holder.itemPurchase.setText(movie.getType().equalsIgnoreCase("regular") ? "Package" : "NRs " + movie.getMoviePrice());
        } else {
            // Hidden explicitly so that a recycled row does not keep an earlier movie's label.
            holder.itemPurchaseFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView itemImage;
        private TextView itemTitle, itemPurchase;
        private FrameLayout itemPurchaseFrame;

        public ViewHolder(View itemView) {
            super(itemView);
            // Set once per holder; the tapped movie is resolved at tap time through
            // getAdapterPosition.
            itemView.setOnClickListener(this);
            itemImage = itemView.findViewById(R.id.videoIcon);
            itemTitle = itemView.findViewById(R.id.tvTitle);
            itemPurchase = itemView.findViewById(R.id.purchase);
            itemPurchaseFrame = itemView.findViewById(R.id.purchaseFrame);
        }

        @Override
        public void onClick(View v) {
            if (networkChecker.isOnline()) {
                Intent intent = new Intent(activity, MovieDetailActivity.class);
                // The detail screen gets the index into both lists below.
                intent.putExtra("currentmoviepos", getAdapterPosition());
                // The extras need ArrayLists, and new ArrayList gives the intent its own shallow
                // copy of the held list.
                intent.putParcelableArrayListExtra("peoplealsoliked", new ArrayList<>(movies));
                intent.putParcelableArrayListExtra("moviecategorytablist", new ArrayList<>(movies));
                activity.startActivity(intent);
                // Applies the fade transition to the activity just started.
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                Snackbar.make(activity.findViewById(android.R.id.content), activity.getResources().getString(R.string.no_internet_message), Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
