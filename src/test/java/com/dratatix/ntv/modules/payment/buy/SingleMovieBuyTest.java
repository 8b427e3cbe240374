/*
 * Tests buying a single movie from a category's full list, where a confirm dialog leads to a
 * purchase and the player is expected to start after a successful charge. openCategory builds the
 * list activity directly with the category extras, and movieRow waits for a row by title; both are
 * reused by the package screen test. The tests cover a paid purchase, a server refusal after which
 * nothing must start, and an account type that is told no movie is sold to it.
 */
package com.dratatix.ntv.modules.payment.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.main.movies.MovieViewAllActivity;
import com.dratatix.ntv.modules.main.movies.playing.MoviePlayingActivity;
import com.dratatix.ntv.modules.payment.Screen;
import com.dratatix.ntv.modules.payment.ServerLog;
import com.dratatix.ntv.modules.payment.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SingleMovieBuyTest extends AppTestCase {

    /** The row of the movie named title, once the list shows it. */
    public static View movieRow(MovieViewAllActivity list, String title) {
        RecyclerView movies = list.findViewById(R.id.recycler_view_all);
        return Screen.row(movies, R.id.movieTitle, title);
    }

    /** A movie category's full list, as the movie tab's "view all" of the category opens it. */
    public static MovieViewAllActivity openCategory(int id, String title) {
        Intent viewAll = new Intent(ApplicationProvider.getApplicationContext(), MovieViewAllActivity.class)
                .putExtra("category_id", id)
                .putExtra("category_title", title);
        // setup takes the activity through create, start and resume, so its rows can load before
        // movieRow waits on them.
        return Robolectric.buildActivity(MovieViewAllActivity.class, viewAll).setup().get();
    }

    @Test
    public void creditedWalletBuysTheMovieAndPlaysIt() {
        User user = SignIn.smartCell(server, 100);
        launch();
        MovieViewAllActivity list = openCategory(1, "Nepali Movies");
        View movie = movieRow(list, "The Last Monsoon");
        assertEquals("NRs. 50.00", ((TextView) movie.findViewById(R.id.movie_price)).getText().toString());

        movie.findViewById(R.id.frame_home_movie).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The player is started from the list, so the test waits on the list's shadow for a
        // started intent. 100 minus the 50.00 price leaves 50 on the server.
        waitUntil("the movie to play", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(MoviePlayingActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(50.0, server.user(user.getTelephone()).balance, 0.001);
    }

    @Test
    public void movieBeyondTheBalanceIsRefusedAndNotPlayed() {
        User user = SignIn.smartCell(server, 0);
        launch();
        MovieViewAllActivity list = openCategory(1, "Nepali Movies");
        // Taking the mark before the tap means the wait below matches only this purchase's 422
        // line.
        int logMark = ServerLog.mark();

        movieRow(list, "Kathmandu Nights").findViewById(R.id.frame_home_movie).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitUntil("the server's answer", () -> ServerLog.since(logMark).contains("POST /api/purchase/movie -> 422"));
        // The refusal shows nothing; give its answer the moment it takes to reach the list.
        long settled = System.currentTimeMillis() + 300;
        waitUntil("the answer to reach the list", () -> System.currentTimeMillis() > settled);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(0.0, server.user(user.getTelephone()).balance, 0.001);
    }

    @Test
    public void ncellUserIsToldNoMovieIsSoldToIt() {
        SignIn.ncell(server);
        launch();
        MovieViewAllActivity list = openCategory(1, "Nepali Movies");

        movieRow(list, "The Last Monsoon").findViewById(R.id.frame_home_movie).performClick();

        assertEquals("There are no movie packages available.", Screen.awaitSnackbar(list));
        // The check passes if no dialog exists or the latest one is closed, so no confirm dialog
        // may be left open for this account.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
