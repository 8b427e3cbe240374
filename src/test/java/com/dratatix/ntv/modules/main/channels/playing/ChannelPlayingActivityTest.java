/*
 * Drives ChannelPlayingActivity against the test server. open waits until the home screen has
 * stored three channel categories in Realm, picks one by title, starts the player with its
 * channels and tab, then sets the static position. Viewers.streamOf reads the stream the player
 * was given and returns null until it has one. Viewers.serverLog captures what the server prints
 * during a step, so the buy tap and the failed-load report are checked in that output. The premium
 * test logs in with a fresh Google account, sees the purchase refused at zero balance, then raises
 * the balance on the server so the purchase succeeds.
 */
package com.dratatix.ntv.modules.main.channels.playing;

import static com.dratatix.ntv.modules.main.channels.Viewers.logIn;
import static com.dratatix.ntv.modules.main.channels.Viewers.logInWithGoogle;
import static com.dratatix.ntv.modules.main.channels.Viewers.serverLog;
import static com.dratatix.ntv.modules.main.channels.Viewers.streamOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.JobSteps;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.channels.Channel;
import com.dratatix.ntv.entity.channels.ChannelsData;
import com.dratatix.ntv.entity.playtime.PlayDurationChannel;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.notification.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * The full-screen category player (J3) and the watch-time log it keeps (J4): started as the
 * notification list starts it, it plays the server's stream for the channel, switches channels,
 * shows the programme guide, sells a premium channel from the wallet (the buy tap reported) and
 * reports a channel whose stream fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class ChannelPlayingActivityTest extends AppTestCase {

    /**
     * JUnit makes a new test instance for each test, so each test opens its own Realm instance
     * here.
     */
    private final Realm realm = Realm.getDefaultInstance();

    @Test
    public void playsTheServersStreamOfTheChannelItIsStartedOn() {
        ChannelPlayingActivity player = open(logIn("ram", "ram-secret1"), "National", 2);

        waitUntil("the stream", () -> streamOf(player.exoPlayer) != null);
        // The channel at position 2 of National is NTV News, which plays from its sd stream.
        assertEquals(server.address() + "live/ntv-news/sd.m3u8", streamOf(player.exoPlayer));
        assertTrue(player.exoPlayer.getPlayWhenReady());
        assertEquals("NTV News", player.toolbarTitle.getText().toString());
    }

    @Test
    public void nextArrowSwitchesToTheNextChannelOfTheCategory() {
        ChannelPlayingActivity player = open(logIn("ram", "ram-secret1"), "National", 0);
        waitUntil("the stream", () -> streamOf(player.exoPlayer) != null);

        player.ivNext.performClick();

        // From position 0, the next arrow moves to NTV Plus, so the wait ends when its stream is
        // set.
        waitUntil("the next channel's stream", () -> (server.address() + "live/ntv-plus/sd.m3u8").equals(streamOf(player.exoPlayer)));
        assertEquals("NTV Plus", player.toolbarTitle.getText().toString());
    }

    @Test
    public void guideListsTheServersProgrammesForToday() {
        ChannelPlayingActivity player = open(logIn("ram", "ram-secret1"), "National", 2);
        // The guide is tapped only once the player flags it available and its list has an adapter.
        waitUntil("the guide", () -> player.epgAvailable && player.recyclerViewEpg.getAdapter() != null);

        player.ivEpg.performClick();

        RecyclerView guide = player.recyclerViewEpg;
        // Once position 3 is laid out, all four of the day's programmes are on screen to be read.
        waitUntil("the guide's rows", () -> guide.findViewHolderForAdapterPosition(3) != null);
        assertEquals(View.VISIBLE, player.slideView.getVisibility());
        String[] programmes = {"Overnight Headlines", "Morning Desk", "News Hour", "Evening Bulletin"};
        assertEquals(programmes.length, guide.getAdapter().getItemCount());
        for (int i = 0; i < programmes.length; i++) {
            assertEquals(programmes[i], ((TextView) guide.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.epg_title)).getText().toString());
        }
    }

    @Test
    public void switchingChannelRecordsAWatchIntervalForTheChannelLeft() {
        ChannelPlayingActivity player = open(logIn("ram", "ram-secret1"), "National", 0);
        waitUntil("the stream", () -> streamOf(player.exoPlayer) != null);

        player.ivNext.performClick();

        // Leaving channel 1 must leave exactly one interval for it and no row for any other
        // channel.
        PlayDurationChannel ntv = realm.where(PlayDurationChannel.class).equalTo("id", 1).findFirst();
        assertEquals(1, ntv.getDateTime().size());
        assertEquals(1, realm.where(PlayDurationChannel.class).findAll().size());
    }

    @Test
    public void premiumChannelFromANotificationIsBoughtFromTheWallet() {
        // The nano-time suffix gives a new e-mail each run, so the server makes a new account,
        // whose balance the refusal below shows to be zero.
        String email = "viewer-" + System.nanoTime() + "@example.org";
        MainActivity home = logInWithGoogle(email, email, server.address() + "images/ntv.png");
        home.findViewById(R.id.frame_notificaions).performClick();
        NotificationActivity notifications = follow(home, NotificationActivity.class).get();
        RecyclerView list = notifications.findViewById(R.id.recycler_notification);
        View[] football = new View[1];
        // The row is stored through a one-element array because a lambda cannot assign a local
        // variable.
        waitUntil("the channel's notification", () -> (football[0] = row(list, "Live football")) != null);

        football[0].findViewById(R.id.relative_content).performClick();

        ChannelPlayingActivity player = follow(notifications, ChannelPlayingActivity.class).get();
        assertEquals("Sports One", player.toolbarTitle.getText().toString());
        assertEquals("You have to purchase Sports One", player.buyTextView.getText().toString());
        assertNull("a channel not bought plays nothing", streamOf(player.exoPlayer));
        // buy runs inside serverLog so the server's report of the buy tap is captured.
        String log = serverLog(() -> buy(player));
        assertTrue(log, log.contains("Buy button: channel 7"));
        waitUntil("the server's refusal", () -> JobSteps.shows(player.getWindow().getDecorView(),
                "Insufficient balance. This costs Rs 150.00 and your balance is Rs 0.00. Please top up your wallet."));
        // With 200 in the wallet, the 150 purchase succeeds and leaves 50, which is checked below.
        server.user(email).balance = 200;
        buy(player);
        // A bought channel plays its hd stream.
        waitUntil("the bought channel's stream", () -> (server.address() + "live/sports-one/hd.m3u8").equals(streamOf(player.exoPlayer)));
        assertEquals(50.0, server.user(email).balance, 0.001);
    }

    @Test
    public void channelWhoseStreamIsDownShowsTheErrorAndIsReported() {
        MainActivity home = logIn("ram", "ram-secret1");
        ChannelPlayingActivity[] player = new ChannelPlayingActivity[1];

        // Opening the player happens inside serverLog because the failed stream is reported while
        // the player starts.
        String log = serverLog(() -> {
            player[0] = open(home, "Regional", 1);
            waitUntil("the player's error", () -> player[0].errorMsg.getVisibility() == View.VISIBLE);
        });

        assertEquals("NTV Itahari", player[0].toolbarTitle.getText().toString());
        assertTrue(log, log.contains("Failed-load report: NTV Itahari on android"));
    }

    /** Taps the buy control on the screen and confirms the single-channel purchase it offers. */
    private static void buy(ChannelPlayingActivity player) {
        // isShown also requires every ancestor to be visible, so a hidden buy control fails here
        // instead of being clicked.
        assertTrue("the Buy control is on the screen", player.img_buy.isShown());
        player.img_buy.performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Buy Sports One? The amount is taken from your balance.",
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The row of the notification list titled title, or null while it is not shown. */
    private static View row(RecyclerView list, String title) {
        // Only laid-out rows are scanned, and null lets the caller's wait try again.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rowTitle = list.getChildAt(i).findViewById(R.id.notificaition_title);
            if (rowTitle != null && rowTitle.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Starts the player on a channel of a category as the notification list does: start(...)
     * with the category's channels and the category's tab, then the static position. The
     * categories are those the home screen stored.
     */
    private ChannelPlayingActivity open(MainActivity home, String category, int position) {
        // The home screen stores three categories, and the player is opened only after all of them
        // are in Realm.
        waitUntil("the channel categories", () -> realm.where(ChannelsData.class).findAll().size() == 3);
        List<ChannelsData> categories = realm.copyFromRealm(realm.where(ChannelsData.class).findAll());
        int tab = 0;
        // If no category has the title, the index runs past the list and the test fails with an
        // exception.
        while (!categories.get(tab).getCategoryTitle().equals(category)) {
            tab++;
        }
        // copyFromRealm gives unmanaged copies, so the channels and categories can be handed to
        // start outside the query.
        ArrayList<Channel> channels = new ArrayList<>(categories.get(tab).getChannels());
        ChannelPlayingActivity.start(home, true, channels, categories, tab);
        // The position is set after start and before follow brings the activity up, in the order
        // the notification list uses.
        ChannelPlayingActivity.position = position;
        return follow(home, ChannelPlayingActivity.class).get();
    }
}
