/*
 * Lists continue-watching movies as a poster and a name. onBindViewHolder loads the poster from
 * cache first and retries from the network on a cache miss, or shows a placeholder when there is
 * no picture URL. A tap opens MoviePlayingActivity if the device is online, passing the whole
 * list, the tapped index and the source "continuewatching"; offline, it shows a snackbar instead.
 */
package com.dratatix.ntv.adapter.movie;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.modules.main.movies.playing.MoviePlayingActivity;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MovieContinueWatchingAdapter extends RecyclerView.Adapter<MovieContinueWatchingAdapter.ViewHolder> {

    private Activity mContext;
    private ArrayList<Movie> movieArrayList;
    final String logTag = getClass().getSimpleName();
    CheckNetworkType networkChecker;


    public MovieContinueWatchingAdapter(Activity mContext, ArrayList<Movie> movieArrayList) {
        this.mContext = mContext;
        this.movieArrayList = movieArrayList;

        networkChecker = new CheckNetworkType(
                mContext);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //Inflate the layout, initialize the View Holder
        View v = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.movie_continue_watching_single_item, null);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.d(logTag, "onBindViewHolder: ");

        String movieTitle = movieArrayList.get(position).getMovieName();
        // An empty picture URL cancels any pending Picasso load on this recycled ImageView before
        // setting the placeholder. Without the cancel, an earlier row's image could still land
        // here.
        if (!movieArrayList.get(position).getMoviePicture().equalsIgnoreCase("")) {
            // The first attempt is cache-only. onError reloads with the default policy, using the
            // position captured when the row was bound.
            Picasso.get().load(movieArrayList.get(position).getMoviePicture()).placeholder(R.drawable.placeholder_movies).networkPolicy(NetworkPolicy.OFFLINE).into(holder.itemImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    Picasso.get().load(movieArrayList.get(position).getMoviePicture()).placeholder(R.drawable.placeholder_movies).into(holder.itemImage);
                }
            });
        } else {
            Picasso.get().cancelRequest(holder.itemImage);
            holder.itemImage.setImageResource(R.drawable.placeholder_movies);
        }
        holder.itemTitle.setText(movieTitle);

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        if (movieArrayList != null) {
            return movieArrayList.size();
        } else {
            return 0;
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView itemImage;
        private TextView itemTitle;
        private TextView tvVendor;


        public ViewHolder(View view) {
            super(view);

            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            itemImage = (ImageView) view.findViewById(R.id.videoIcon);
            itemTitle = (TextView) view.findViewById(R.id.tvTitle);

        }

        @Override
        public void onClick(View view) {
            // Read at tap time rather than bind time, so the index reflects inserts or removals
            // made since the row was bound.
            final int position = getAdapterPosition();
            if (networkChecker.isOnline()) {
                Intent intent = new Intent(mContext, MoviePlayingActivity.class);
                intent.putExtra("currentmoviepos", position);
                intent.putExtra("from", "continuewatching");
                // The whole list is sent, so the playing screen can use currentmoviepos as an
                // index into this same list.
                intent.putParcelableArrayListExtra("moviecategorytablist", movieArrayList);
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                Snackbar.make(mContext.findViewById(android.R.id.content), mContext.getResources().getString(R.string.no_internet_message), Snackbar.LENGTH_LONG).show();

            }


        }
    }

}
