/*
 * Lists genre names, one text row per entry, taken from the list given to the constructor after
 * its first entry is dropped.
 */
package com.dordevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordevex.R;

import java.util.List;

public class GenreListAdapter extends RecyclerView.Adapter<GenreListAdapter.MeroViewHolder> {
    private Context context;
    private List<String> genreList;

    public GenreListAdapter(Context context, List<String> genreList) {

        this.context = context;
        this.genreList = genreList;
        // Removes the first entry from the caller's own list, not from a copy, so the caller sees
        // the shorter list too. For example, ["A","B","C"] displays B and C. An empty list throws
        // IndexOutOfBoundsException here.
        genreList.remove(0);
    }

    @Override
    public MeroViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tvshow_single_genre_name_item, viewGroup, false);
        return new MeroViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GenreListAdapter.MeroViewHolder holder, final int position) {
        holder.genreName.setText(genreList.get(position));

    }


    @Override
    public int getItemCount() {
        return genreList.size();
    }

    class MeroViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set once per holder; onBindViewHolder rewrites its text for every position.
         */
        TextView genreName;


        public MeroViewHolder(View view) {
            super(view);
            genreName = (TextView) view.findViewById(R.id.genre_name);

        }
    }

}
