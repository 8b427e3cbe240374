/*
 * Shows other movies on a detail screen and opens the one that is tapped. The constructor copies
 * the given list and drops the entry at the given position, and that reduced copy drives the row
 * count, binding and click lookup. Binding loads each poster through Picasso from cache only, and
 * loads it again over the network if that fails. A click when online starts MovieDetailActivity
 * with the chosen movie's id and slug plus the full original list, then finishes the current
 * activity; when offline it shows a Snackbar instead.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PeopleLikeThisAdapter extends RecyclerView.Adapter<PeopleLikeThisAdapter.ViewHolder> {
    final String logTag = getClass().getSimpleName();
    private Activity mContext;
    /**
     * movieArrayList keeps the caller's full list and is only passed on in click intents;
     * movieArrayListDeleted is a separate copy made here, and every displayed row indexes into it.
     */
    private ArrayList<Movie> movieArrayList, movieArrayListDeleted = new ArrayList<>();
    CheckNetworkType networkChecker;
    boolean isHome = false;

    public PeopleLikeThisAdapter(Activity context, ArrayList<Movie> movieArrayList, int position, boolean isHomeFlag) {
        this.mContext = context;
        this.movieArrayList = movieArrayList;
        // Copy first, then remove by index, so the caller's list is left as it was; with 4 movies
        // and position 1, the rows show entries 0, 2 and 3. position must be a valid index or
        // remove throws.
        movieArrayListDeleted.addAll(movieArrayList);
        movieArrayListDeleted.remove(position);
        networkChecker = new CheckNetworkType(mContext);
        isHome = isHomeFlag;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.movie_people_like_this_single_ietm, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        Log.d(logTag, "onBindViewHolder: ");

        String itemTitle = movieArrayListDeleted.get(position).getMovieName();

        // An empty picture string loads nothing, so the row's image is cleared and shows no
        // placeholder.
        if (!movieArrayListDeleted.get(position).getMoviePicture().equalsIgnoreCase("")) {
            // NetworkPolicy.OFFLINE limits this first attempt to cached images, so a cache hit
            // needs no network request.
            Picasso.get().load(movieArrayListDeleted.get(position).getMoviePicture()).placeholder(R.drawable.placeholder_movies).networkPolicy(NetworkPolicy.OFFLINE).into(holder.itemImage,
                    new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            // On a cache miss, load again without the offline policy so the image
                            // is fetched from the network into the same view.
                            Picasso.get().load(movieArrayListDeleted.get(position).getMoviePicture()).placeholder(R.drawable.placeholder_movies).into(holder.itemImage);
                        }
                    });
        } else {
            // Cancelling stops a pending load started for a recycled holder from later filling
            // this row with another movie's poster.
            Picasso.get().cancelRequest(holder.itemImage);
            holder.itemImage.setImageDrawable(null);
        }

        holder.itemTitle.setText(itemTitle);
    }


    @Override
    public int getItemCount() {
        return movieArrayListDeleted != null ? movieArrayListDeleted.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView itemImage;
        private TextView itemTitle;


        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setClickable(true);
            itemView.setOnClickListener(this);

            itemImage = (ImageView) itemView.findViewById(R.id.videoIcon);
            itemTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        }

        @Override
        public void onClick(View v) {

            // The adapter position is read at click time, so the lookup matches the row's current
            // place in the reduced list.
            int id = getAdapterPosition();
            if (networkChecker.isOnline()) {

                Intent intent = new Intent(mContext, MovieDetailActivity.class);
                intent.putExtra("currentmoviepid", movieArrayListDeleted.get(id).getIdMovie());
                intent.putExtra("slug",movieArrayListDeleted.get(id).getSlug());
                intent.putExtra("home", isHome);
                // The full list, including the movie shown now, is sent under both keys; the
                // clicked movie is identified only by its id and slug.
                intent.putParcelableArrayListExtra("peoplealsoliked", movieArrayList);
                intent.putParcelableArrayListExtra("moviecategorytablist", movieArrayList);
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // Finishing makes the new detail screen replace this one instead of stacking on
                // top of it.
                mContext.finish();


            } else
                Snackbar.make(mContext.findViewById(android.R.id.content), mContext.getResources().getString(R.string.no_internet_message), Snackbar.LENGTH_LONG).show();

        }
    }

}
