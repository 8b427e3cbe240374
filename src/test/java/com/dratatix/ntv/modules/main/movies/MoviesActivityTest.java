/*
 * Opens the Movies screen from the home's Movies section, checks the banners and rows the server
 * fills it with, then follows one movie into its detail. The single test is one chain: launch
 * MainActivity, click the section's more button, follow the started MoviesActivity, wait for its
 * rows, then click a movie and follow MovieDetailActivity. Each step reads the activity that the
 * previous step produced.
 */
package com.dratatix.ntv.modules.main.movies;

import static com.dratatix.ntv.modules.main.MediaSteps.ancestor;
import static com.dratatix.ntv.modules.main.MediaSteps.homeSection;
import static com.dratatix.ntv.modules.main.MediaSteps.pauseFrames;
import static com.dratatix.ntv.modules.main.MediaSteps.waitFor;
import static com.dratatix.ntv.modules.main.MediaSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The movies screen that the home's movie section opens with "more" (J1): the server's banners
 * and category rows, and a movie's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MoviesActivityTest extends AppTestCase {

    @Before
    public void framesPaused() {
        // Every test starts with frames held; steps that need views drawn call frames()
        // themselves.
        pauseFrames();
    }

    @Test
    public void theHomesMoviesMoreShowsTheServersMovies() {
        MainActivity main = launch().get();
        homeSection(main, "Movies").findViewById(R.id.more_button).performClick();

        MoviesActivity movies = follow(main, MoviesActivity.class).get();
        RecyclerView rows = movies.findViewById(R.id.movie_list);
        // The rows arrive after the activity starts, so all the checks below wait on the Comedy
        // header first.
        waitFor("the movie rows", () -> withText(rows, "Comedy") != null);
        assertEquals(3, ((ViewPager) movies.findViewById(R.id.movieslider)).getAdapter().getCount());
        for (String title : new String[]{"Premium", "Recently Added", "Nepali Movies", "Documentaries"}) {
            assertNotNull(title, withText(rows, title));
        }

        // A category's items sit beside its header, so the parent of the header's linear_header
        // ancestor is the whole row, and the title search is confined to the Comedy row.
        View comedy = (View) ancestor(withText(rows, "Comedy"), R.id.linear_header).getParent();
        ((View) withText(comedy, "Double Trouble").getParent()).performClick();
        // follow picks up the activity that the click started, and the title check proves the
        // detail is for the movie that was clicked.
        MovieDetailActivity detail = follow(movies, MovieDetailActivity.class).get();
        assertEquals("Double Trouble", ((TextView) detail.findViewById(R.id.movie_detail_title)).getText().toString());
    }
}
