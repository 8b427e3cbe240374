/*
 * Checks the movie detail screen reached from three places: a tap in the Movies tab's
 * Documentaries row, a tap in the detail's own list of other movies, and a copy of a tapped
 * detail's intent marked as coming from a notification. The documentary helper drives the UI from
 * launch to an open detail, and each test builds on the detail it returns. Play buttons and back
 * are not run through to their targets. Instead the started intents are read, except in the
 * notification case, which builds the MainActivity its intent names.
 */
package com.dratatix.ntv.modules.main.movies.detail;

import static com.dratatix.ntv.modules.main.MediaSteps.ancestor;
import static com.dratatix.ntv.modules.main.MediaSteps.frames;
import static com.dratatix.ntv.modules.main.MediaSteps.openTab;
import static com.dratatix.ntv.modules.main.MediaSteps.pauseFrames;
import static com.dratatix.ntv.modules.main.MediaSteps.waitFor;
import static com.dratatix.ntv.modules.main.MediaSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.movies.playing.MoviePlayingActivity;
import com.dratatix.ntv.modules.main.movies.playing.MoviePlayingYoutubeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A movie's detail (J5) with the extras its callers send: a row of the Movies tab, the detail's
 * own "people also liked" and a notification. (A home item's slug: MoviePlayingYoutubeActivityTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest extends AppTestCase {

    @Before
    public void framesPaused() {
        pauseFrames();
    }

    /** The detail of a movie in the Movies tab's Documentaries row, as a tap opens it. */
    private static MovieDetailActivity documentary(String name) {
        // Each call launches a fresh MainActivity, so two calls in one test give two separate
        // details, each with its own intent.
        MainActivity main = launch().get();
        openTab(main, R.id.navigation_movies);
        View tab = main.findViewById(R.id.main_container);
        waitFor("the movie rows", () -> withText(tab, "Documentaries") != null);
        View row = (View) ancestor(withText(tab, "Documentaries"), R.id.linear_header).getParent();
        ((View) withText(row, name).getParent()).performClick();
        MovieDetailActivity detail = follow(main, MovieDetailActivity.class).get();
        // Lets the detail's views fill in before callers read titles or click play.
        frames();
        return detail;
    }

    /**
     * The cast fails unless id names a TextView in the detail's layout.
     */
    private static String text(MovieDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTappedMovieAndPlaysItInItsPlayer() {
        MovieDetailActivity detail = documentary("The Tea Garden");

        assertEquals("The Tea Garden", text(detail, R.id.movie_detail_title));
        assertEquals("Director: Maya Limbu", text(detail, R.id.movie_detail_director));
        // The Tea Garden is played free elsewhere, and its price view is GONE. A Comedy movie's
        // detail shows Package in this same view.
        assertEquals(View.GONE, detail.findViewById(R.id.movie_detail_price).getVisibility());
        detail.findViewById(R.id.movie_detail_play).performClick();
        // getNextStartedActivity hands back the intent without launching it, so the player is
        // checked only by its class and the movieID extra.
        Intent player = shadowOf(detail).getNextStartedActivity();
        assertEquals(MoviePlayingActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("206", player.getStringExtra("movieID"));

        // This movie comes from the same row but is sent to the YouTube player, so the player
        // class follows the movie, not the row.
        MovieDetailActivity youtube = documentary("Rivers of the Terai");
        youtube.findViewById(R.id.movie_detail_play).performClick();
        Intent youtubePlayer = shadowOf(youtube).getNextStartedActivity();
        assertEquals(MoviePlayingYoutubeActivity.class.getName(), youtubePlayer.getComponent().getClassName());
        assertEquals("204", youtubePlayer.getStringExtra("movieID"));
    }

    @Test
    public void anotherMovieOfTheRowOpensItsOwnDetail() {
        MovieDetailActivity detail = documentary("The Tea Garden");
        RecyclerView others = detail.findViewById(R.id.movie_detail_people_recycler_view);

        // The row's other movie, not the one shown.
        assertEquals(1, others.getAdapter().getItemCount());
        // A null lookup proves the shown movie is left out of its own list.
        assertNull(withText(others, "The Tea Garden"));
        ((View) withText(others, "Rivers of the Terai").getParent()).performClick();

        MovieDetailActivity next = follow(detail, MovieDetailActivity.class).get();
        assertEquals("Rivers of the Terai", text(next, R.id.movie_detail_title));
        // Opening the next detail finishes the current one, so hopping between details does not
        // stack them.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void openedFromANotificationBackLeadsToTheMoviesTab() {
        MovieDetailActivity tapped = documentary("The Tea Garden");
        // A notification's detail carries "redirect" besides the movies of the page it names.
        Intent fromNotification = new Intent(tapped.getIntent()).putExtra("redirect", "movie");
        // The copy keeps every extra of the tapped detail, so the added redirect is the only
        // difference from a tap.
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, fromNotification).setup().get();

        // Back is called directly; with redirect set, it starts an activity, which is read below.
        detail.onBackPressed();

        Intent main = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Building MainActivity from that intent and drawing frames shows which tab the intent
        // selects.
        MainActivity movies = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        frames();
        assertEquals(R.id.navigation_movies, ((BottomNavigationView) movies.findViewById(R.id.bottom_navigaion)).getSelectedItemId());
    }
}
