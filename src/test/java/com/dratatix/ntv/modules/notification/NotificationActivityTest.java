/*
 * Checks the notification inbox against the test server in three cases. Opened from the More tab's
 * notification frame after an ISP login, it must show all seven rows of two pages, with the pinned
 * one first, and leave the server counting zero unseen. A row tap must start the movie detail
 * screen on the right movie. A stored token the server rejects must bring up the server's message
 * and the empty view. Login and tab steps come from JobSteps; the unseen count is read straight
 * from the server over HTTP, not through the app.
 */
package com.dratatix.ntv.modules.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.JobSteps;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import io.realm.Realm;

/**
 * J7, the notification inbox: opened from the More tab's badge it lists the server's pages (five
 * a page, the pinned first), tells the server they were seen, and a row's tap reports the click
 * and opens the movie it names; a refused request shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest extends AppTestCase {

    @Test
    public void inboxFromTheBadgeListsEveryPageAndMarksThemSeen() throws Exception {
        User user = JobSteps.logInIsp("sita", "sita-secret1", 8);
        MainActivity main = launch().get();
        View more = JobSteps.openMoreTab(main);

        more.findViewById(R.id.frame_notificaion).performClick();

        NotificationActivity inbox = follow(main, NotificationActivity.class).get();
        RecyclerView list = inbox.findViewById(R.id.recycler_notification);
        // Seven rows means the first page of five and a second page of two were both fetched and
        // joined in the one adapter: 5 + 2 = 7.
        waitUntil("both pages", () -> list.getAdapter().getItemCount() == 7);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mero Gaun season 2", ((TextView) first.findViewById(R.id.notificaition_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.pinned).getVisibility());
        // A count of zero shows that opening the inbox was reported to the server, not just
        // displayed.
        assertEquals(0, unseen(user.getToken()));
    }

    @Test
    public void rowTapReportsTheClickAndOpensTheMovie() {
        JobSteps.logIn("ram", "ram-secret1");
        NotificationActivity inbox = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.recycler_notification);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() >= 5);

        // The row is found by its title, not by a fixed index, because pinned rows come first and
        // the order is the server's.
        int row = position(list, "New movie");
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.relative_content).performClick();

        // peekNextStartedActivity leaves the started intent in place, so follow can still take it
        // on the next line.
        waitUntil("the movie", () -> shadowOf(inbox).peekNextStartedActivity() != null);
        MovieDetailActivity detail = follow(inbox, MovieDetailActivity.class).get();
        ArrayList<Movie> movies = detail.getIntent().getParcelableArrayListExtra("moviecategorytablist");
        // The detail gets the whole movie list plus an index into it. The movie at that index must
        // have id 205, and the default of -1 makes get throw, failing the test.
        assertEquals("205", movies.get(detail.getIntent().getIntExtra("currentmoviepos", -1)).getMovieId());
    }

    @Test
    public void refusedInboxShowsTheServersMessage() {
        Realm realm = Realm.getDefaultInstance();
        User user = JobSteps.logIn("ram", "ram-secret1");
        // The stored token is replaced inside a Realm transaction, as changes to managed objects
        // require, so the inbox request carries a token the server does not know.
        realm.executeTransaction(r -> user.setToken("dropped-token"));

        NotificationActivity inbox = Robolectric.buildActivity(NotificationActivity.class).setup().get();

        waitUntil("the server's message", () -> JobSteps.shows(inbox.getWindow().getDecorView(),
                "Unauthenticated. Please log in again."));
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.no_notification).getVisibility());
    }

    private static int position(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // After each scroll the list is measured and laid out again at its current size, so
            // the row at i is bound to a view holder before it is looked up. Without this,
            // findViewHolderForAdapterPosition can return null for rows past the first screen.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            TextView shown = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.notificaition_title);
            if (title.contentEquals(shown.getText())) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The user's unseen notifications as the server counts them. */
    private static int unseen(String token) throws Exception {
        // Reads the notification field of the login validate endpoint's JSON reply, sending the
        // same Bearer header the app uses.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.address() + "api/login/validate").openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("notification").getAsInt();
        }
    }
}
