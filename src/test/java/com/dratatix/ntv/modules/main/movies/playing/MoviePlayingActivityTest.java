/*
 * Plays movies from their detail screens and checks the player's state. play drives the UI from
 * the Movies tab to a started MoviePlayingActivity and returns its controller, so a test can
 * either take the activity or run it through pause, stop and destroy. The free-stream test reads
 * the VideoView's shadow for the URI and fakes the prepared callback. The buy test checks the two
 * paths a locked movie offers. The last two tests leave a player at a position and look for it on
 * the tab, both directly and after a pull-to-refresh.
 */
package com.dratatix.ntv.modules.main.movies.playing;

import static com.dratatix.ntv.modules.main.MediaSteps.ancestor;
import static com.dratatix.ntv.modules.main.MediaSteps.frames;
import static com.dratatix.ntv.modules.main.MediaSteps.logIn;
import static com.dratatix.ntv.modules.main.MediaSteps.openTab;
import static com.dratatix.ntv.modules.main.MediaSteps.pauseFrames;
import static com.dratatix.ntv.modules.main.MediaSteps.waitFor;
import static com.dratatix.ntv.modules.main.MediaSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.dratatix.ntv.modules.package_new_design.movies.MoviesPackageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;

/**
 * The movie player (J5): a movie opened from its detail is streamed, or sold when it is locked;
 * where it stopped comes back as "continue watching" on the Movies tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MoviePlayingActivityTest extends AppTestCase {

    @Before
    public void framesPaused() {
        pauseFrames();
    }

    /**
     * This is also used to return to the tab after a player closes, so it waits for rows on every
     * call.
     */
    private static View moviesTab(MainActivity main) {
        openTab(main, R.id.navigation_movies);
        View tab = main.findViewById(R.id.main_container);
        waitFor("the movie rows", () -> withText(tab, "Comedy") != null);
        return tab;
    }

    /** The movie of the row, played from its detail. */
    private static ActivityController<MoviePlayingActivity> play(MainActivity main, String row, String movie) {
        View tab = moviesTab(main);
        View rowView = (View) ancestor(withText(tab, row), R.id.linear_header).getParent();
        ((View) withText(rowView, movie).getParent()).performClick();
        MovieDetailActivity detail = follow(main, MovieDetailActivity.class).get();
        detail.findViewById(R.id.movie_detail_play).performClick();
        // The controller, not the activity, is returned so that callers can drive the player's
        // lifecycle.
        return follow(detail, MoviePlayingActivity.class);
    }

    @Test
    public void aFreeMoviesStreamIsAskedForAndPlayed() {
        MoviePlayingActivity player = play(logIn("ram", "ram-secret1"), "Documentaries", "The Tea Garden").get();
        VideoView video = player.findViewById(R.id.videoview);
        ShadowVideoView shadow = shadowOf(video);

        // The URI is set only after the stream has been asked for, so the wait ends once the
        // VideoView has one.
        waitFor("the stream", () -> shadow.getVideoURIString() != null);
        // The expected URI is the test server's base address followed by the movie's path, so it
        // follows whatever address the server got.
        assertEquals(server.address() + "vod/the-tea-garden.m3u8", shadow.getVideoURIString());
        assertEquals("The Tea Garden", ((TextView) player.findViewById(R.id.current_movie_name)).getText().toString());
        // Robolectric prepares no media, so the prepared callback is called by hand with null in
        // place of the MediaPlayer.
        shadow.getOnPreparedListener().onPrepared(null);
        // START shows that the player called start once the stream was prepared.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertEquals(View.GONE, player.findViewById(R.id.buy_ll).getVisibility());
    }

    @Test
    public void aMovieNotBoughtShowsTheBuyPath() {
        MainActivity main = logIn("ram", "ram-secret1");
        MoviePlayingActivity single = play(main, "Nepali Movies", "Kathmandu Nights").get();
        // There is no stream wait here; frames() lets the locked state show.
        frames();

        assertEquals(View.VISIBLE, single.findViewById(R.id.buy_ll).getVisibility());
        // A movie that is not bought gets no video URI at all.
        assertNull(shadowOf((VideoView) single.findViewById(R.id.videoview)).getVideoURIString());
        single.findViewById(R.id.buy_btn).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        // The single sale first asks in a dialog naming the price. The Comedy movie below, whose
        // detail shows Package, goes to the package screen instead.
        assertNotNull(withText(buy.getWindow().getDecorView(), "Buy this movie for NRs. 80.00? The amount is taken from your balance."));
        buy.dismiss();

        // This second play starts from the same MainActivity, which moviesTab brings back to the
        // Movies tab.
        MoviePlayingActivity regular = play(main, "Comedy", "Lost in Pokhara").get();
        frames();
        regular.findViewById(R.id.buy_btn).performClick();
        assertEquals(MoviesPackageActivity.class.getName(), shadowOf(regular).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whereAMovieStoppedComesBackAsContinueWatching() {
        MainActivity main = logIn("ram", "ram-secret1");
        ActivityController<MoviePlayingActivity> controller = play(main, "Documentaries", "The Tea Garden");
        VideoView video = controller.get().findViewById(R.id.videoview);
        waitFor("the stream", () -> shadowOf(video).getVideoURIString() != null);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        // Ninety seconds in, the viewer leaves.
        video.seekTo(90_000);
        // The player is taken through pause, stop and destroy, as leaving it would be; the
        // position at that point is what continue watching later offers.
        controller.pause().stop().destroy();

        View tab = moviesTab(main);
        frames();
        // The continue-watching block is VISIBLE after the single session above.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.continue_watching_rl).getVisibility());
        View continueWatching = tab.findViewById(R.id.movie_continue_watching_recycler_view);
        ((View) withText(continueWatching, "The Tea Garden").getParent()).performClick();

        MoviePlayingActivity again = follow(main, MoviePlayingActivity.class).get();
        VideoView resumed = again.findViewById(R.id.videoview);
        waitFor("the stream", () -> shadowOf(resumed).getVideoURIString() != null);
        shadowOf(resumed).getOnPreparedListener().onPrepared(null);
        // Resuming from continue watching starts at the saved 90_000 ms, checked once the new
        // stream is prepared.
        assertEquals(90_000, resumed.getCurrentPosition());
    }

    /**
     * Reads SwipeRefreshLayout's private mListener field by reflection; if the library names that
     * field otherwise, the lookup throws and the test fails here.
     */
    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout pull) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            return (SwipeRefreshLayout.OnRefreshListener) listener.get(pull);
        } catch (ReflectiveOperationException e) {
            // Wrapping the error in AssertionError reports a reflection failure as a test failure,
            // without a throws clause on the caller.
            throw new AssertionError(e);
        }
    }

    @Test
    public void continueWatchingOutlivesARefreshOfTheMovies() {
        MainActivity main = logIn("ram", "ram-secret1");
        ActivityController<MoviePlayingActivity> controller = play(main, "Documentaries", "The Tea Garden");
        VideoView video = controller.get().findViewById(R.id.videoview);
        waitFor("the stream", () -> shadowOf(video).getVideoURIString() != null);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        video.seekTo(90_000);
        controller.pause().stop().destroy();

        // The viewer pulls the Movies tab down to refresh it. The pull ends in an animation that
        // Robolectric does not draw, so its end, which calls the listener, is taken here.
        View tab = moviesTab(main);
        SwipeRefreshLayout pull = tab.findViewById(R.id.pullToRefresh);
        // Refreshing is turned on first, so the wait below ends only when the fragment switches it
        // off after reloading.
        pull.setRefreshing(true);
        refreshListener(pull).onRefresh();
        waitFor("the refreshed movies", () -> !pull.isRefreshing());

        View again = moviesTab(main);
        frames();
        // The movie is still in continue watching after the reload, so the refresh does not drop
        // that entry.
        assertNotNull(withText(again.findViewById(R.id.movie_continue_watching_recycler_view), "The Tea Garden"));
    }
}
