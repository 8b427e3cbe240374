/*
 * Each test builds a push payload with message and hands it to a new service instance through
 * receive. It then checks what the app did: the rows in Realm, the application's notification
 * count, the badge, and the intent behind a posted notification. All but the guest test first log
 * in a fixed test account. notificationTarget waits for a notification and returns the activity
 * intent saved in its content intent, which is what a tap would open.
 */
package com.dratatix.ntv.modules.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.JobSteps;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.MultiLoginActivity;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.notification.NotificationData;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.channels.Viewers;
import com.dratatix.ntv.modules.main.channels.playing.ChannelPlayingActivity;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.dratatix.ntv.modules.notification.NotificationActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * J8, push messages handed to the app's FirebaseMessagingService: a logged-in user's message is
 * stored among the inbox's rows, raises the badge count and posts a notification opening what it
 * names (a channel's opens the player on it, from the channel groups the home screen stored); a
 * session conflict opens the relogin screen at once; a guest gets only the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest extends AppTestCase {

    @Test
    public void messageJoinsTheOpenInboxRaisesTheCountAndOpensItsTab() {
        JobSteps.logIn("ram", "ram-secret1");
        NotificationActivity inbox = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.recycler_notification);
        // Waiting for the seven loaded rows before the message arrives means the later step to
        // eight comes from the message.
        waitUntil("the inbox", () -> list.getAdapter().getItemCount() == 7);

        receive(message(900, "news", "0", "Election results", "Results are coming in."));

        waitUntil("the new row", () -> list.getAdapter().getItemCount() == 8);
        // The adapter holds the new row before the list has laid it out. Measuring and laying out
        // at the current size lets findViewHolderForAdapterPosition return a holder for position
        // 2, where the new message is expected.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        TextView title = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.notificaition_title);
        assertEquals("Election results", title.getText().toString());
        MainApplication app = ApplicationProvider.getApplicationContext();
        assertEquals(1, app.notificationCount);
        Intent target = notificationTarget();
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("the news tab", 3, target.getIntExtra("position", -1));
    }

    @Test
    public void messageRaisesTheBadgeOfTheOpenMoreTab() {
        JobSteps.logIn("ram", "ram-secret1");
        MainActivity main = launch().get();
        TextView badge = JobSteps.openMoreTab(main).findViewById(R.id.number_notification);
        // The badge starts hidden; the message must show it with the count 1, with no wait in
        // between.
        assertEquals(View.GONE, badge.getVisibility());

        receive(message(904, "channel", "0", "Live football", "Watch the derby live."));

        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void newMovieMessageOpensTheMovieFromTheServersList() {
        JobSteps.logIn("ram", "ram-secret1");
        Map<String, String> data = message(901, "movie", "205", "New movie", "Kathmandu Nights is now streaming.");
        // is_new set to true marks a new-movie message. Its target must carry the movie list and
        // an index pointing at movie 205.
        data.put("category", "1");
        data.put("is_new", "true");

        receive(data);

        Intent target = notificationTarget();
        assertEquals(MovieDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("205", movieOf(target));

        // A second movie's message, before the first notification is tapped, opens its own movie.
        data.put("id", "906");
        data.put("item_id", "202");
        receive(data);

        waitUntil("the second movie's notification", () -> "202".equals(movieOf(notificationTarget())));
    }

    private static String movieOf(Intent target) {
        ArrayList<Movie> movies = target.getParcelableArrayListExtra("moviecategorytablist");
        // The target carries the whole list and an index into it, and the movie at that index is
        // the one a tap opens. A missing index gives -1, and get then throws.
        return movies.get(target.getIntExtra("currentmoviepos", -1)).getMovieId();
    }

    @Test
    public void messagesJoinAShortInboxPinnedOnesFirstWithoutLosingARow() {
        JobSteps.logIn("ram", "ram-secret1");
        NotificationData stored = new NotificationData();
        stored.setId(501);
        stored.setTitle("Mero Gaun season 2");
        // Row 501 is written to Realm directly, so the inbox holds one row before any message
        // arrives.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.insertOrUpdate(stored));

        receive(message(906, "news", "0", "Election results", "Results are coming in."));
        assertEquals(List.of(501, 906), storedIds());
        // Here the call only waits until the first message's notification is posted.
        notificationTarget();

        Map<String, String> pinned = message(907, "news", "0", "Curfew lifted", "Shops open again.");
        pinned.put("is_pinned", "true");
        receive(pinned);
        // The unpinned 906 went after 501, while each pinned message goes to the front, newest
        // first: 907, then 908 ahead of it. The growing list shows no row was lost.
        assertEquals(List.of(907, 501, 906), storedIds());

        pinned.put("id", "908");
        receive(pinned);
        assertEquals(List.of(908, 907, 501, 906), storedIds());
    }

    private static List<Integer> storedIds() {
        List<Integer> ids = new ArrayList<>();
        for (NotificationData row : Realm.getDefaultInstance().where(NotificationData.class).findAll()) {
            ids.add(row.getId());
        }
        return ids;
    }

    @Test
    public void channelMessageOpensThePlayerOnTheChannel() {
        JobSteps.logIn("ram", "ram-secret1");
        // The home screen, which stores the channel groups on its way, is up before the message.
        Viewers.homeRow(launch().get(), "Live TV");
        Map<String, String> data = message(905, "channel", "3", "Election special", "Watch the count live.");
        data.put("category", "1");

        receive(data);

        Intent target = notificationTarget();
        assertEquals(ChannelPlayingActivity.class.getName(), target.getComponent().getClassName());
        ChannelPlayingActivity player = Robolectric.buildActivity(ChannelPlayingActivity.class, target).setup().get();
        assertEquals("NTV News", ((TextView) player.findViewById(R.id.toolbarTitle)).getText().toString());
    }

    @Test
    public void sessionConflictMessageOpensTheReloginScreen() {
        JobSteps.logIn("ram", "ram-secret1");

        FirebaseMessagingService service = receive(message(902, "multilogin", "0", "Signed in elsewhere", "Log in again."));

        // The relogin screen is started by the service itself, so its intent is read from the
        // service's shadow. The count stays at 0.
        Intent started = shadowOf(service).getNextStartedActivity();
        assertEquals(MultiLoginActivity.class.getName(), started.getComponent().getClassName());
        MainApplication app = ApplicationProvider.getApplicationContext();
        assertEquals(0, app.notificationCount);
    }

    @Test
    public void guestGetsANotificationOpeningTheChannelTabOnly() {
        launch();

        receive(message(903, "channel", "0", "Live football", "Watch the derby live."));

        Intent target = notificationTarget();
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(0, target.getIntExtra("position", -1));
        MainApplication app = ApplicationProvider.getApplicationContext();
        assertEquals(0, app.notificationCount);
    }

    private static Map<String, String> message(int id, String redirect, String itemId, String title, String text) {
        Map<String, String> data = new HashMap<>();
        data.put("id", String.valueOf(id));
        data.put("redirect", redirect);
        data.put("item_id", itemId);
        data.put("title", title);
        data.put("message", text);
        // Every payload carries the same keys, with an empty image and both flags false. The map
        // is a mutable HashMap, so tests can change single keys to make other kinds of message.
        data.put("image", "");
        data.put("is_pinned", "false");
        data.put("is_new", "false");
        data.put("datetime", "2024-05-09 10:00:00");
        return data;
    }

    private static FirebaseMessagingService receive(Map<String, String> data) {
        // A new service is set up for each message, so nothing is carried between messages on the
        // service object.
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage("push-sender", data));
        return service;
    }

    private static Intent notificationTarget() {
        NotificationManager manager = (NotificationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("a notification", () -> shadowOf(manager).size() > 0);
        // Only the manager's first notification is read. Its content intent must be an activity
        // intent, and the intent it would start is returned.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
