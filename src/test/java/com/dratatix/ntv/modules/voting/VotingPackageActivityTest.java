package com.dratatix.ntv.modules.voting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.login.LoginActivity;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.payment.Screen;
import com.dratatix.ntv.modules.payment.ServerLog;
import com.dratatix.ntv.modules.payment.SignIn;
import com.esewa.android.sdk.payment.ESewaPaymentActivity;
import com.velvivan.imepaysdk.presentation.view.activity.IMEPayActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VotingPackageActivityTest extends AppTestCase {

    /**
     * The package screen as the home's voting row opens it: a tap on a contestant's vote button
     * checks the vote with the server and opens its packages.
     */
    private static VotingPackageActivity voteFromHome() {
        MainActivity main = launch().get();
        RecyclerView sections = main.findViewById(R.id.channel_recycler_view);
        waitUntil("the home rows", () -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        View votingRow = Screen.row(sections, R.id.header, "Voice of the Hills");
        Screen.row(votingRow.findViewById(R.id.horizontal_recycler_view), R.id.name, "Pema Sherpa")
                .findViewById(R.id.voteBtn).performClick();
        waitUntil("the package screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        VotingPackageActivity packages = follow(main, VotingPackageActivity.class).get();
        waitUntil("the packages", () -> ((RecyclerView) packages.findViewById(R.id.package_recycler)).getChildCount() == 3);
        return packages;
    }

    /** Picks the 10-vote package, taps vote and the gateway in the payment sheet. */
    static void payWith(VotingPackageActivity packages, String gateway) {
        Screen.row(packages.findViewById(R.id.package_recycler), R.id.title, "Fan pack").performClick();
        packages.findViewById(R.id.vote_btn).performClick();
        Screen.row(packages.findViewById(R.id.payment_options).findViewById(R.id.recycler_view), R.id.payment_name, gateway)
                .performClick();
    }

    static void giveEmail() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email)).setText("fan@example.com");
        dialog.findViewById(R.id.continue_btn).performClick();
    }

    private static boolean votedSuccessfully() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView header = dialog == null ? null : dialog.findViewById(R.id.topup_header);
        return dialog != null && dialog.isShowing() && header != null && header.getText().toString().equals("Voting Successful");
    }

    /** The server confirmed no paid vote, and the app reported none. */
    private static void assertNoPaidVote(int logMark) {
        assertFalse(ServerLog.since(logMark), ServerLog.since(logMark)
                .matches("(?s).*/api/v1/votes/(\\w+/verify|payment/stripe|fonepay/payment/status\\S*) -> 200.*"));
        assertFalse(votedSuccessfully());
    }

    @Test
    public void freeVoteIsCountedOnceThenTheFreePackageIsRefused() {
        SignIn.ncell(server);
        VotingDetailActivity voting = VotingDetailActivityTest.openFromHomeBanner();
        Screen.row(voting.findViewById(R.id.contestant_recycler), R.id.name, "Rajan Karki").findViewById(R.id.voteBtn).performClick();
        VotingPackageActivity packages = follow(voting, VotingPackageActivity.class).get();
        int logMark = ServerLog.mark();

        Screen.row(packages.findViewById(R.id.package_recycler), R.id.title, "Free vote").performClick();
        packages.findViewById(R.id.vote_btn).performClick();

        waitUntil("the vote's confirmation", VotingPackageActivityTest::votedSuccessfully);
        assertEquals("Thank you for voting Rajan Karki", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.topup_message)).getText().toString());
        assertTrue(ServerLog.since(logMark).contains("POST /api/v1/votes/free/vote -> 200"));

        // OK goes back to the vote, which the server now reports without a free vote.
        ShadowDialog.getLatestDialog().findViewById(R.id.topup_ok).performClick();
        VotingDetailActivity again = follow(packages, VotingDetailActivity.class).get();
        RecyclerView contestants = again.findViewById(R.id.contestant_recycler);
        waitUntil("the contestants", () -> contestants.getChildCount() > 0);
        Screen.row(contestants, R.id.name, "Rajan Karki").findViewById(R.id.voteBtn).performClick();
        VotingPackageActivity second = follow(again, VotingPackageActivity.class).get();
        View free = Screen.row(second.findViewById(R.id.package_recycler), R.id.title, "Free vote");
        assertEquals("You have already used", ((TextView) free.findViewById(R.id.description)).getText().toString());
        assertFalse(free.isEnabled());
        assertEquals(View.GONE, free.findViewById(R.id.checkbox).getVisibility());
    }

    @Test
    public void guestIsSentToLogInForTheFreeVote() {
        VotingPackageActivity packages = voteFromHome();

        View free = Screen.row(packages.findViewById(R.id.package_recycler), R.id.title, "Free vote");
        assertEquals("Please Login to get Free vote", ((TextView) free.findViewById(R.id.description)).getText().toString());
        assertFalse(free.isEnabled());
        free.findViewById(R.id.login_btn).performClick();

        follow(packages, LoginActivity.class);
    }

    @Test
    public void eSewaPaymentCancelledCountsNoVote() {
        SignIn.ncell(server);
        VotingPackageActivity packages = voteFromHome();
        int logMark = ServerLog.mark();

        payWith(packages, "Esewa");
        giveEmail();
        Intent eSewa = shadowOf(packages).getNextStartedActivityForResult().intent;
        assertEquals(ESewaPaymentActivity.class.getName(), eSewa.getComponent().getClassName());
        Activity gateway = Robolectric.buildActivity(ESewaPaymentActivity.class, eSewa).setup().get();
        shadowOf(packages).receiveResult(eSewa, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());

        assertEquals("Your transaction has been cancelled.", Screen.awaitSnackbar(packages));
        assertNoPaidVote(logMark);
    }

    @Test
    public void khaltiPaymentFailureCountsNoVote() {
        SignIn.ncell(server);
        VotingPackageActivity packages = voteFromHome();
        int logMark = ServerLog.mark();

        payWith(packages, "Khalti");
        giveEmail();

        waitUntil("Khalti's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error"));
        assertNoPaidVote(logMark);
    }

    @Test
    public void declinedCardCountsNoVote() {
        SignIn.ncell(server);
        VotingPackageActivity packages = voteFromHome();
        int logMark = ServerLog.mark();

        payWith(packages, "Credit Card \n(International Pay)");
        View card = packages.findViewById(R.id.strip_dialog);
        ViewGroup fields = card.findViewById(R.id.card_input_widget);
        ((EditText) fields.getChildAt(0)).setText("4242424242424242");
        ((EditText) fields.getChildAt(1)).setText("12/30");
        ((EditText) fields.getChildAt(2)).setText("123");
        ((EditText) card.findViewById(R.id.email)).setText("fan@example.com");
        // A package under Rs 100 is charged as the 100 one, when there is one; here there is none.
        assertEquals("50", ((EditText) card.findViewById(R.id.amount)).getText().toString());
        card.findViewById(R.id.proceed_btn).performClick();

        assertTrue(Screen.awaitSnackbar(packages).startsWith("Your card was declined"));
        assertTrue(card.findViewById(R.id.proceed_btn).isEnabled());
        assertNoPaidVote(logMark);
    }

    /** waitUntil for a screen whose animation never ends, with the Choreographer paused. */
    private static void waitFrameByFrame(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void imePayGatewayOutOfReachOffersTryAgainAndCountsNoVote() {
        SignIn.ncell(server);
        VotingPackageActivity packages = voteFromHome();
        int logMark = ServerLog.mark();

        payWith(packages, "IME Pay");
        giveEmail();
        // IME Pay's logo pulses for ever. Robolectric runs due animation frames while it idles, so
        // the frames are paused and the clock is moved on a frame at a time instead.
        ShadowChoreographer.setPaused(true);
        IMEPayActivity imePay = follow(packages, IMEPayActivity.class).get();

        waitFrameByFrame("IME Pay's try again", () -> imePay.findViewById(R.id.fragmentTryAgain_btnTryAgain) != null);
        assertEquals("Connection could not be established. (ErrorCode: x101).",
                ((TextView) imePay.findViewById(R.id.fragmentTryAgain_txtMessage)).getText().toString());
        // Leaving the payment reports it cancelled to the package screen, which counts nothing.
        imePay.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFrameByFrame("IME Pay to close", imePay::isFinishing);
        assertNoPaidVote(logMark);
    }

    @Test
    public void prabhuPayFailureIsShownAndCountsNoVote() {
        SignIn.ncell(server);
        VotingPackageActivity packages = voteFromHome();
        int logMark = ServerLog.mark();

        payWith(packages, "Prabhu Pay");
        giveEmail();

        waitUntil("Prabhu Pay's answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNoPaidVote(logMark);
    }

    @Test
    public void fonePayPageIsShownAndItsUnpaidStatusCountsNoVote() {
        SignIn.ncell(server);
        VotingPackageActivity packages = voteFromHome();
        int logMark = ServerLog.mark();

        payWith(packages, "Fonepay");
        giveEmail();
        waitUntil("the FonePay page", () -> shadowOf(packages).peekNextStartedActivityForResult().intent.getComponent()
                .getClassName().equals(FonePayWebActivity.class.getName()));
        Intent page = shadowOf(packages).getNextStartedActivityForResult().intent;
        FonePayWebActivity fonePay = Robolectric.buildActivity(FonePayWebActivity.class, page).setup().get();
        WebView web = fonePay.findViewById(R.id.webView1);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("10 votes for Pema Sherpa"));

        // Each finished page asks the server for the payment's status.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");

        waitUntil("the status answer", () -> ServerLog.since(logMark).contains("GET /api/v1/votes/fonepay/payment/status"));
        assertTrue(ServerLog.since(logMark).contains("-> 402"));
        assertFalse(fonePay.isFinishing());
        assertNoPaidVote(logMark);
    }
}
