/*
 * onCreate opens a Realm instance, wires the list, the back button and the search box, then runs
 * search once with the query from the intent. Each later submit from the box runs search again.
 * search scans every stored movie in memory and sets a new adapter each time, so the list shows
 * only the latest query's matches. onDestroy closes the Realm opened in onCreate.
 */
package com.dratatix.ntv.modules.main.movies.search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.movie.MovieSearchRecyclerAdapter;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Lists the stored movies whose name holds the text given in "search", ignoring case. A new query
 * can be submitted from the search box.
 */
public class MovieSearchActivity extends AppCompatActivity {

    RecyclerView resultRecyclerView;
    TextView noResultText;
    Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_search);
        realm = Realm.getDefaultInstance();
        resultRecyclerView = findViewById(R.id.movie_search_recycler_view);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noResultText = findViewById(R.id.movie_search_no_result);
        findViewById(R.id.movie_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String query = getIntent().getStringExtra("search");
        SearchView searchView = findViewById(R.id.movie_search_view);
        // Passing false only fills the box without submitting, so the listener does not fire here;
        // the first search runs explicitly below.
        searchView.setQuery(query, false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                // Returning false leaves the submit unhandled, so the SearchView still performs
                // its default action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        search(query);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * query must be non-null, since it is lowercased. An empty query matches every movie, because
     * every string contains the empty string.
     */
    private void search(String query) {
        // The adapter hands its list on as an ArrayList, so the results are kept in one.
        ArrayList<Movie> results = new ArrayList<>();
        for (Movie movie : RealmRead.findAllMovie(realm)) {
            // Both sides are lowercased before the test, so for example "bat" matches "The
            // Batman".
            if (movie.getMovieName().toLowerCase().contains(query.toLowerCase())) {
                results.add(movie);
            }
        }
        noResultText.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
        // A fresh adapter replaces the previous one on each search, and the no-result text above
        // tracks the same list.
        resultRecyclerView.setAdapter(new MovieSearchRecyclerAdapter(this, results));
    }
}
