/*
 * Robolectric tests for the voting package screen, reached either from the home screen's voting
 * row or from VotingDetailActivity, that pick a package and drive each way of paying for it
 * through its screens and dialogs. Signed-in tests call SignIn.ncell first; the guest test does
 * not, and that is what turns the free package into a login prompt. Paid tests take a ServerLog
 * mark once the package screen is open, then pay with payWith, most of them followed by giveEmail,
 * and end with assertNoPaidVote, which reads only the log written after that mark. IME Pay runs
 * with Choreographer frames paused and is waited on with waitFrameByFrame instead of waitUntil.
 */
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * launch, follow, waitUntil and the static server field used below are not declared in this class,
 * so they come from AppTestCase.
 */
@RunWith(RobolectricTestRunner.class)
public class VotingPackageActivityTest extends AppTestCase {

    /**
     * The package screen as the home's voting row opens it: a tap on a contestant's vote button
     * checks the vote with the server and opens its packages.
     */
    private static VotingPackageActivity voteFromHome() {
        MainActivity main = launch().get();
        RecyclerView sections = main.findViewById(R.id.channel_recycler_view);
        // The home rows arrive after launch, so the wait checks that an adapter is set and holds a
        // row; the null check comes first so getItemCount is never called on a missing adapter.
        waitUntil("the home rows", () -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
        // Scrolls to the last row before searching, so the voting row is bound to a view even when
        // it lies below the first screenful.
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        View votingRow = Screen.row(sections, R.id.header, "Voice of the Hills");
        Screen.row(votingRow.findViewById(R.id.horizontal_recycler_view), R.id.name, "Pema Sherpa")
                .findViewById(R.id.voteBtn).performClick();
        // Per the comment above, the click reaches the server before the package screen opens, so
        // the wait is on a recorded activity start rather than on the click itself.
        waitUntil("the package screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        VotingPackageActivity packages = follow(main, VotingPackageActivity.class).get();
        // The package list is filled after the screen opens; waiting for exactly three bound rows
        // lets later lookups of "Free vote" and "Fan pack" run without waiting again.
        waitUntil("the packages", () -> ((RecyclerView) packages.findViewById(R.id.package_recycler)).getChildCount() == 3);
        return packages;
    }

    /** Picks the 10-vote package, taps vote and the gateway in the payment sheet. */
    static void payWith(VotingPackageActivity packages, String gateway) {
        // The package is matched by its title text; the FonePay test's "10 votes for Pema Sherpa"
        // and the card test's amount of 50 both follow from this choice.
        Screen.row(packages.findViewById(R.id.package_recycler), R.id.title, "Fan pack").performClick();
        packages.findViewById(R.id.vote_btn).performClick();
        // The gateway is found by the exact text of its payment_name, so a label with a line
        // break, such as the card's, has to be passed with that "\n".
        Screen.row(packages.findViewById(R.id.payment_options).findViewById(R.id.recycler_view), R.id.payment_name, gateway)
                .performClick();
    }

    /**
     * Must follow payWith for gateways that ask for an email in a dialog: it fills the latest
     * dialog's email field and continues. The card path skips it because its form has its own
     * email field.
     */
    static void giveEmail() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email)).setText("fan@example.com");
        dialog.findViewById(R.id.continue_btn).performClick();
    }

    /**
     * Null-checks at each step so it can be polled before any dialog exists; it is true only for a
     * showing latest dialog whose topup_header reads exactly "Voting Successful".
     */
    private static boolean votedSuccessfully() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView header = dialog == null ? null : dialog.findViewById(R.id.topup_header);
        return dialog != null && dialog.isShowing() && header != null && header.getText().toString().equals("Voting Successful");
    }

    /** The server confirmed no paid vote, and the app reported none. */
    private static void assertNoPaidVote(int logMark) {
        // The log since the mark is both the failure message and the text checked. (?s) lets .*
        // run across lines, so the pattern finds, anywhere in the log, a 200 answer to
        // /api/v1/votes/<word>/verify, to votes/payment/stripe, or to fonepay/payment/status with
        // any query after it. For example "GET /api/v1/votes/fonepay/payment/status?id=7 -> 402"
        // does not match, while the same line ending "-> 200" would fail the test.
        assertFalse(ServerLog.since(logMark), ServerLog.since(logMark)
                .matches("(?s).*/api/v1/votes/(\\w+/verify|payment/stripe|fonepay/payment/status\\S*) -> 200.*"));
        assertFalse(votedSuccessfully());
    }

    @Test
    public void freeVoteIsCountedOnceThenTheFreePackageIsRefused() {
        // Signs in before the vote; without it the free package shows a login prompt instead, as
        // the guest test checks.
        SignIn.ncell(server);
        VotingDetailActivity voting = VotingDetailActivityTest.openFromHomeBanner();
        Screen.row(voting.findViewById(R.id.contestant_recycler), R.id.name, "Rajan Karki").findViewById(R.id.voteBtn).performClick();
        VotingPackageActivity packages = follow(voting, VotingPackageActivity.class).get();
        // Marked after both screens are open, so the log checks see only calls made from the
        // package choice onward.
        int logMark = ServerLog.mark();

        Screen.row(packages.findViewById(R.id.package_recycler), R.id.title, "Free vote").performClick();
        // No gateway is chosen for the free package: the vote button alone leads to the
        // confirmation awaited below.
        packages.findViewById(R.id.vote_btn).performClick();

        waitUntil("the vote's confirmation", VotingPackageActivityTest::votedSuccessfully);
        assertEquals("Thank you for voting Rajan Karki", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.topup_message)).getText().toString());
        // The free vote goes through /api/v1/votes/free/vote, which the assertNoPaidVote pattern
        // does not cover.
        assertTrue(ServerLog.since(logMark).contains("POST /api/v1/votes/free/vote -> 200"));

        // OK goes back to the vote, which the server now reports without a free vote.
        ShadowDialog.getLatestDialog().findViewById(R.id.topup_ok).performClick();
        // OK leaves the package screen for a new VotingDetailActivity, whose contestants load
        // again before the second vote.
        VotingDetailActivity again = follow(packages, VotingDetailActivity.class).get();
        RecyclerView contestants = again.findViewById(R.id.contestant_recycler);
        waitUntil("the contestants", () -> contestants.getChildCount() > 0);
        Screen.row(contestants, R.id.name, "Rajan Karki").findViewById(R.id.voteBtn).performClick();
        VotingPackageActivity second = follow(again, VotingPackageActivity.class).get();
        // On the second visit the free package is still listed but disabled, with the used message
        // and no checkbox, so it can't be picked.
        View free = Screen.row(second.findViewById(R.id.package_recycler), R.id.title, "Free vote");
        assertEquals("You have already used", ((TextView) free.findViewById(R.id.description)).getText().toString());
        assertFalse(free.isEnabled());
        assertEquals(View.GONE, free.findViewById(R.id.checkbox).getVisibility());
    }

    @Test
    public void guestIsSentToLogInForTheFreeVote() {
        // No SignIn here, so the app runs as a guest.
        VotingPackageActivity packages = voteFromHome();

        View free = Screen.row(packages.findViewById(R.id.package_recycler), R.id.title, "Free vote");
        assertEquals("Please Login to get Free vote", ((TextView) free.findViewById(R.id.description)).getText().toString());
        // The row is disabled, yet its own login_btn still takes clicks.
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
        // getNextStartedActivityForResult takes the recorded intent off the queue; the package
        // screen started eSewa for a result.
        Intent eSewa = shadowOf(packages).getNextStartedActivityForResult().intent;
        assertEquals(ESewaPaymentActivity.class.getName(), eSewa.getComponent().getClassName());
        // Robolectric neither runs a started activity nor returns its result, so the gateway is
        // built from the same intent and its result code and data are handed back by hand.
        // ESewaPaymentActivity finishes in onCreate with RESULT_CANCELED and no data, which the
        // screen reports as cancelled.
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

        // Khalti's failure shows as a toast rather than a snackbar, so the wait polls the latest
        // toast's text.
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
        // The card form is a view inside the package screen, found by id, not a Dialog, so
        // ShadowDialog is not used for it.
        View card = packages.findViewById(R.id.strip_dialog);
        // The widget's number, expiry and CVC fields are reached by child position 0, 1 and 2, so
        // a change in the widget's child order breaks these lines.
        ViewGroup fields = card.findViewById(R.id.card_input_widget);
        ((EditText) fields.getChildAt(0)).setText("4242424242424242");
        ((EditText) fields.getChildAt(1)).setText("12/30");
        ((EditText) fields.getChildAt(2)).setText("123");
        ((EditText) card.findViewById(R.id.email)).setText("fan@example.com");
        // A package under Rs 100 is charged as the 100 one, when there is one; here there is none.
        assertEquals("50", ((EditText) card.findViewById(R.id.amount)).getText().toString());
        card.findViewById(R.id.proceed_btn).performClick();

        assertTrue(Screen.awaitSnackbar(packages).startsWith("Your card was declined"));
        // After the decline the proceed button is enabled again, so the payer can try another
        // card.
        assertTrue(card.findViewById(R.id.proceed_btn).isEnabled());
        assertNoPaidVote(logMark);
    }

    /** waitUntil for a screen whose animation never ends, with the Choreographer paused. */
    private static void waitFrameByFrame(String what, BooleanSupplier done) {
        // The deadline is wall-clock time, 30 real seconds, while each pass only moves the
        // looper's own clock on.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Each pass moves the main looper's clock on 16 ms, about one frame at 60 frames a
            // second, and runs the tasks due by then; the condition is checked again after every
            // step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void imePayGoesThroughItsStepsAgainstTheGatewayAndEndsUnpaid() {
        SignIn.ncell(server);
        VotingPackageActivity packages = voteFromHome();
        int logMark = ServerLog.mark();

        payWith(packages, "IME Pay");
        giveEmail();
        // IME Pay's logo pulses for ever. Robolectric runs due animation frames while it idles, so
        // the frames are paused and the clock is moved on a frame at a time instead.
        ShadowChoreographer.setPaused(true);
        IMEPayActivity imePay = follow(packages, IMEPayActivity.class).get();

        // The merchant's token is made and handed to the merchant; then the wallet's number.
        waitFrameByFrame("IME Pay's number step", () -> imePay.findViewById(R.id.fragmentMsisdnPrompt_edTxtMsisdn) != null);
        ((EditText) imePay.findViewById(R.id.fragmentMsisdnPrompt_edTxtMsisdn)).setText("9801112233");
        // The number typed here, 9801112233, is the one imePayCode asks the server's last code for
        // and the one the final answer names.
        imePay.findViewById(R.id.fragmentMsisdnPrompt_btnSubmit).performClick();
        // A wrong code sends the payer back, through try again, to the PIN, which asks for a new code.
        imePayCode(imePay, "0000");
        // The wrong code "0000" ends on the try-again step, whose message is checked word for
        // word.
        waitFrameByFrame("IME Pay's try again", () -> imePay.findViewById(R.id.fragmentTryAgain_btnTryAgain) != null);
        assertEquals("The code is invalid or has expired. (ErrorCode: x104).",
                ((TextView) imePay.findViewById(R.id.fragmentTryAgain_txtMessage)).getText().toString());
        // Try again goes back to the PIN step, so imePayCode runs again from the PIN on; null
        // makes it enter the code the server actually sent.
        imePay.findViewById(R.id.fragmentTryAgain_btnTryAgain).performClick();
        imePayCode(imePay, null);

        // The wallet can't pay; IME Pay closes and the package screen shows its answer.
        waitFrameByFrame("IME Pay's answer", () -> Screen.snackbar(packages.getWindow().getDecorView()) != null);
        assertEquals("Insufficient balance in the IME Pay wallet 9801112233 for Rs 50.00. The payment was not made.",
                Screen.snackbar(packages.getWindow().getDecorView()));
        assertTrue(imePay.isFinishing());
        String log = ServerLog.since(logMark);
        // Six gateway calls, each looked up as "POST " plus the text; the two otp/validate entries
        // also match the opening of the quoted answer, telling the wrong code's reply from the
        // right one's. Only presence is checked, not order or count.
        for (String call : new String[] {"/api/token -> 200", "/api/v1/votes/imepay/token -> 200", "/api/otp/request -> 200",
                "/api/otp/validate -> 200 \"The code is invalid", "/api/otp/validate -> 200 \"The code is right", "/api/payment/confirm -> 200"}) {
            assertTrue(call + " in " + log, log.contains("POST " + call));
        }
        // Even after /api/payment/confirm answered 200, no vote may be counted.
        assertNoPaidVote(logMark);
    }

    /** IME Pay's PIN step, then its code step with code, or with the code the server sent when null. */
    private static void imePayCode(IMEPayActivity imePay, String code) {
        // The PIN is fixed at 4321; for a null code, server.lastOtp is asked for 9801112233, so
        // the number step must have used that same number.
        waitFrameByFrame("IME Pay's PIN step", () -> imePay.findViewById(R.id.fragmentConfirmation_edTxtWalletPin) != null);
        ((EditText) imePay.findViewById(R.id.fragmentConfirmation_edTxtWalletPin)).setText("4321");
        imePay.findViewById(R.id.fragmentConfirmation_btnSubmit).performClick();
        waitFrameByFrame("IME Pay's code step", () -> imePay.findViewById(R.id.fragmentOTP_edTxtOtp) != null);
        ((EditText) imePay.findViewById(R.id.fragmentOTP_edTxtOtp)).setText(code != null ? code : server.lastOtp("9801112233"));
        imePay.findViewById(R.id.fragmentOTP_submitBtn).performClick();
    }

    @Test
    public void prabhuPayGoesThroughItsStepsAgainstTheGatewayAndEndsUnpaid() {
        SignIn.ncell(server);
        VotingPackageActivity packages = voteFromHome();
        int logMark = ServerLog.mark();

        // A wrong code ends the first payment; the second goes through to the gateway's answer.
        String[] answers = {"The code is invalid or has expired.",
                "Insufficient balance in the Prabhu Pay wallet 9802223344 for Rs 50.00. The payment was not made."};
        // Two runs through the same sheet: attempt 0 enters the wrong code "000000" and attempt 1
        // the server's last code, and answers[attempt] is the alert text each must end with.
        for (int attempt = 0; attempt < 2; attempt++) {
            payWith(packages, "Prabhu Pay");
            giveEmail();
            // Prabhu Pay's login dialog is recognised by a field hinted "Wallet ID", not by a
            // title.
            AlertDialog login = awaitAlert("Wallet ID");
            field(login, "Wallet ID").setText("9802223344");
            field(login, "Password").setText("wallet-secret1");
            login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AlertDialog code = awaitAlert("OTP");
            field(code, "OTP").setText(attempt == 0 ? "000000" : server.lastOtp("9802223344"));
            code.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            // null waits for the alert with a non-empty message instead of for a field.
            AlertDialog failed = awaitAlert(null);
            assertEquals(answers[attempt], alertMessage(failed));
            // OK closes the alert, leaving the package screen ready for the next payWith.
            failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        String log = ServerLog.since(logMark);
        // Counts the occurrences by splitting: with two matches in the middle of the log, split
        // gives three pieces, and 3 - 1 = 2.
        assertEquals(log, 2, log.split("POST /sdk/transaction/initiate -> 200").length - 1);
        assertEquals(log, 2, log.split("POST /sdk/transaction/login -> 200").length - 1);
        // Confirm answers are logged in quotes after the status, so each attempt's confirm call is
        // matched by the start of its answer.
        assertTrue(log, log.contains("POST /sdk/transaction/confirm -> 200 \"" + answers[0]));
        assertTrue(log, log.contains("POST /sdk/transaction/confirm -> 200 \"" + answers[1]));
        assertNoPaidVote(logMark);
    }

    /** Waits for the Prabhu Pay dialog that shows a field with this hint, or (null) for its alert. */
    private static AlertDialog awaitAlert(String hint) {
        // True only when the latest dialog is a showing AlertDialog that has what is asked for:
        // with a hint, a field showing that hint; with null, a message that is not empty.
        waitUntil("Prabhu Pay's " + (hint == null ? "alert" : hint), () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && (hint == null ? alertMessage(ShadowDialog.getLatestDialog()).length() > 0 : field(ShadowDialog.getLatestDialog(), hint) != null));
        // The wait above ends only once the latest dialog is an AlertDialog, so the cast matches
        // the dialog it saw.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String alertMessage(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // An empty string, not null, when the dialog has no message view, so awaitAlert(null)
        // keeps waiting rather than throwing.
        return message == null ? "" : message.getText().toString();
    }

    /** The dialog's field that shows hint, or null. */
    private static EditText field(Dialog dialog, String hint) {
        // Searches from the window's decor view, so fields in a custom layout inside the dialog
        // are found too.
        return field(dialog.getWindow().getDecorView(), hint);
    }

    private static EditText field(View view, String hint) {
        // hint must be non-null; String.valueOf turns a missing hint into the text "null", so
        // views without a hint are compared without throwing.
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        // The instanceof check in the loop condition skips leaf views; children are searched depth
        // first in order, and the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void fonePayPageIsShownAndItsUnpaidStatusCountsNoVote() {
        SignIn.ncell(server);
        VotingPackageActivity packages = voteFromHome();
        int logMark = ServerLog.mark();

        payWith(packages, "Fonepay");
        giveEmail();
        // peek leaves the intent queued so the wait can poll it; the next line then takes it off.
        waitUntil("the FonePay page", () -> shadowOf(packages).peekNextStartedActivityForResult().intent.getComponent()
                .getClassName().equals(FonePayWebActivity.class.getName()));
        Intent page = shadowOf(packages).getNextStartedActivityForResult().intent;
        // Built here from the same intent because Robolectric does not run the started activity
        // itself.
        FonePayWebActivity fonePay = Robolectric.buildActivity(FonePayWebActivity.class, page).setup().get();
        WebView web = fonePay.findViewById(R.id.webView1);
        // The page is given as HTML through loadDataWithBaseURL, and its text names the package's
        // 10 votes and the contestant.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("10 votes for Pema Sherpa"));

        // Each finished page asks the server for the payment's status.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");

        // The onPageFinished call above is what makes the app ask for the status; the wait polls
        // the log for that GET.
        waitUntil("the status answer", () -> ServerLog.since(logMark).contains("GET /api/v1/votes/fonepay/payment/status"));
        // The status answer is 402, looked for anywhere in the log since the mark.
        assertTrue(ServerLog.since(logMark).contains("-> 402"));
        // An unpaid status leaves the FonePay page open.
        assertFalse(fonePay.isFinishing());
        assertNoPaidVote(logMark);
    }
}
