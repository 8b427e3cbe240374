/*
 * Drives MainActivity's home tab against the test server and its Realm store. Rows are found with
 * Viewers.homeRow, which waits for a section header with the given title and returns that
 * section's horizontal list. title reads items by adapter position, so an item must be laid out
 * before it is read. Guests start with launch and logged-in viewers with Viewers.logIn, which
 * decides whether a channel tap prompts for login or opens the live tab. pullDown drags the
 * refresh layout and then calls its listener directly, and endSessionOnTheServer ends the stored
 * token's session so the next refresh is refused.
 */
package com.dratatix.ntv.modules.main.channels.main;

import static com.dratatix.ntv.modules.main.channels.Viewers.homeRow;
import static com.dratatix.ntv.modules.main.channels.Viewers.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dordevex.TvShowFragment;
import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.homedata.HomeData;
import com.dratatix.ntv.modules.login.LoginActivity;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.movies.MoviesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The home tab (J1): the server's sections and channels, taps on a channel (guest or logged in),
 * search, pull to refresh with the server's refusal, paging a row and
 * "More" on a section.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelFragmentTest extends AppTestCase {

    @Test
    public void liveTvRowShowsTheServersChannelsWithWhatIsOnAir() {
        MainActivity main = launch().get();

        RecyclerView liveTv = homeRow(main, "Live TV");

        // The first page holds four channels; the paging test below grows this to eight.
        assertEquals(4, liveTv.getAdapter().getItemCount());
        assertEquals("NTV", title(liveTv, 0));
        assertEquals("NTV Plus", title(liveTv, 1));
        assertEquals("NTV News", title(liveTv, 2));
        // What is on air depends on the time of day, so any of the channel's four guide programmes
        // is accepted.
        String onAir = ((TextView) liveTv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_epg_channel)).getText().toString();
        assertTrue("on air: " + onAir, onAir.matches("Overnight Headlines|Morning Desk|News Hour|Evening Bulletin"));
    }

    @Test
    public void rowScrolledToItsEndLoadsTheServersNextPage() {
        MainActivity main = launch().get();
        RecyclerView liveTv = homeRow(main, "Live TV");

        // Scrolling 5000 pixels sideways carries the row to its end, which is what makes it ask
        // the server for the next page.
        liveTv.scrollBy(5000, 0);

        // Four channels from the first page plus four from the second give eight.
        waitUntil("the second page", () -> liveTv.getAdapter().getItemCount() == 8);
        // Position 7 can be off screen, so the list is scrolled and its holder waited for before
        // the title is read.
        liveTv.scrollToPosition(7);
        waitUntil("the last channel shown", () -> liveTv.findViewHolderForAdapterPosition(7) != null);
        assertEquals("Kids Zone", title(liveTv, 7));
    }

    @Test
    public void guestTappingAChannelIsAskedToLogIn() {
        MainActivity main = launch().get();
        RecyclerView liveTv = homeRow(main, "Live TV");

        liveTv.findViewHolderForAdapterPosition(0).itemView.performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please login to continue.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the started activity can be
        // checked afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInTapOnAChannelOpensTheLiveTabOnIt() {
        MainActivity main = logIn("ram", "ram-secret1");
        RecyclerView liveTv = homeRow(main, "Live TV");

        liveTv.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), live.getComponent().getClassName());
        // The tapped item was at adapter position 2, which comes back as positionLive, while
        // position is 1.
        assertEquals(1, live.getIntExtra("position", -1));
        assertEquals("ntv-news", live.getStringExtra("slug"));
        assertEquals("NTV News", live.getStringExtra("channelName"));
        assertEquals(2, live.getIntExtra("positionLive", -1));
    }

    @Test
    public void pullToRefreshFetchesTheHomeAgain() {
        MainActivity main = launch().get();
        homeRow(main, "Live TV");
        Realm realm = Realm.getDefaultInstance();
        // Deleting the stored home data means the wait below can only pass once the refresh has
        // fetched and stored it again, not by finding the old copy.
        realm.executeTransaction(r -> r.delete(HomeData.class));
        SwipeRefreshLayout pullToRefresh = main.findViewById(R.id.pullToRefresh);

        pullDown(pullToRefresh);

        // The spinner must already be showing right after the drag, before the fetch completes.
        assertTrue(pullToRefresh.isRefreshing());
        waitUntil("the home fetched and stored again", () -> realm.where(HomeData.class).findFirst() != null && !pullToRefresh.isRefreshing());
        // The fetched home data holds six sections.
        assertEquals(6, realm.where(HomeData.class).findFirst().getData().size());
    }

    @Test
    public void refreshRefusedByTheServerShowsItsMessageWithRetry() throws Exception {
        MainActivity main = logIn("ram", "ram-secret1");
        homeRow(main, "Live TV");
        // The token is the one the app stored in Realm at log-in, so the app's next request uses a
        // session the server has just ended.
        endSessionOnTheServer(Realm.getDefaultInstance().where(User.class).findFirst().getToken());

        pullDown(main.findViewById(R.id.pullToRefresh));

        // The snackbar's text view exists only once a snackbar is shown, so its appearance is the
        // signal to wait for.
        waitUntil("the server's message", () -> main.findViewById(R.id.snackbar_text) != null);
        assertEquals("Unauthenticated. Please log in again.", ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals("Retry", ((TextView) main.findViewById(R.id.snackbar_action)).getText().toString());
    }

    @Test
    public void searchListsTheServersHitsAndATappedChannelOpensTheLiveTab() {
        MainActivity main = logIn("ram", "ram-secret1");
        homeRow(main, "Live TV");
        SearchView search = main.findViewById(R.id.search_product_tour);

        search.setQuery("news", false);

        RecyclerView hits = main.findViewById(R.id.search_listview);
        // The first hit's holder must exist before its name is read, so the wait covers both the
        // adapter and the laid-out row.
        waitUntil("the hits", () -> hits.getAdapter() != null && hits.findViewHolderForAdapterPosition(0) != null);
        TextView first = hits.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fm_name);
        assertEquals("NTV News", first.getText().toString());
        first.performClick();
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(1, live.getIntExtra("position", -1));
        assertEquals("ntv-news", live.getStringExtra("slug"));
        assertEquals("NTV News", live.getStringExtra("channelName"));
    }

    @Test
    public void moreOnMoviesOpensTheMoviesAndOnTvShowsShowsTheTvShows() {
        MainActivity main = launch().get();

        // Waiting for the Movies row makes sure the sections, and with them their More buttons,
        // are on screen.
        homeRow(main, "Movies");
        moreButton(main, "Movies").performClick();
        assertEquals(MoviesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        moreButton(main, "TV Shows").performClick();
        // Fragment transactions run later by default; executing pending ones makes the TV-show
        // fragment present before the check.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof TvShowFragment);
    }

    /** Ends the session of this token on the server, as a log-out on another screen would. */
    private static void endSessionOnTheServer(String token) throws Exception {
        // The path is appended directly to server.address().
        HttpURLConnection logout = (HttpURLConnection) new URL(server.address() + "api/logout").openConnection();
        logout.setRequestProperty("Authorization", "Bearer " + token);
        // getResponseCode sends the request; 200 confirms the server ended the session.
        assertEquals(200, logout.getResponseCode());
        logout.disconnect();
    }

    private static String title(RecyclerView row, int position) {
        return ((TextView) row.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static View moreButton(MainActivity main, String section) {
        // The row's parent's parent is the section item that also holds the More button, so the
        // button is looked up there.
        return ((View) homeRow(main, section).getParent().getParent()).findViewById(R.id.more_button);
    }

    /** A finger dragged from the top of the list far down, as a user pulls to refresh. */
    private static void pullDown(SwipeRefreshLayout layout) {
        // Every event shares the down time t, and each later event's time is offset by its y value
        // in milliseconds.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        // Forty moves, 50 pixels apart from y 50 to 2000, make a long, steady drag.
        for (int y = 50; y <= 2000; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, x, 2000, 0));
        // The layout tells its listener once the spinner's view animation has moved it into
        // place; Robolectric runs no view animations, so the listener is told here instead.
        try {
            // The listener is the private field mListener; a missing field or refused access ends
            // the test through an AssertionError.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
