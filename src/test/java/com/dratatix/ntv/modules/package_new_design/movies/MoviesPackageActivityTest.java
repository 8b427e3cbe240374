/*
 * Drives the movie package screen under Robolectric against the test API server. Each test signs
 * in a fresh account with a chosen wallet balance, opens a category list and taps a movie sold
 * only in a package, then follows the list to the package screen. The price and buy helpers find a
 * price button by its exact printed text, and buy also confirms the dialog that the button opens.
 * The checks cover what the server lists, a refusal made on the device before any request, a
 * refusal from the server, and a purchase whose new balance reaches both the server and the local
 * Realm user.
 */
package com.dratatix.ntv.modules.package_new_design.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.main.movies.MovieViewAllActivity;
import com.dratatix.ntv.modules.payment.Screen;
import com.dratatix.ntv.modules.payment.ServerLog;
import com.dratatix.ntv.modules.payment.SignIn;
import com.dratatix.ntv.modules.payment.buy.SingleMovieBuyTest;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class MoviesPackageActivityTest extends AppTestCase {

    /** The movie packages as a locked package movie's tap in a movie list opens them. */
    private static MoviesPackageActivity openFromALockedMovie() {
        launch();
        MovieViewAllActivity list = SingleMovieBuyTest.openCategory(3, "Comedy");
        SingleMovieBuyTest.movieRow(list, "Village Wedding").findViewById(R.id.frame_home_movie).performClick();
        MoviesPackageActivity packages = follow(list, MoviesPackageActivity.class).get();
        // Waiting for the content view to turn visible keeps the assertions from reading tabs and
        // prices before they are filled.
        waitUntil("the movie packages", () -> packages.findViewById(R.id.movie_package_content).getVisibility() == View.VISIBLE);
        return packages;
    }

    private static Button price(MoviesPackageActivity packages, String text) {
        LinearLayout prices = packages.findViewById(R.id.movie_package_prices);
        // Every child of the price row is cast to Button, so a child of another type fails here
        // with a ClassCastException. When no text matches, the AssertionError names the wanted
        // price.
        for (int i = 0; i < prices.getChildCount(); i++) {
            if (((Button) prices.getChildAt(i)).getText().toString().equals(text)) {
                return (Button) prices.getChildAt(i);
            }
        }
        throw new AssertionError("no price " + text);
    }

    private static void buy(MoviesPackageActivity packages, String priceText) {
        // The positive button of whichever dialog was shown last is pressed, so buy expects the
        // price tap to have opened a confirm dialog.
        price(packages, priceText).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void moviePackagesAndPricesComeFromTheServer() {
        SignIn.smartCell(server, 0);
        MoviesPackageActivity packages = openFromALockedMovie();

        TabLayout tabs = packages.findViewById(R.id.package_tabs);
        assertEquals("Comedy Club", tabs.getTabAt(0).getText().toString());
        assertEquals("Blockbusters", tabs.getTabAt(1).getText().toString());
        assertEquals("Every comedy in the library", ((TextView) packages.findViewById(R.id.movie_package_description)).getText().toString());
        price(packages, "Rs. 49.00 / week");
        price(packages, "Rs. 149.00 / month");
        Screen.row(packages.findViewById(R.id.movie_package_movies), R.id.tvTitle, "Village Wedding");
        Screen.row(packages.findViewById(R.id.movie_package_movies), R.id.tvTitle, "Double Trouble");

        tabs.getTabAt(1).select();
        assertEquals("Blockbusters", ((TextView) packages.findViewById(R.id.movie_package_name)).getText().toString());
        price(packages, "Rs. 199.00 / month");
    }

    @Test
    public void walletWithoutBalanceIsRefusedBeforeAnythingIsSent() {
        SignIn.smartCell(server, 0);
        MoviesPackageActivity packages = openFromALockedMovie();
        // The mark is taken just before the tap, so the check below that no package purchase
        // request was sent covers only this tap.
        int logMark = ServerLog.mark();

        price(packages, "Rs. 49.00 / week").performClick();

        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Insufficient Balance", ((TextView) refusal.findViewById(R.id.alertTitle)).getText().toString());
        assertFalse(ServerLog.since(logMark).contains("/api/purchase/movie/package"));
    }

    @Test
    public void purchaseBeyondTheServersBalanceIsRefusedWithItsMessage() {
        User user = SignIn.smartCell(server, 100);
        MoviesPackageActivity packages = openFromALockedMovie();
        // The account starts at 100, so the app's stored balance lets the tap through. Then the
        // server's balance drops to 20 without the app knowing, and the server's refusal, 49.00
        // against 20.00, is what the snack bar shows.
        server.user(user.getTelephone()).balance = 20;

        buy(packages, "Rs. 49.00 / week");

        assertEquals("Insufficient balance. This costs Rs 49.00 and your balance is Rs 20.00. Please top up your wallet.",
                Screen.awaitSnackbar(packages));
        assertEquals(View.GONE, packages.findViewById(R.id.movie_package_expiry).getVisibility());
    }

    @Test
    public void creditedWalletBuysTheMoviePackage() {
        User user = SignIn.smartCell(server, 100);
        MoviesPackageActivity packages = openFromALockedMovie();

        buy(packages, "Rs. 49.00 / week");

        assertTrue(Screen.awaitSnackbar(packages).startsWith("You bought Comedy Club for Rs 49.00."));
        TextView expiry = packages.findViewById(R.id.movie_package_expiry);
        assertEquals(View.VISIBLE, expiry.getVisibility());
        assertTrue(expiry.getText().toString().startsWith("Bought. Expires on "));
        // A bought package leaves no price buttons. 100 minus 49 gives 51, both on the server and
        // in the Realm user the app updated.
        assertEquals(0, ((LinearLayout) packages.findViewById(R.id.movie_package_prices)).getChildCount());
        assertEquals(51.0, server.user(user.getTelephone()).balance, 0.001);
        assertEquals(51.0, Double.parseDouble(RealmRead.findUser(Realm.getDefaultInstance()).getUserBalance()), 0.001);
    }
}
