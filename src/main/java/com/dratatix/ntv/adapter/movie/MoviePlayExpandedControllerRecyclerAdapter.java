/*
 * Shows a row of movie posters in which one selected position is drawn raised, enlarged and
 * shaded, while every other row is dimmed. The selected index comes from the constructor and can
 * be changed through setSelectedMovie. onBindViewHolder compares each bound position against that
 * index. Posters load through Picasso, and the placeholder drawable is used when a movie has no
 * picture URL.
 */
package com.dratatix.ntv.adapter.movie;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.movies.Movie;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MoviePlayExpandedControllerRecyclerAdapter extends RecyclerView.Adapter<MoviePlayExpandedControllerRecyclerAdapter.ViewHolder> {

    final String logTag = getClass().getSimpleName();
    private Activity mContext;
    private ArrayList<Movie> movieArrayList;
    /**
     * Index into movieArrayList of the highlighted item. onBindViewHolder compares it with each
     * adapter position.
     */
    private int currentMoviePos;

    public MoviePlayExpandedControllerRecyclerAdapter(Activity mContext, ArrayList<Movie> movieArrayList, int currentMoviePos) {

        this.mContext = mContext;
        this.movieArrayList = movieArrayList;
        this.currentMoviePos = currentMoviePos;
    }

    @Override
    public MoviePlayExpandedControllerRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_play_expanded_controller_single_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        Log.d(logTag, "onBindViewHolder: ");
        String movie_name = movieArrayList.get(position).getMovieName();
        // An empty picture string would give Picasso no URL to load, so the placeholder resource
        // itself is loaded instead.
        if (!movieArrayList.get(position).getMoviePicture().equalsIgnoreCase("")) {

            Picasso.get().load(movieArrayList.get(position).getMoviePicture()).placeholder(R.drawable.placeholder_movies).into(holder.itemImage);

        } else {

            Picasso.get().load(R.drawable.placeholder_movies).placeholder(R.drawable.placeholder_movies).into(holder.itemImage);
        }

        // Both branches set elevation, scale, shade and dim together, so a recycled holder never
        // keeps the highlight of the row it showed before.
        if(currentMoviePos == position) {

            ViewCompat.setElevation(holder.itemView, 1);
            // The selected card grows 11% in width but only 3% in height.
            holder.itemlayout.setScaleX(1.11f);
            holder.itemlayout.setScaleY(1.03f);
            holder.itemShade.setVisibility(View.VISIBLE);
            holder.itemDim.setVisibility(View.INVISIBLE);
        } else {

            ViewCompat.setElevation(holder.itemView, 0);
            holder.itemlayout.setScaleX(1f);
            holder.itemlayout.setScaleY(1f);
            holder.itemShade.setVisibility(View.INVISIBLE);
            holder.itemDim.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives an empty row instead of throwing.
        if (movieArrayList != null)
            return movieArrayList.size();
        else
            return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView itemImage;
        private View itemDim, itemShade;
        private LinearLayout itemlayout;
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            itemImage = itemView.findViewById(R.id.videoIcon);
            itemDim = itemView.findViewById(R.id.dim);
            itemShade = itemView.findViewById(R.id.shade_item);
            itemlayout = itemView.findViewById(R.id.item_grid_layout);

        }

        @Override
        public void onClick(View v) {
            int currentPosition = getAdapterPosition();
        }
    }

    /**
     * Only stores the index. Rows show the new selection the next time they are bound.
     */
    public void setSelectedMovie(int currentMoviePos) {
        this.currentMoviePos = currentMoviePos;
    }
}
