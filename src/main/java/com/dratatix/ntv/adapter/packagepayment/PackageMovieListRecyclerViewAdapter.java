/*
 * Shows each movie of a package as a title and a poster, using the same two-step Picasso load as
 * the channel list: the cached image alone first, then a network retry from onError. A blank or
 * whitespace-only logo is turned into null, which Picasso treats as no image, so it makes no
 * request and shows the placeholder. dataSetChanged swaps in a new list and redraws every row.
 */
package com.dratatix.ntv.adapter.packagepayment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.payment.MovieDataList;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PackageMovieListRecyclerViewAdapter extends RecyclerView.Adapter<PackageMovieListRecyclerViewAdapter.ViewHolder> {
    final String simpleName = getClass().getSimpleName();
    private Activity context;
    private List<MovieDataList> movieList;

    public PackageMovieListRecyclerViewAdapter(Activity context, List<MovieDataList> movieList) {
        this.context = context;
        this.movieList = movieList;
    }

    @Override
    public PackageMovieListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.package_item_list_single_movie_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PackageMovieListRecyclerViewAdapter.ViewHolder holder, final int position) {
        String name = movieList.get(position).getMovieName();
            String rawLogo = movieList.get(position).getMovieLogo();
            // Example: "" or "  " becomes null, while any other text, including text with
            // surrounding spaces, passes through unchanged.
            final String logo = rawLogo != null && rawLogo.trim().isEmpty() ? null : rawLogo;
            // Loading depends on the movie id, not on the logo: an empty id skips Picasso
            // entirely, so a recycled image view keeps whatever it showed before, and a null id
            // throws.
            if(!movieList.get(position).getMovieId().equalsIgnoreCase("")){
                // OFFLINE allows only cached images, so a poster that is not cached goes straight
                // to onError and its network retry.
                Picasso.get()
                        .load(logo)
                        .placeholder(R.drawable.placeholder_movies)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .into(holder.itemImage,
                                new Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // This retry runs later and uses the logo address read
                                        // when the row was bound.
                                        Picasso.get()
                                                .load(logo)
                                                .placeholder(R.drawable.placeholder_movies)
                                                .into(holder.itemImage);
                                    }
                                });
            }

        // The title is set whether or not a poster load was started.
        holder.itemTitle.setText(name);

    }

    @Override
    public int getItemCount() {
        return movieList.size();
    }

    /**
     * Replaces the list by reference and rebinds every row, with no per-item change animations.
     */
    public void dataSetChanged(List<MovieDataList> movieList) {
        this.movieList = movieList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView itemTitle;
        private ImageView itemImage;


        public ViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.videoIcon);
            itemTitle = (TextView) itemView.findViewById(R.id.tvTitle);

            itemImage.setClickable(true);
            itemImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }


    }
}
