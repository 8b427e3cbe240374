/*
 * Exercises the live playing fragment inside MainActivity against the test server. The tests cover
 * a tap in the home screen's Live TV row, the bottom bar, a premium channel before and after a
 * package is bought with wallet credit, switching by the next button and by the side list, the
 * programme guide, seeking back to a programme's start, and the quality menu. Each test logs in
 * and opens the fragment through openFromHome or the bottom bar. openFromHome follows the started
 * MainActivity and finds the fragment by its tag. The test then waits for the fragment's player
 * field and reads the played link through streamOf. All tests run with a 360 by 760 dp screen
 * configuration.
 */
package com.dratatix.ntv.modules.main.channels;

import static com.dratatix.ntv.modules.main.channels.Viewers.homeRow;
import static com.dratatix.ntv.modules.main.channels.Viewers.logIn;
import static com.dratatix.ntv.modules.main.channels.Viewers.logInWithGoogle;
import static com.dratatix.ntv.modules.main.channels.Viewers.streamOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.package_new_design.PackageNewDesignActivity;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import io.reactivex.schedulers.Schedulers;

/**
 * The live tab (J2): a channel tapped on the home screen plays the stream link the server gives,
 * a premium channel plays only once bought, the programme guide, seeking back into it, the quality
 * menu and switching channels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class LiveChannelPlayingFragmentTest extends AppTestCase {

    @Test
    public void freeChannelTappedOnHomePlaysTheServersStreamLink() {
        // Position 2 is the third channel of the Live TV row, whose SD link the server gives.
        LiveChannelPlayingFragment live = openFromHome(logIn("ram", "ram-secret1"), 2);

        // player stays null until the stream link arrives, so this wait guards every read of it.
        waitUntil("the stream", () -> live.player != null);
        assertEquals(server.address() + "live/ntv-news/sd.m3u8", streamOf(live.player));
        assertTrue(live.player.getPlayWhenReady());
        assertEquals("NTV News", live.toolbarTitle.getText().toString());
        String nowPlaying = ((TextView) live.getView().findViewById(R.id.videoName)).getText().toString();
        // The current programme depends on the time of day, so any of the guide's four titles is
        // accepted.
        assertTrue(nowPlaying, nowPlaying.matches("Now Playing- (Overnight Headlines|Morning Desk|News Hour|Evening Bulletin)"));
    }

    @Test
    public void liveTabFromTheBottomBarPlaysNtv() {
        MainActivity main = logIn("ram", "ram-secret1");
        // Reaching the Live TV row first leaves the home screen loaded before the tab is switched.
        homeRow(main, "Live TV");

        main.findViewById(R.id.navigation_live).performClick();
        // Runs the pending fragment transaction now, so the fragment can be found by its tag on
        // the next line.
        main.getSupportFragmentManager().executePendingTransactions();

        LiveChannelPlayingFragment live = (LiveChannelPlayingFragment) main.getSupportFragmentManager().findFragmentByTag("LiveChannelPlayingFragment");
        waitUntil("the stream", () -> live.player != null);
        assertEquals(server.address() + "live/ntv/hd.m3u8", streamOf(live.player));
        assertEquals("NTV", live.toolbarTitle.getText().toString());
    }

    @Test
    public void premiumChannelIsRefusedUntilItsPackageIsBoughtFromTheWallet() {
        // A nano-time address gives a new account in each run, with no packages bought yet.
        String email = "viewer-" + System.nanoTime() + "@example.org";
        String photo = server.address() + "images/ntv.png";
        logInWithGoogle(email, email, photo);
        // The credit is set on the server directly; the app sees it only after the next login.
        server.user(email).balance = 150;
        // Logged in again, so that the app holds the credited balance.
        MainActivity home = logInWithGoogle(email, email, photo);

        LiveChannelPlayingFragment refused = openCinemaMax(home);
        assertEquals("Cinema Max", refused.toolbarTitle.getText().toString());
        // A refused channel shows its title but never gets a player.
        assertNull("a refused channel plays nothing", refused.player);

        MainActivity homeAgain = buyFirstPackageForAWeekFromTheWallet();
        // 150 credited minus the package price of 99 leaves 51.
        assertEquals(51.0, server.user(email).balance, 0.001);

        LiveChannelPlayingFragment bought = openCinemaMax(homeAgain);
        waitUntil("the bought channel's stream", () -> bought.player != null);
        assertEquals(server.address() + "live/cinema-max/hd.m3u8", streamOf(bought.player));
    }

    @Test
    public void nextButtonSwitchesToTheFollowingChannelsStream() {
        LiveChannelPlayingFragment live = openFromHome(logIn("ram", "ram-secret1"), 2);
        waitUntil("the stream", () -> live.player != null);

        live.getView().findViewById(R.id.exo_next).performClick();

        // The next button moves from position 2 to the following channel. The wait compares the
        // player's source, which changes only when the new link is loaded.
        waitUntil("the next channel's stream", () -> (server.address() + "live/ntv-kohalpur/sd.m3u8").equals(streamOf(live.player)));
        assertEquals("NTV Kohalpur", live.toolbarTitle.getText().toString());
    }

    @Test
    public void tappingAChannelInTheListBesideThePlayerSwitchesToIt() {
        LiveChannelPlayingFragment live = openFromHome(logIn("ram", "ram-secret1"), 2);
        waitUntil("the stream", () -> live.player != null);
        RecyclerView channels = live.getView().findViewById(R.id.channel_list_recycler);
        // Rows exist only once the list is laid out, so the test waits for position 0 before
        // tapping it.
        waitUntil("the channel list", () -> channels.findViewHolderForAdapterPosition(0) != null);

        // The list's rows are tapped with touch events through tap below, not performClick.
        tap(channels, channels.findViewHolderForAdapterPosition(0).itemView);

        waitUntil("the tapped channel's stream", () -> (server.address() + "live/ntv/hd.m3u8").equals(streamOf(live.player)));
        assertEquals("NTV", live.toolbarTitle.getText().toString());
    }

    @Test
    public void guideButtonListsTheServersProgrammesForToday() {
        LiveChannelPlayingFragment live = openFromHome(logIn("ram", "ram-secret1"), 2);

        live.getView().findViewById(R.id.epg).performClick();

        RecyclerView guide = live.getView().findViewById(R.id.recyclerViewEpg);
        // A holder at position 3 means all four programmes are bound and can be read.
        waitUntil("the guide", () -> guide.getAdapter() != null && guide.findViewHolderForAdapterPosition(3) != null);
        assertEquals(View.VISIBLE, live.getView().findViewById(R.id.slideView).getVisibility());
        String[] programmes = {"Overnight Headlines", "Morning Desk", "News Hour", "Evening Bulletin"};
        assertEquals(programmes.length, guide.getAdapter().getItemCount());
        for (int i = 0; i < programmes.length; i++) {
            assertEquals(programmes[i], ((TextView) guide.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.epg_title)).getText().toString());
        }
        RecyclerView days = live.getView().findViewById(R.id.recyclerViewDays);
        // The day strip offers seven days.
        assertEquals(7, days.getAdapter().getItemCount());
    }

    @Test
    public void programmeOnAirTappedInTheGuideStripSeeksBackToItsStart() {
        LiveChannelPlayingFragment live = openFromHome(logIn("ram", "ram-secret1"), 2);
        // Seeking needs a player that is ready with a live window, so STATE_READY is awaited
        // first.
        waitUntil("the stream's live window", () -> live.player != null && live.player.getPlaybackState() == Player.STATE_READY);
        RecyclerView guide = live.getView().findViewById(R.id.recylcer_live_epg);
        waitUntil("the guide strip", () -> guide.findViewHolderForAdapterPosition(0) != null);
        // The first guide entry's start is checked against midnight today, in local time.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);

        guide.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearLayout).performClick();

        TextView liveOrDvr = live.getView().findViewById(R.id.liveOrDvr);
        waitUntil("the seek", () -> "DVR".contentEquals(liveOrDvr.getText()));
        // Distance behind live is the duration minus the current position. At 09:30 it should be
        // about 9.5 hours, or 34,200,000 ms; the one-minute tolerance covers the time the test
        // itself takes.
        long behindLive = live.player.getDuration() - live.player.getCurrentPosition();
        assertEquals(System.currentTimeMillis() - midnight.getTimeInMillis(), behindLive, 60_000);
        assertEquals("Now Playing- Overnight Headlines", ((TextView) live.getView().findViewById(R.id.videoName)).getText().toString());
    }

    @Test
    public void qualityMenuListsTheStreamsVariantsAndPicksOne() {
        LiveChannelPlayingFragment live = openFromHome(logIn("ram", "ram-secret1"), 2);
        waitUntil("the stream's tracks", () -> live.player != null && live.player.getPlaybackState() == Player.STATE_READY);
        TextView quality = live.getView().findViewById(R.id.abr);

        quality.performClick();

        ListView menu = poppedUpList();
        String[] qualities = {"Auto", "240p", "360p", "480p"};
        assertEquals(qualities.length, menu.getAdapter().getCount());
        for (int i = 0; i < qualities.length; i++) {
            assertEquals(qualities[i], menu.getAdapter().getItem(i).toString());
        }
        // Row 2 is 360p; performItemClick gets its view, position and id, as a user's tap would.
        menu.performItemClick(menu.getChildAt(2), 2, menu.getAdapter().getItemId(2));
        assertEquals("360p", quality.getText().toString());
    }

    /** The list of the window that popped up last, such as a menu's, once it shows rows. */
    private static ListView poppedUpList() {
        // The last root view name belongs to the newest window. The wait repeats until that window
        // holds a ListView with rows, so a menu that is still being attached is tried again.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        ListView[] list = new ListView[1];
        waitUntil("the popped up list", () -> {
            String[] names = windows.getViewRootNames();
            list[0] = listIn(windows.getRootView(names[names.length - 1]));
            return list[0] != null && list[0].getChildCount() > 0;
        });
        return list[0];
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree has none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Taps the channel at position in the home screen's Live TV row and opens the live tab it starts. */
    static LiveChannelPlayingFragment openFromHome(MainActivity home, int position) {
        RecyclerView liveTv = homeRow(home, "Live TV");
        // The click starts a new MainActivity, so the fragment is looked up in that started
        // activity rather than in home.
        liveTv.findViewHolderForAdapterPosition(position).itemView.performClick();
        MainActivity main = follow(home, MainActivity.class).get();
        return (LiveChannelPlayingFragment) main.getSupportFragmentManager().findFragmentByTag("LiveChannelPlayingFragment");
    }

    /**
     * Taps the premium Cinema Max, on the second page of the home screen's Live TV row, and opens
     * the live tab it starts, once the server has answered the tab's stream request.
     */
    private static LiveChannelPlayingFragment openCinemaMax(MainActivity home) {
        RecyclerView liveTv = homeRow(home, "Live TV");
        // Scrolling far to the right makes the row load its second page; the wait then expects
        // eight channels in all.
        liveTv.scrollBy(5000, 0);
        waitUntil("the second page", () -> liveTv.getAdapter().getItemCount() == 8);
        // Position 5 is the premium channel on the second page.
        liveTv.scrollToPosition(5);
        waitUntil("Cinema Max shown", () -> liveTv.findViewHolderForAdapterPosition(5) != null);
        LiveChannelPlayingFragment live = openFromHome(home, 5);
        // The stream request runs at once (AppTestCase), so its answer is in when the tab is up.
        shadowOf(Looper.getMainLooper()).idle();
        return live;
    }

    /**
     * Opens the packages, as the More tab does, and buys the first package's first price (a week
     * of Sports and Movies, with Cinema Max, for 99) with the wallet credit; then leaves the screen,
     * which reopens the home screen.
     */
    private static MainActivity buyFirstPackageForAWeekFromTheWallet() {
        PackageNewDesignActivity packages = Robolectric.buildActivity(PackageNewDesignActivity.class).setup().get();
        // The package list is filled from the server, so its subscribe button exists only after
        // that answer.
        waitUntil("the packages", () -> packages.findViewById(R.id.subscribe_day_package) != null);
        packages.findViewById(R.id.subscribe_day_package).performClick();
        // Chooses payment from wallet credit, then confirms in the dialog that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.prabhu_credit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.copun_confirm).performClick();
        // The confirm dialog closes once the purchase has been answered.
        waitUntil("the purchase", () -> !confirm.isShowing());
        // Leaving the packages screen starts MainActivity again, which the next line follows.
        packages.onBackPressed();
        return follow(packages, MainActivity.class).get();
    }

    /** A finger put down on a row of a list and lifted again. */
    static void tap(RecyclerView list, View row) {
        // A down at t and an up 50 ms later at the row's centre. Unlike tapRow in the More tab
        // test, the looper is not run here, so callers wait for the result.
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
