/*
 * Checks MovieSearchActivity as opened from the Movies tab's toolbar search. It covers the results
 * for a submitted query, new queries typed into the activity's own SearchView, an empty result,
 * and opening one result's detail. The tab's rows are loaded before searching, and frames()
 * follows every query so the results list is drawn before it is counted.
 */
package com.dratatix.ntv.modules.main.movies.search;

import static com.dratatix.ntv.modules.main.MediaSteps.frames;
import static com.dratatix.ntv.modules.main.MediaSteps.openTab;
import static com.dratatix.ntv.modules.main.MediaSteps.pauseFrames;
import static com.dratatix.ntv.modules.main.MediaSteps.waitFor;
import static com.dratatix.ntv.modules.main.MediaSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The movie search (J5), opened from the Movies tab's search box: the stored movies whose name
 * holds the text, a new query, and a result's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieSearchActivityTest extends AppTestCase {

    @Before
    public void framesPaused() {
        pauseFrames();
    }

    /**
     * Depth-first walk that returns the first SearchView in the tree under root, or null if there
     * is none.
     */
    private static SearchView searchView(View root) {
        if (root instanceof SearchView) {
            return (SearchView) root;
        }
        // A view that is neither a SearchView nor a ViewGroup has no children to search.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsTheStoredMoviesMatchingTheTextAndOpensOne() {
        MainActivity main = launch().get();
        openTab(main, R.id.navigation_movies);
        View tab = main.findViewById(R.id.main_container);
        waitFor("the movie rows", () -> withText(tab, "Comedy") != null);
        // Clicking the toolbar's search item expands its SearchView, and frames() then lays it out
        // so the walk below can find it.
        main.findViewById(R.id.action_search).performClick();
        frames();
        // The upper-case query still matches the three titles below, so the search ignores case;
        // submitting it starts the search activity.
        searchView(main.findViewById(R.id.toolbar)).setQuery("THE", true);
        MovieSearchActivity search = follow(main, MovieSearchActivity.class).get();
        RecyclerView results = search.findViewById(R.id.movie_search_recycler_view);
        frames();

        assertEquals(3, results.getAdapter().getItemCount());
        for (String name : new String[]{"The Last Monsoon", "Rivers of the Terai", "The Tea Garden"}) {
            assertNotNull(name, withText(results, name));
        }
        ((SearchView) search.findViewById(R.id.movie_search_view)).setQuery("pokhara", true);
        frames();
        // pokhara matches only Lost in Pokhara.
        assertEquals(1, results.getAdapter().getItemCount());
        ((SearchView) search.findViewById(R.id.movie_search_view)).setQuery("bollywood", true);
        frames();
        // bollywood matches nothing, which brings up the no-result view.
        assertEquals(View.VISIBLE, search.findViewById(R.id.movie_search_no_result).getVisibility());

        ((SearchView) search.findViewById(R.id.movie_search_view)).setQuery("tea", true);
        frames();
        ((View) withText(results, "The Tea Garden").getParent().getParent()).performClick();
        // The click went to the title's parent's parent, the result item, and it opens that
        // movie's detail.
        MovieDetailActivity detail = follow(search, MovieDetailActivity.class).get();
        assertEquals("The Tea Garden", ((TextView) detail.findViewById(R.id.movie_detail_title)).getText().toString());
    }
}
