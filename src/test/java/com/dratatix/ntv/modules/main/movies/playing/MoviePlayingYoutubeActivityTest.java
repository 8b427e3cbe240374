/*
 * Checks that a movie whose link is a YouTube video id opens MoviePlayingYoutubeActivity, from the
 * Movies tab's Documentaries row and from the home screen's Movies row. Both tests end in
 * playsTheTerraiDocumentary, which waits for the activity's youTubePlayer field and compares its
 * toString. Both routes must therefore yield the same player state.
 */
package com.dratatix.ntv.modules.main.movies.playing;

import static com.dratatix.ntv.modules.main.MediaSteps.ancestor;
import static com.dratatix.ntv.modules.main.MediaSteps.childHolding;
import static com.dratatix.ntv.modules.main.MediaSteps.homeSection;
import static com.dratatix.ntv.modules.main.MediaSteps.logIn;
import static com.dratatix.ntv.modules.main.MediaSteps.openTab;
import static com.dratatix.ntv.modules.main.MediaSteps.pauseFrames;
import static com.dratatix.ntv.modules.main.MediaSteps.waitFor;
import static com.dratatix.ntv.modules.main.MediaSteps.withText;
import static org.junit.Assert.assertEquals;

import android.view.View;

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
 * The YouTube movie player (J4): the movie's link from the server, a YouTube video id, goes to the
 * player; a movie of the home's row is asked for by its slug.
 */
@RunWith(RobolectricTestRunner.class)
public class MoviePlayingYoutubeActivityTest extends AppTestCase {

    @Before
    public void framesPaused() {
        pauseFrames();
    }

    private static void playsTheTerraiDocumentary(MoviePlayingYoutubeActivity player) {
        // The field is read only once it has been set.
        waitFor("the player", () -> player.youTubePlayer != null);
        // The toString must match exactly, so the video id and the fullscreen=false flag are
        // checked in one comparison.
        assertEquals("YouTubePlayer(video=Xq3terai58m, fullscreen=false)", player.youTubePlayer.toString());
        // The progress bar is hidden by the time the player exists.
        assertEquals(View.GONE, player.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aYoutubeMoviesVideoGoesToThePlayer() {
        MainActivity main = logIn("ram", "ram-secret1");
        openTab(main, R.id.navigation_movies);
        View tab = main.findViewById(R.id.main_container);
        waitFor("the movie rows", () -> withText(tab, "Documentaries") != null);
        View row = (View) ancestor(withText(tab, "Documentaries"), R.id.linear_header).getParent();
        ((View) withText(row, "Rivers of the Terai").getParent()).performClick();
        MovieDetailActivity detail = follow(main, MovieDetailActivity.class).get();
        detail.findViewById(R.id.movie_detail_play).performClick();

        playsTheTerraiDocumentary(follow(detail, MoviePlayingYoutubeActivity.class).get());
    }

    @Test
    public void theHomesMovieRowHoldsTheYoutubeMoviesWhichPlayByTheirSlug() {
        MainActivity main = logIn("ram", "ram-secret1");
        RecyclerView movies = homeSection(main, "Movies").findViewById(R.id.horizontal_recycler_view);
        waitFor("the row's movies", () -> withText(movies, "Rivers of the Terai") != null);
        // The home's Movies row holds exactly one movie.
        assertEquals(1, movies.getAdapter().getItemCount());

        childHolding(movies, withText(movies, "Rivers of the Terai")).performClick();
        MovieDetailActivity detail = follow(main, MovieDetailActivity.class).get();

        // The home item hands the detail a slug extra rather than the category list that a
        // Movies-tab tap sends.
        assertEquals("rivers-of-the-terai", detail.getIntent().getStringExtra("slug"));
        // No play button is clicked on this route: the detail opened by slug has already started
        // the player by the time follow reads it.
        playsTheTerraiDocumentary(follow(detail, MoviePlayingYoutubeActivity.class).get());
    }
}
