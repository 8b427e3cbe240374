/*
 * Tests SetupBoxLoginActivity, reached by opening SignUpActivity from the login screen and tapping
 * its login link, logging in with a CAS id and password against the test server. The seeded box
 * 100200300, with password box-secret1, covers the plain login, the refusal and the password
 * reset. The unverified case first signs up a new box through helpers of
 * SetupBoxSignupActivityTest. Error and code dialogs are found by recording the latest dialog
 * before an action and waiting with nextDialog for the one after it.
 */
package com.dratatix.ntv.modules.login.stb;

import static com.dratatix.ntv.modules.login.UserSteps.enterCode;
import static com.dratatix.ntv.modules.login.UserSteps.nextDialog;
import static com.dratatix.ntv.modules.login.UserSteps.snackbarText;
import static com.dratatix.ntv.modules.login.UserSteps.type;
import static com.dratatix.ntv.modules.login.stb.SetupBoxSignupActivityTest.freshCasId;
import static com.dratatix.ntv.modules.login.stb.SetupBoxSignupActivityTest.openSignUpFromLogin;
import static com.dratatix.ntv.modules.login.stb.SetupBoxSignupActivityTest.signUpWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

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
 * J9: the set-top-box login, reached from the sign-up form's login link: a verified box logs in,
 * a wrong password is refused, an unverified box is verified with a new code and then logged in,
 * and a forgotten password is reset with the code sent to the box's mobile number.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupBoxLoginActivityTest extends AppTestCase {

    @Test
    public void seededBoxLogsInAndIsStored() {
        SetupBoxLoginActivity login = openLoginFromSignUp(openSignUpFromLogin());

        logIn(login, "100200300", "box-secret1");

        waitUntil("the login to finish", login::isFinishing);
        follow(login, MainActivity.class);
        User user = RealmRead.findUser(Realm.getDefaultInstance());
        assertEquals(server.user("100200300").id, user.getUserId());
        assertTrue(user.isLoggedin());
        assertEquals(LinkConfig.LOGIN_STB, user.getUserType());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        SetupBoxLoginActivity login = openLoginFromSignUp(openSignUpFromLogin());
        // The dialog shown before the login, possibly null, so that nextDialog returns only the
        // error dialog raised by the refusal.
        Dialog before = ShadowDialog.getLatestDialog();

        logIn(login, "100200300", "not-the-box-secret");

        Dialog error = nextDialog(before);
        assertEquals("Login Failed!", ((TextView) error.findViewById(R.id.error_title)).getText().toString());
        assertEquals("The CAS id or password is incorrect.", ((TextView) error.findViewById(R.id.error_msg)).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void unverifiedBoxIsVerifiedWithANewCodeAndLoggedIn() {
        String casId = freshCasId();
        SignUpActivity signUp = openSignUpFromLogin();
        // Signing up leaves the box unverified with a code already issued; the dialog signUpWith
        // returns is dismissed before the login link is used.
        signUpWith(signUp, casId, "9841234568", "box-secret9").dismiss();
        SetupBoxLoginActivity login = openLoginFromSignUp(signUp);
        Dialog before = ShadowDialog.getLatestDialog();
        // The sign-up code is kept so the code sent at login can be shown to be a new one.
        String signUpCode = server.lastOtp(casId);

        logIn(login, casId, "box-secret9");

        Dialog notVerified = nextDialog(before);
        assertEquals(login.getString(R.string.verify_msg), ((TextView) notVerified.findViewById(R.id.error_msg)).getText().toString());
        // Confirming the not-verified message opens the code dialog for the number given at
        // sign-up.
        notVerified.findViewById(R.id.ok_btn).performClick();
        Dialog codeDialog = nextDialog(notVerified);
        assertEquals("9841234568", ((TextView) codeDialog.findViewById(R.id.phone_no)).getText().toString());
        String code = server.lastOtp(casId);
        assertFalse(code.equals(signUpCode));
        enterCode(codeDialog, code);
        codeDialog.findViewById(R.id.submit_code).performClick();

        waitUntil("the login to finish", login::isFinishing);
        // The server must now mark the box verified, and the stored user must be that box's
        // account.
        assertTrue(server.user(casId).verified);
        assertEquals(server.user(casId).id, RealmRead.findUser(Realm.getDefaultInstance()).getUserId());
        follow(login, MainActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeSentToTheMobile() {
        // Fetched first because the reset changes this object, as the check on box.password shows;
        // finally restores box-secret1 for the other tests.
        Account box = server.user("100200300");
        try {
            SetupBoxLoginActivity login = openLoginFromSignUp(openSignUpFromLogin());

            login.findViewById(R.id.forgot_password).performClick();
            Dialog casIdDialog = ShadowDialog.getLatestDialog();
            type(casIdDialog.getWindow().getDecorView(), R.id.fcas_id, "100200300");
            casIdDialog.findViewById(R.id.submit_btn).performClick();
            Dialog codeDialog = nextDialog(casIdDialog);
            // The code dialog must show the box's mobile number from the server account.
            assertEquals(box.telephone, ((TextView) codeDialog.findViewById(R.id.phone_no)).getText().toString());
            enterCode(codeDialog, server.lastOtp("100200300"));
            codeDialog.findViewById(R.id.submit_code).performClick();
            Dialog passwordDialog = nextDialog(codeDialog);
            type(passwordDialog.getWindow().getDecorView(), R.id.new_pass, "box-secret2");
            type(passwordDialog.getWindow().getDecorView(), R.id.confirm_pass, "box-secret2");
            passwordDialog.findViewById(R.id.submit_btn).performClick();

            waitUntil("the reset", () -> snackbarText(login.getWindow().getDecorView()) != null);
            assertEquals("Your password has been changed. Please log in.", snackbarText(login.getWindow().getDecorView()));
            assertEquals("box-secret2", box.password);
            // The login screen keeps the CAS id after the reset, so only the new password is typed
            // before submitting.
            assertEquals("100200300", ((TextView) login.findViewById(R.id.cas_id)).getText().toString());
            type(login.getWindow().getDecorView(), R.id.cas_password, "box-secret2");
            login.findViewById(R.id.submit_button).performClick();
            waitUntil("the login to finish", login::isFinishing);
        } finally {
            box.password = "box-secret1";
        }
    }

    /** The sign-up form's login link. */
    static SetupBoxLoginActivity openLoginFromSignUp(SignUpActivity signUp) {
        signUp.findViewById(R.id.login_layout).performClick();
        return follow(signUp, SetupBoxLoginActivity.class).get();
    }

    /**
     * Types the CAS id and password into the box login form and submits it; callers wait for the
     * result.
     */
    static void logIn(SetupBoxLoginActivity login, String casId, String password) {
        type(login.getWindow().getDecorView(), R.id.cas_id, casId);
        type(login.getWindow().getDecorView(), R.id.cas_password, password);
        login.findViewById(R.id.submit_button).performClick();
    }
}
