/*
 * Builds one tab page from its arguments alone. The layout is inflated and its spinner hidden at
 * once, because the list arrives ready-made; the movies then go to a grid adapter together with
 * the tab index.
 */
package com.dratatix.ntv.modules.main.movies.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.movie.MovieListRecyclerViewAdapterForViewAll;
import com.dratatix.ntv.entity.movies.Movie;

import java.util.ArrayList;

/**
 * One category tab of the movies screen: the movies given in "movieslistdata" in a three-column
 * grid. "tabPos" is the tab's index.
 */
public class MovieListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_list_view_all, container, false);
        view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        // Both argument reads assume the creator set arguments; if getArguments() returns null,
        // this line throws a NullPointerException.
        ArrayList<Movie> movies = getArguments().getParcelableArrayList("movieslistdata");
        RecyclerView recyclerView = view.findViewById(R.id.movie_recycleview);
        // Three columns, so a list of 7 movies fills rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new MovieListRecyclerViewAdapterForViewAll(getActivity(), movies, getArguments().getInt("tabPos")));
        return view;
    }
}
