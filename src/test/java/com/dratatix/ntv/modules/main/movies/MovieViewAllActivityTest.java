/*
 * Opens MovieViewAllActivity directly with the extras the View all button sets, and checks the
 * grid's pages and taps against the test server. Frames are paused before each test, so each test
 * calls frames after its data wait to let the grid lay out before rows are found by title. titles
 * reads only laid-out children, so the premium grid shows four titles and must scroll to reach its
 * fifth movie. Logged-in viewers use MediaSteps.logIn; a guest is only launched and is asked to
 * log in instead of getting a grid.
 */
package com.dratatix.ntv.modules.main.movies;

import static com.dratatix.ntv.modules.main.MediaSteps.ancestor;
import static com.dratatix.ntv.modules.main.MediaSteps.frames;
import static com.dratatix.ntv.modules.main.MediaSteps.logIn;
import static com.dratatix.ntv.modules.main.MediaSteps.pauseFrames;
import static com.dratatix.ntv.modules.main.MediaSteps.waitFor;
import static com.dratatix.ntv.modules.main.MediaSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.modules.main.movies.playing.MoviePlayingActivity;
import com.dratatix.ntv.modules.main.movies.playing.MoviePlayingYoutubeActivity;
import com.dratatix.ntv.modules.package_new_design.movies.MoviesPackageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A category's grid (J3), opened as the Movies tab's "View all" opens it: the server's pages one
 * after another, and what a tap on a movie leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieViewAllActivityTest extends AppTestCase {

    @Before
    public void framesPaused() {
        // Pausing frames before every test leaves each test in charge of when the grid lays out,
        // through frames.
        pauseFrames();
    }

    /** The grid as MovieRecyclerViewAdapter's "View all" starts it. */
    private static MovieViewAllActivity grid(int categoryId, String title, String section) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MovieViewAllActivity.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("category_title", title);
        // The section extra is added only when given; the documentaries grid and the guest's grid
        // open without it.
        if (section != null) {
            intent.putExtra("typeSectionCategory", section);
        }
        return Robolectric.buildActivity(MovieViewAllActivity.class, intent).setup().get();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.movieTitle)).getText().toString());
        }
        return titles;
    }

    @Test
    public void premiumGridLoadsThePagesUpToTheLastOne() {
        logIn("ram", "ram-secret1");
        MovieViewAllActivity grid = grid(0, "Premium", "premium");
        RecyclerView list = grid.findViewById(R.id.recycler_view_all);

        // Five movies that are not free, two a page: pages 1 to 3, newest first.
        waitFor("the third page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        frames();
        assertEquals("Premium", ((TextView) grid.findViewById(R.id.viewAllTitle)).getText().toString());
        // Only four of the five movies are laid out, so the fifth is reached by scrolling below.
        assertEquals(Arrays.asList("Kathmandu Nights", "The Last Monsoon", "Lost in Pokhara", "Village Wedding"), titles(list));
        list.scrollToPosition(4);
        frames();
        assertNotNull(withText(list, "Double Trouble"));
        // With the last page loaded, the progress view is gone.
        assertEquals(View.GONE, grid.findViewById(R.id.progress_view_movie).getVisibility());
    }

    @Test
    public void lockedMoviesLeadToTheirPurchaseAndFreeOnesToTheirPlayer() {
        logIn("ram", "ram-secret1");
        MovieViewAllActivity premium = grid(0, "Premium", "premium");
        RecyclerView list = premium.findViewById(R.id.recycler_view_all);
        waitFor("the movies", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        frames();

        // A single movie is bought alone, for its price.
        ancestor(withText(list, "Kathmandu Nights"), R.id.linear_movie).findViewById(R.id.frame_home_movie).performClick();
        // ancestor climbs from the title to the movie's card so that the card's frame gets the
        // tap.
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        assertNotNull(withText(buy.getWindow().getDecorView(), "Buy this movie for NRs. 80.00? The amount is taken from your balance."));
        // The offer is dismissed so it does not stay open over the next tap.
        buy.dismiss();
        // A regular one comes with a movie package.
        ancestor(withText(list, "Village Wedding"), R.id.linear_movie).findViewById(R.id.frame_home_movie).performClick();
        assertEquals(MoviesPackageActivity.class.getName(), shadowOf(premium).getNextStartedActivity().getComponent().getClassName());

        MovieViewAllActivity documentaries = grid(2, "Documentaries", null);
        RecyclerView free = documentaries.findViewById(R.id.recycler_view_all);
        waitFor("the documentaries", () -> free.getAdapter() != null && free.getAdapter().getItemCount() == 2);
        frames();
        ancestor(withText(free, "Rivers of the Terai"), R.id.linear_movie).findViewById(R.id.frame_home_movie).performClick();
        Intent youtube = shadowOf(documentaries).getNextStartedActivity();
        assertEquals(MoviePlayingYoutubeActivity.class.getName(), youtube.getComponent().getClassName());
        // The movie's id arrives as the string "204", not as an int.
        assertEquals("204", youtube.getStringExtra("movieID"));
        ancestor(withText(free, "The Tea Garden"), R.id.linear_movie).findViewById(R.id.frame_home_movie).performClick();
        Intent player = shadowOf(documentaries).getNextStartedActivity();
        assertEquals(MoviePlayingActivity.class.getName(), player.getComponent().getClassName());
        ArrayList<Movie> movies = player.getParcelableArrayListExtra("moviecategorytablist");
        // The player receives the whole category list and an index, and the index must point at
        // the tapped movie.
        assertEquals("The Tea Garden", movies.get(player.getIntExtra("currentmoviepos", -1)).getMovieName());
    }

    @Test
    public void guestIsAskedToLogInInsteadOfTheGrid() {
        launch();
        MovieViewAllActivity grid = grid(1, "Nepali Movies", null);
        frames();

        // A null adapter shows that no grid was loaded for the guest.
        assertNull(((RecyclerView) grid.findViewById(R.id.recycler_view_all)).getAdapter());
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Please login to continue."));
    }
}
