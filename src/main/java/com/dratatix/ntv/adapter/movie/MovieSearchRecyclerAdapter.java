/*
 * Shows movie search results as rows with poster, title, director and cast, and opens the detail
 * screen when a row is tapped. The adapter keeps the caller's list and the Activity. Binding reads
 * each movie by position. The nested holder's click handler uses the same list and the shared
 * network checker to choose between launching MovieDetailActivity and showing an offline Snackbar.
 * The row count is fixed when the adapter is built.
 */
package com.dratatix.ntv.adapter.movie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MovieSearchRecyclerAdapter extends RecyclerView.Adapter<MovieSearchRecyclerAdapter.ViewHolder>{

    private List<Movie> movieList;
    private Activity context;
    final String className = getClass().getSimpleName();
    /**
     * Captured once from the list size and returned by getItemCount, so movies added to or removed
     * from the list afterwards do not change the row count.
     */
    int itemCount;
    /**
     * Built from the Activity and queried on every row tap to choose between opening details and
     * showing the offline message.
     */
    CheckNetworkType networkChecker;

    public MovieSearchRecyclerAdapter (Activity context,List<Movie> movieList ) {
        this.context=context;
        this.movieList = movieList;
        this.itemCount = movieList.size();
        this.networkChecker = new CheckNetworkType(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.movie_list_single_item_for_search, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String data=movieList.get(position).getMovieName();
        if (!movieList.get(position).getMoviePicture().equalsIgnoreCase("")) {
            // Try the cached image first, fall back to a network load on failure
            Picasso.get().load(movieList.get(position).getMoviePicture())
                    .placeholder(R.drawable.placeholder_movies).networkPolicy(NetworkPolicy.OFFLINE).into(holder.itemImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    Picasso.get().load(movieList.get(position).getMoviePicture())
                            .placeholder(R.drawable.placeholder_movies).into(holder.itemImage);
                }
            });
        } else {
            // Cancelling any pending load for this recycled ImageView keeps an earlier row's
            // poster from arriving after the placeholder is set.
            Picasso.get().cancelRequest(holder.itemImage);
            holder.itemImage.setImageResource(R.drawable.placeholder_movies);
        }
        holder.itemTitle.setText(data);
        holder.itemDirector.setText(movieList.get(position).getDirector());
        // The genre field is filled with the cast text.
        holder.itemGenre.setText(movieList.get(position).getCasts());
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView itemTitle, itemDirector, itemGenre, itemDuration;
        private ImageView itemImage;

        public ViewHolder(View itemView) {
            super(itemView);
            // Taps anywhere on the row go to onClick below, with the holder itself acting as the
            // listener.
            itemView.setOnClickListener(this);
            itemView.setClickable(true);
            itemImage = (ImageView) itemView.findViewById(R.id.videoIcon);
            itemTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            itemDirector= itemView.findViewById(R.id.tvDirector);
            itemGenre= itemView.findViewById(R.id.tvGenre);
            itemDuration = itemView.findViewById(R.id.tvDuration);
        }


        @Override
        public void onClick(View view) {
            // The holder's position at tap time, used both to index movieList and as the current
            // position passed to the detail screen.
            int adapter_position = getAdapterPosition();
            if (networkChecker.isOnline()) {
                Intent i = new Intent(context, MovieDetailActivity.class);
                Bundle extra = new Bundle();
                // Both extras carry the same list. The cast needs movieList to be an ArrayList at
                // runtime, otherwise a ClassCastException is thrown here.
                extra.putParcelableArrayList("peoplealsoliked",(ArrayList<Movie>) movieList);
                extra.putParcelableArrayList("moviecategorytablist",(ArrayList<Movie>) movieList);
                extra.putInt("currentmoviepos",adapter_position);
                // The id comes from the same index, so the detail screen receives both the
                // position and the id of the tapped movie.
                extra.putString("currentmoviepid",movieList.get(adapter_position).getMovieId());
                i.putExtras(extra);
                context.startActivity(i);
                context.overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
            }else {
                // Anchored on the Activity's content root so the message appears whichever row was
                // tapped.
                Snackbar snackbar = Snackbar
                        .make(context.findViewById(android.R.id.content), context.getResources().getString(R.string.no_internet_message), Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        }
    }

}
