/*
 * The test covers the voting screen reached from the home banner and holds helpers that the other
 * voting tests share. voteFromHomeBanner launches the app, taps the banner in the first home
 * section, follows to VotingDetailActivity and waits for contestant rows. It returns the
 * controller, so a caller can drive the rest of the lifecycle; openFromHomeBanner unwraps it, and
 * names collects the visible rows' name texts. countdowns finds live threads whose classes are
 * nested in VotingDetailActivity. Comparing them before and after the screen opens picks out the
 * countdown, which must end once the screen is destroyed. The push test feeds
 * FirebaseMessagingService a message and starts the screen from the intent its notification
 * carries.
 */
package com.dratatix.ntv.modules.voting;

import static org.junit.Assert.assertEquals;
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
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.voting.VotingPackage;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.payment.Screen;
import com.dratatix.ntv.modules.pushnotification.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class VotingDetailActivityTest extends AppTestCase {

    /**
     * The voting screen as a new user opens it: the app from its launcher, a tap on the home's
     * banner, the vote's. Waits until the server's contestants are listed.
     */
    static VotingDetailActivity openFromHomeBanner() {
        // Callers that need no lifecycle control take the activity itself.
        return voteFromHomeBanner().get();
    }

    static ActivityController<VotingDetailActivity> voteFromHomeBanner() {
        MainActivity main = launch().get();
        RecyclerView sections = main.findViewById(R.id.channel_recycler_view);
        // The holder at position 0 exists only once the first section is bound, so it is awaited
        // before its banner is clicked.
        waitUntil("the home's banner", () -> sections.findViewHolderForAdapterPosition(0) != null);
        sections.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vote_banner).performClick();
        ActivityController<VotingDetailActivity> detail = follow(main, VotingDetailActivity.class);
        RecyclerView contestants = detail.get().findViewById(R.id.contestant_recycler);
        // Checking the adapter for null first keeps the wait from counting rows of a list that has
        // nothing bound.
        waitUntil("the contestants", () -> contestants.getAdapter() != null && contestants.getChildCount() > 0);
        return detail;
    }

    /**
     * Only the rows the RecyclerView has laid out are read, and the set drops their order and any
     * repeated name.
     */
    static Set<String> names(RecyclerView list) {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    @Test
    public void homeBannerOpensTheServersVoteWithItsJudgesAndActiveContestants() {
        VotingDetailActivity detail = openFromHomeBanner();

        assertEquals("Voice of the Hills", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("Vote for your favourite singer. The top three go to the final.",
                ((TextView) detail.findViewById(R.id.description)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.voting_open).getVisibility());
        assertEquals(Set.of("Asha Rai", "Bikram Thapa"), names(detail.findViewById(R.id.judge_recycler)));
        // The contestants listed here are the active ones only.
        assertEquals(Set.of("Pema Sherpa", "Rajan Karki", "Sarita Bhatt"), names(detail.findViewById(R.id.contestant_recycler)));
        // The vote's packages are kept for the package screen.
        assertEquals(3, Realm.getDefaultInstance().where(VotingPackage.class).findAll().size());
    }

    @Test
    public void leavingTheVoteStopsItsCountdown() {
        // Countdown threads already alive from earlier work form the baseline.
        Set<Thread> earlier = countdowns();
        ActivityController<VotingDetailActivity> detail = voteFromHomeBanner();
        Set<Thread> started = countdowns();
        // Removing the baseline leaves only the threads this opening started.
        started.removeAll(earlier);
        assertEquals("the open vote counts down to its close", 1, started.size());

        // A back press followed by the rest of the lifecycle is how a user leaves; the countdown
        // must stop by the time destroy has run.
        detail.get().onBackPressed();
        detail.pause().stop().destroy();

        Thread countdown = started.iterator().next();
        // The thread is awaited rather than checked at once, because it may still be running its
        // last step when destroy returns.
        waitUntil("the countdown to stop", () -> !countdown.isAlive());
    }

    private static Set<Thread> countdowns() {
        Set<Thread> countdowns = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // getEnclosingClass matches any thread whose class is declared inside the activity,
            // which lets the test recognise the countdown without a reference to it.
            if (thread.getClass().getEnclosingClass() == VotingDetailActivity.class) countdowns.add(thread);
        }
        return countdowns;
    }

    @Test
    public void votingPushMessageOpensTheVote() {
        launch();
        Map<String, String> data = new HashMap<>();
        data.put("redirect", "voting");
        data.put("item_id", "1");
        data.put("message", "Voting is open");
        // The service is created directly and handed a RemoteMessage built from a sender and the
        // data map, the same fields a push carries.
        Robolectric.buildService(FirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender", data));
        NotificationManager notifications = (NotificationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the notification", () -> shadowOf(notifications).size() > 0);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // The newest notification is the one this message posted.
        Intent tap = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();

        // Starting the screen from the notification's intent is what a tap on the notification
        // does.
        VotingDetailActivity detail = Robolectric.buildActivity(VotingDetailActivity.class, tap).setup().get();

        TextView title = detail.findViewById(R.id.title);
        // The title is filled from the server for item 1 after the screen opens, so it is awaited.
        waitUntil("the vote", () -> title.getText().toString().equals("Voice of the Hills"));
    }

    @Test
    public void judgeRowOpensTheJudgesPage() {
        VotingDetailActivity detail = openFromHomeBanner();

        // Screen.row finds the judge's row by its name text.
        Screen.row(detail.findViewById(R.id.judge_recycler), R.id.name, "Bikram Thapa").performClick();

        JudgeDetailActivity judge = follow(detail, JudgeDetailActivity.class).get();
        assertEquals("Bikram Thapa", ((TextView) judge.findViewById(R.id.name)).getText().toString());
        assertEquals("Music producer and composer.", ((TextView) judge.findViewById(R.id.description)).getText().toString());
        // A judge gets no votes.
        assertEquals(View.GONE, judge.findViewById(R.id.button_layout).getVisibility());
    }
}
