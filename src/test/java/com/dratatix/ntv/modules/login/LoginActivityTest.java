package com.dratatix.ntv.modules.login;

import static com.dratatix.ntv.modules.login.UserSteps.backToTheHomeTabsLiveTvRow;
import static com.dratatix.ntv.modules.login.UserSteps.enterCode;
import static com.dratatix.ntv.modules.login.UserSteps.nextDialog;
import static com.dratatix.ntv.modules.login.UserSteps.openLoginFromMoreTab;
import static com.dratatix.ntv.modules.login.UserSteps.snackbarText;
import static com.dratatix.ntv.modules.login.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.register.SignUpActivity;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.Account;

import io.realm.Realm;

/**
 * J1, J2 and J5: the user-name/password login of LoginActivity, reached as a guest from the More
 * tab's Login, its e-mail password reset, skipping as guest and the way to sign up.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestCase {

    @Test
    public void seededUserLogsInAndIsStoredAsLoggedIn() {
        LoginActivity login = openLoginFromMoreTab();

        typeAndLogIn(login, "ram", "ram-secret1");

        waitUntil("the login to finish", login::isFinishing);
        MainActivity main = follow(login, MainActivity.class).get();
        // The started MainActivity must carry the extra position set to 0; -1, the default given
        // here, would mean the extra is missing.
        assertEquals(0, main.getIntent().getIntExtra("position", -1));
        User user = RealmRead.findUser(Realm.getDefaultInstance());
        assertTrue(user.isLoggedin());
        assertEquals(LinkConfig.LOGIN_NORMAL, user.getUserType());
        assertEquals("ram", user.getUsername());
        // A non-empty token shows the server's login answer was stored, not just the typed name.
        assertFalse(user.getToken().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersRefusalAndKeepsTheGuestForTheHomeTab() {
        // The shell is launched here rather than inside openLoginFromMoreTab so the test keeps it
        // and can return to its Home tab at the end.
        MainActivity main = launch().get();
        LoginActivity login = openLoginFromMoreTab(main);

        typeAndLogIn(login, "ram", "not-her-password");

        waitUntil("the refusal", () -> snackbarText(login.getWindow().getDecorView()) != null);
        assertEquals("These credentials do not match our records.", snackbarText(login.getWindow().getDecorView()));
        assertFalse(login.isFinishing());
        // The refusal must not have started any activity.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(LinkConfig.LOGIN_GUEST, RealmRead.findUser(Realm.getDefaultInstance()).getUserType());

        // After the refusal the Home tab must still build its Live TV row from the stored guest,
        // with NTV first.
        backToTheHomeTabsLiveTvRow(login, main);
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        LoginActivity login = openLoginFromMoreTab();
        EditText userName = login.findViewById(R.id.edit_userName);
        EditText password = login.findViewById(R.id.edit__login_password);

        // Both fields are empty: only the user-name error is checked at this point.
        login.findViewById(R.id.login_normal).performClick();
        assertNotNull(userName.getError());

        // With a user name filled in, the empty password is what gets flagged, and the hidden
        // progress bar shows no request began.
        userName.setText("ram");
        login.findViewById(R.id.login_normal).performClick();
        assertNotNull(password.getError());
        assertEquals(View.GONE, login.findViewById(R.id.progress_login).getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCodeAndTheNewOneLogsIn() {
        // Fetched before the reset: the server changes this same object, as the check on
        // ram.password below shows, so finally can restore the password other tests log in with.
        Account ram = server.user("ram");
        try {
            LoginActivity login = openLoginFromMoreTab();
            // The code on record before asking, possibly null; the code after must differ, showing
            // this request issued a new one.
            String oldCode = server.lastOtp("ram@example.com");

            // The dialog shown after the e-mail dialog is the code dialog.
            Dialog codeDialog = nextDialog(askForResetCode(login, "ram@example.com"));
            String code = server.lastOtp("ram@example.com");
            assertNotEquals(oldCode, code);
            enterCode(codeDialog, code);
            codeDialog.findViewById(R.id.login_dbtn_verify_code).performClick();

            // Verifying the code opens the new-password dialog.
            Dialog passwordDialog = nextDialog(codeDialog);
            type(passwordDialog.getWindow().getDecorView(), R.id.new_pass, "ram-secret2");
            type(passwordDialog.getWindow().getDecorView(), R.id.confirm_pass, "ram-secret2");
            passwordDialog.findViewById(R.id.submit_btn).performClick();

            waitUntil("the reset", () -> snackbarText(login.getWindow().getDecorView()) != null);
            assertEquals("Your password has been reset. Please log in.", snackbarText(login.getWindow().getDecorView()));
            assertEquals("ram-secret2", ram.password);
            // The new password must actually log in, not only be stored.
            typeAndLogIn(login, "ram", "ram-secret2");
            waitUntil("the login to finish", login::isFinishing);
        } finally {
            ram.password = "ram-secret1";
        }
    }

    @Test
    public void wrongResetCodeIsRefusedAndThePasswordStays() {
        LoginActivity login = openLoginFromMoreTab();
        Dialog codeDialog = nextDialog(askForResetCode(login, "ram@example.com"));
        // Any six-digit code other than the issued one will do: 123456, unless that is the issued
        // code, in which case 654321.
        String wrong = server.lastOtp("ram@example.com").equals("123456") ? "654321" : "123456";
        enterCode(codeDialog, wrong);
        codeDialog.findViewById(R.id.login_dbtn_verify_code).performClick();

        waitUntil("the refusal", () -> snackbarText(codeDialog) != null);
        assertEquals("The code is invalid or has expired.", snackbarText(codeDialog));
        // The code dialog is still the latest one, so no password dialog followed the refusal.
        assertSame(codeDialog, ShadowDialog.getLatestDialog());
        assertEquals("ram-secret1", server.user("ram").password);
    }

    @Test
    public void unknownEmailGetsTheServersRefusal() {
        LoginActivity login = openLoginFromMoreTab();
        // No further dialog is expected here, so the refusal's snackbar is read from the e-mail
        // dialog itself.
        Dialog emailDialog = askForResetCode(login, "nobody@mail.example.com");

        waitUntil("the refusal", () -> snackbarText(emailDialog) != null);
        assertEquals("We can't find a user with that e-mail address.", snackbarText(emailDialog));
        assertSame(emailDialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void skipAfterAFailedLoginGoesOnAsGuest() {
        LoginActivity login = openLoginFromMoreTab();
        typeAndLogIn(login, "ram", "not-her-password");
        waitUntil("the refusal", () -> snackbarText(login.getWindow().getDecorView()) != null);

        // Skipping after a refusal must still finish as a guest who is not logged in, into
        // MainActivity at position 0.
        login.findViewById(R.id.skip_login).performClick();

        assertTrue(login.isFinishing());
        User user = RealmRead.findUser(Realm.getDefaultInstance());
        assertEquals(LinkConfig.LOGIN_GUEST, user.getUserType());
        assertFalse(user.isLoggedin());
        MainActivity main = follow(login, MainActivity.class).get();
        assertEquals(0, main.getIntent().getIntExtra("position", -1));
    }

    @Test
    public void signUpOpensTheSignUpForm() {
        LoginActivity login = openLoginFromMoreTab();

        login.findViewById(R.id.signup_layout).performClick();

        // Sign-up closes the login screen and starts SignUpActivity.
        assertTrue(login.isFinishing());
        follow(login, SignUpActivity.class);
    }

    /**
     * Fills both fields of the login window and presses the normal login button, leaving the
     * caller to wait for the outcome.
     */
    static void typeAndLogIn(LoginActivity login, String userName, String password) {
        type(login.getWindow().getDecorView(), R.id.edit_userName, userName);
        type(login.getWindow().getDecorView(), R.id.edit__login_password, password);
        login.findViewById(R.id.login_normal).performClick();
    }

    /** Forgot password, the e-mail typed and sent; returns the e-mail dialog. */
    static Dialog askForResetCode(LoginActivity login, String email) {
        login.findViewById(R.id.txt_forget).performClick();
        // The newest dialog right after the Forgot click is taken as the e-mail dialog; the caller
        // gets it back to read its snackbar or to wait for the dialog after it.
        Dialog emailDialog = ShadowDialog.getLatestDialog();
        type(emailDialog.getWindow().getDecorView(), R.id.forget_email, email);
        emailDialog.findViewById(R.id.send_email).performClick();
        return emailDialog;
    }
}
