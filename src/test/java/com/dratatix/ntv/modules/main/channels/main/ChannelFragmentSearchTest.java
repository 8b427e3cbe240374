/*
 * Tests the home tab's search against the test server by typing a query, waiting for the hit list,
 * then tapping the hit whose name matches. A guest (launched without logging in) gets a login
 * prompt, and its positive button leads to LoginActivity. A user logged in with JobSteps.logIn
 * before launch is sent on by the hit's kind: a channel to MainActivity's live tab, a movie to its
 * detail, a TV show to TvShowPlayingActivity. search must run before tapHit, because tapHit only
 * scans the hit rows already laid out.
 */
package com.dratatix.ntv.modules.main.channels.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevex.TvShowPlayingActivity;
import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.JobSteps;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.login.LoginActivity;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J9, the home tab's search: typed text is searched at the server and its hits listed; a guest's
 * tap asks to log in, a logged-in user's tap opens the hit: a channel on the live tab, a movie's
 * detail, a TV show's player.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelFragmentSearchTest extends AppTestCase {

    @Test
    public void guestsTapOnAHitAsksToLogIn() {
        MainActivity main = launch().get();
        search(main, "kathmandu");

        tapHit(main, "Kathmandu Nights");

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(JobSteps.shows(prompt.getWindow().getDecorView(), "Please login to continue."));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The login screen is started only once the dialog's click has been handled, so the test
        // waits for a started activity before follow takes it.
        waitUntil("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        follow(main, LoginActivity.class);
    }

    @Test
    public void channelHitOpensTheLiveTabOnTheChannel() {
        // The log-in comes before launch so the tap counts as a logged-in user's; the guest test
        // differs only by leaving it out.
        JobSteps.logIn("ram", "ram-secret1");
        MainActivity main = launch().get();
        search(main, "sports");

        tapHit(main, "Sports One");

        // A channel hit reopens MainActivity itself, carrying the channel's slug and with the live
        // tab selected in its bottom navigation.
        MainActivity live = follow(main, MainActivity.class).get();
        assertEquals("sports-one", live.getIntent().getStringExtra("slug"));
        BottomNavigationView tabs = live.findViewById(R.id.bottom_navigaion);
        assertEquals(R.id.navigation_live, tabs.getSelectedItemId());
    }

    @Test
    public void movieHitOpensTheMoviesDetail() {
        JobSteps.logIn("ram", "ram-secret1");
        MainActivity main = launch().get();
        search(main, "kathmandu");

        tapHit(main, "Kathmandu Nights");

        MovieDetailActivity detail = follow(main, MovieDetailActivity.class).get();
        assertEquals("kathmandu-nights", detail.getIntent().getStringExtra("slug"));
    }

    @Test
    public void tvShowHitOpensTheShowsPlayer() {
        JobSteps.logIn("ram", "ram-secret1");
        MainActivity main = launch().get();
        search(main, "mero");

        tapHit(main, "Mero Gaun");

        // The TV-show player is read from the next started intent rather than followed, and the
        // hit's id arrives as an int extra.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TvShowPlayingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("id", 0));
    }

    private static void search(MainActivity main, String text) {
        // Right after launch the home tab's views may not exist yet, so the search view is waited
        // for before it is used.
        waitUntil("the home tab", () -> main.findViewById(R.id.search_product_tour) != null);
        SearchView searchView = main.findViewById(R.id.search_product_tour);
        // Passing false means nothing is submitted, so the hits must come from the typed text
        // alone.
        searchView.setQuery(text, false);
        RecyclerView hits = main.findViewById(R.id.search_listview);
        // Both adapter items and laid-out children are needed, because tapHit reads the list's
        // children rather than adapter positions.
        waitUntil("the hits", () -> hits.getAdapter() != null && hits.getAdapter().getItemCount() > 0 && hits.getChildCount() > 0);
    }

    private static void tapHit(MainActivity main, String title) {
        RecyclerView hits = main.findViewById(R.id.search_listview);
        for (int i = 0; i < hits.getChildCount(); i++) {
            TextView name = hits.getChildAt(i).findViewById(R.id.fm_name);
            // Only children on screen are scanned, so a hit scrolled out of view is reported as
            // missing.
            if (title.contentEquals(name.getText())) {
                name.performClick();
                return;
            }
        }
        throw new AssertionError("no hit " + title);
    }
}
