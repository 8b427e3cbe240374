/*
 * Drives the sign-up form that the login screen opens, against the test server. A fresh CAS id
 * signs up, the code the server sent is typed into the code dialog, and the box ends verified on
 * the box login screen. An id the server already holds gets an error dialog that leads to that
 * login with the id filled in. Mismatched passwords stop before the server sees the id. The static
 * helpers chain: openSignUpFromLogin gives the screen, freshCasId an unused id, and signUpWith
 * runs fillAndSubmit and then takes the first dialog opened after the one that was newest before
 * the submit.
 */
package com.dratatix.ntv.modules.login.stb;

import static com.dratatix.ntv.modules.login.UserSteps.enterCode;
import static com.dratatix.ntv.modules.login.UserSteps.nextDialog;
import static com.dratatix.ntv.modules.login.UserSteps.openLoginFromMoreTab;
import static com.dratatix.ntv.modules.login.UserSteps.snackbarText;
import static com.dratatix.ntv.modules.login.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.login.LoginActivity;
import com.dratatix.ntv.modules.register.SignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import apiserver.Account;

/**
 * J10: the set-top-box sign-up (SignUpActivity is this screen), reached from the login screen's
 * sign-up: the server answers 201 and the code sent to the mobile number verifies the box.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupBoxSignupActivityTest extends AppTestCase {

    /**
     * Counter appended to each fresh id, so two ids made in the same millisecond still differ;
     * being static, it keeps counting across the tests of one run.
     */
    private static int boxes;

    @Test
    public void newBoxSignsUpAndIsVerifiedWithTheCodeSentToTheMobile() {
        String casId = freshCasId();
        SignUpActivity signUp = openSignUpFromLogin();

        // Both password fields get the same value, so the form's own check passes and the request
        // reaches the server, whose 201 opens the code dialog.
        Dialog codeDialog = signUpWith(signUp, casId, "9841234567", "box-secret9");

        assertEquals("9841234567", ((TextView) codeDialog.findViewById(R.id.phone_no)).getText().toString());
        Account box = server.user(casId);
        // Right after sign-up the server holds the account unverified; only the submitted code
        // turns it verified.
        assertFalse(box.verified);
        // The user reads the code off the phone and types it, which takes longer than the form's
        // message stays; a message still on screen would hold the login screen's one back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(snackbarText(signUp.getWindow().getDecorView()));
        // The code is the one the server recorded as last sent for this id, as if the user read it
        // off the phone.
        enterCode(codeDialog, server.lastOtp(casId));
        codeDialog.findViewById(R.id.submit_code).performClick();
        // The click is answered asynchronously, so the wait covers both the server-side
        // verification and the started login activity.
        waitUntil("the login screen", () -> box.verified && shadowOf(signUp).peekNextStartedActivity() != null);
        SetupBoxLoginActivity login = follow(signUp, SetupBoxLoginActivity.class).get();
        assertEquals(casId, ((TextView) login.findViewById(R.id.cas_id)).getText().toString());
        waitUntil("the message", () -> snackbarText(login.getWindow().getDecorView()) != null);
        assertEquals(login.getString(R.string.sign_up_success), snackbarText(login.getWindow().getDecorView()));
    }

    @Test
    public void registeredBoxIsRefusedAndOfferedTheLogin() {
        SignUpActivity signUp = openSignUpFromLogin();
        Dialog before = ShadowDialog.getLatestDialog();

        // The server already has this id registered, as the error text asserted below shows.
        fillAndSubmit(signUp, "100200300", "9841234567", "box-secret9", "box-secret9");

        Dialog error = nextDialog(before);
        assertEquals("SignUp Failed!", ((TextView) error.findViewById(R.id.error_title)).getText().toString());
        assertEquals("This CAS id is already registered. Please log in.", ((TextView) error.findViewById(R.id.error_msg)).getText().toString());
        error.findViewById(R.id.ok_btn).performClick();
        // Tapping OK ends the sign-up and starts the box login with the refused id carried over.
        assertTrue(signUp.isFinishing());
        SetupBoxLoginActivity login = follow(signUp, SetupBoxLoginActivity.class).get();
        assertEquals("100200300", ((TextView) login.findViewById(R.id.cas_id)).getText().toString());
    }

    @Test
    public void mismatchedPasswordsAreRefusedBeforeAnyRequest() {
        String casId = freshCasId();
        SignUpActivity signUp = openSignUpFromLogin();

        fillAndSubmit(signUp, casId, "9841234567", "box-secret9", "box-secret8");

        waitUntil("the refusal", () -> snackbarText(signUp.getWindow().getDecorView()) != null);
        assertEquals("Password doesn't match!", snackbarText(signUp.getWindow().getDecorView()));
        // The hidden progress view and the missing server account together show the check ran on
        // the device, before any request.
        assertEquals(View.GONE, signUp.findViewById(R.id.signup_progress).getVisibility());
        assertNull(server.user(casId));
    }

    /** The login screen's sign-up, as a guest reaches it. */
    public static SignUpActivity openSignUpFromLogin() {
        LoginActivity login = openLoginFromMoreTab();
        login.findViewById(R.id.signup_layout).performClick();
        return follow(login, SignUpActivity.class).get();
    }

    /** A CAS id no box has; each test that registers one takes its own. */
    public static String freshCasId() {
        // Builds "5550", then the clock's last six millisecond digits zero-padded, then the
        // counter; a clock ending in 042317 with a third id gives "55500423173".
        return String.format("5550%06d%d", System.currentTimeMillis() % 1_000_000, ++boxes);
    }

    /** Fills in the form and sends it; returns the code dialog opened on the server's 201. */
    public static Dialog signUpWith(SetupBoxSignupActivity signUp, String casId, String mobile, String password) {
        // Recorded before the submit so that nextDialog can tell the newly opened code dialog from
        // one already shown.
        Dialog before = ShadowDialog.getLatestDialog();
        fillAndSubmit(signUp, casId, mobile, password, password);
        return nextDialog(before);
    }

    static void fillAndSubmit(SetupBoxSignupActivity signUp, String casId, String mobile, String password, String confirm) {
        View root = signUp.getWindow().getDecorView();
        type(root, R.id.cas_id, casId);
        type(root, R.id.mobile, mobile);
        type(root, R.id.password, password);
        type(root, R.id.confirm_password, confirm);
        signUp.findViewById(R.id.submit_button).performClick();
    }
}
