/*
 * Opens a show's player the way a user does, by tapping its row, and checks what the player lists
 * and which HLS link it plays. The player comes either from the Trending row of the TV shows
 * screen as a guest or from the TV Shows row of the home after a login. In both cases `follow`
 * turns the intent that the tap started into the running player. `episodes` finds a season's or
 * playlist's row by its header. `playsVideo` waits until the player's source names the expected
 * episode number.
 */
package com.dordevex;

import static com.dratatix.ntv.modules.main.MediaSteps.ancestor;
import static com.dratatix.ntv.modules.main.MediaSteps.childHolding;
import static com.dratatix.ntv.modules.main.MediaSteps.frames;
import static com.dratatix.ntv.modules.main.MediaSteps.homeSection;
import static com.dratatix.ntv.modules.main.MediaSteps.logIn;
import static com.dratatix.ntv.modules.main.MediaSteps.pauseFrames;
import static com.dratatix.ntv.modules.main.MediaSteps.playerSource;
import static com.dratatix.ntv.modules.main.MediaSteps.tap;
import static com.dratatix.ntv.modules.main.MediaSteps.waitFor;
import static com.dratatix.ntv.modules.main.MediaSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The TV-show player (J10), opened from a row of the TV shows screen or of the home: a show's
 * seasons or playlist, and the playable link of the episode played.
 */
@RunWith(RobolectricTestRunner.class)
public class TvShowPlayingActivityTest extends AppTestCase {

    @Before
    public void framesPaused() {
        pauseFrames();
    }

    /** The player of a show in the TV shows screen's Trending row, as a tap opens it. */
    private static TvShowPlayingActivity trending(String show) {
        MainActivity main = launch().get();
        View screen = TvShowFragmentTest.tvShows(main);
        // The header's parent holds both the header and that row's horizontal list, so the list is
        // looked up from there.
        View trending = (View) ancestor(withText(screen, "Trending"), R.id.linear_header).getParent();
        RecyclerView shows = trending.findViewById(R.id.horizontal_recycler_view);
        tap(shows, childHolding(shows, withText(shows, show)));
        // Fails unless the tap started a `TvShowPlayingActivity`; the player is built from that
        // very intent.
        return follow(main, TvShowPlayingActivity.class).get();
    }

    private static RecyclerView episodes(TvShowPlayingActivity player, String season) {
        RecyclerView seasons = player.findViewById(R.id.season_tvshow_recycler);
        // Season titles appear only once the player has its show's data, so the lookup waits for
        // the title to show.
        waitFor(season, () -> withText(seasons, season) != null);
        frames();
        return ((View) ancestor(withText(seasons, season), R.id.linear_header).getParent()).findViewById(R.id.horizontal_recycler_view);
    }

    private static String text(TvShowPlayingActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static void playsVideo(TvShowPlayingActivity player, int video) {
        // For video 1101 the expected text is "HlsMediaSource(" + server address +
        // "vod/tvshows/1101.m3u8)", compared as a whole string with what `playerSource` returns.
        String source = "HlsMediaSource(" + server.address() + "vod/tvshows/" + video + ".m3u8)";
        waitFor("video " + video, () -> source.equals(playerSource(player)));
        // Checked only once the source matches, so it shows the video view after playback was
        // requested.
        assertEquals(View.VISIBLE, player.findViewById(R.id.videoview).getVisibility());
    }

    @Test
    public void aShowWithSeasonsListsThemAndPlaysItsFirstEpisode() {
        TvShowPlayingActivity player = trending("Mero Gaun");

        RecyclerView first = episodes(player, "Season 1");
        assertNotNull(withText(first, "Homecoming"));
        assertNotNull(withText(first, "The Old Mill"));
        assertNotNull(withText(episodes(player, "Season 2"), "Monsoon"));
        // Opened from Trending, the name field holds the first episode's title; opened from the
        // home, it holds the show's name.
        assertEquals("Homecoming", text(player, R.id.tvshowName));
        player.findViewById(R.id.play_circle).performClick();

        playsVideo(player, 1101);
    }

    @Test
    public void aPlaylistListsItsEpisodesAndPlaysTheOneTapped() {
        TvShowPlayingActivity player = trending("Kitchen Heroes");
        RecyclerView episodes = episodes(player, "Episodes");

        // Taps the row that holds the episode title rather than the title's own view.
        tap(episodes, childHolding(episodes, withText(episodes, "Sel Roti Morning")));

        playsVideo(player, 1402);
        // The name field takes the "Now Playing: " prefix before the tapped episode's title.
        assertEquals("Now Playing: Sel Roti Morning", text(player, R.id.video_name));
    }

    @Test
    public void aShowOfTheHomesRowPlaysByItsId() {
        // The home's TV Shows row is read here after a login, not as a guest.
        MainActivity main = logIn("ram", "ram-secret1");
        RecyclerView shows = homeSection(main, "TV Shows").findViewById(R.id.horizontal_recycler_view);
        // The row fills only when the server's answer reaches the views, so the test waits before
        // it taps.
        waitFor("the home's shows", () -> withText(shows, "Mero Gaun") != null);
        childHolding(shows, withText(shows, "Mero Gaun")).performClick();
        TvShowPlayingActivity player = follow(main, TvShowPlayingActivity.class).get();

        assertNotNull(withText(episodes(player, "Season 2"), "Monsoon"));
        assertEquals("Mero Gaun", text(player, R.id.tvshowName));
        player.findViewById(R.id.play_circle).performClick();
        playsVideo(player, 1101);
    }
}
