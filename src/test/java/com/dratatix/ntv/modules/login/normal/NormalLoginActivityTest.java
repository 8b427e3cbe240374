package com.dratatix.ntv.modules.login.normal;

import static com.dratatix.ntv.modules.login.UserSteps.enterCode;
import static com.dratatix.ntv.modules.login.UserSteps.nextDialog;
import static com.dratatix.ntv.modules.login.UserSteps.snackbarText;
import static com.dratatix.ntv.modules.login.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.Account;

import io.realm.Realm;

/**
 * J1 and J2 on NormalLoginActivity, the second screen with the user-name login and the e-mail
 * reset. Nothing in the app starts it, so the tests start it themselves, with the "groupId" extra
 * it reads (0, the normal login).
 */
@RunWith(RobolectricTestRunner.class)
public class NormalLoginActivityTest extends AppTestCase {

    @Test
    public void seededUserLogsInAndIsStoredAsLoggedIn() {
        NormalLoginActivity login = open();

        logIn(login, "ram", "ram-secret1");

        waitUntil("the login to finish", login::isFinishing);
        follow(login, MainActivity.class);
        User user = RealmRead.findUser(Realm.getDefaultInstance());
        assertEquals(server.user("ram").id, user.getUserId());
        assertTrue(user.isLoggedin());
        assertEquals(LinkConfig.LOGIN_NORMAL, user.getUserType());
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() {
        NormalLoginActivity login = open();

        logIn(login, "ram", "not-her-password");

        waitUntil("the refusal", () -> snackbarText(login.getWindow().getDecorView()) != null);
        assertEquals("These credentials do not match our records.", snackbarText(login.getWindow().getDecorView()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsAreMarkedBeforeAnyRequest() {
        NormalLoginActivity login = open();

        login.findViewById(R.id.login_dbtn_send).performClick();

        assertNotNull(((EditText) login.findViewById(R.id.edit_userName)).getError());
        assertNotNull(((EditText) login.findViewById(R.id.edit__login_password)).getError());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() {
        Account ram = server.user("ram");
        try {
            NormalLoginActivity login = open();
            login.findViewById(R.id.txt_forget).performClick();
            Dialog emailDialog = ShadowDialog.getLatestDialog();
            type(emailDialog.getWindow().getDecorView(), R.id.forget_email, "ram@example.com");
            emailDialog.findViewById(R.id.send_email).performClick();

            Dialog codeDialog = nextDialog(emailDialog);
            enterCode(codeDialog, server.lastOtp("ram@example.com"));
            codeDialog.findViewById(R.id.login_dbtn_verify_code).performClick();
            Dialog passwordDialog = nextDialog(codeDialog);
            type(passwordDialog.getWindow().getDecorView(), R.id.new_pass, "ram-secret3");
            type(passwordDialog.getWindow().getDecorView(), R.id.confirm_pass, "ram-secret3");
            passwordDialog.findViewById(R.id.submit_btn).performClick();

            waitUntil("the reset", () -> snackbarText(login.getWindow().getDecorView()) != null);
            assertEquals("Your password has been reset. Please log in.", snackbarText(login.getWindow().getDecorView()));
            assertEquals("ram-secret3", ram.password);
        } finally {
            ram.password = "ram-secret1";
        }
    }

    private static NormalLoginActivity open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NormalLoginActivity.class).putExtra("groupId", 0);
        return Robolectric.buildActivity(NormalLoginActivity.class, intent).setup().get();
    }

    private static void logIn(NormalLoginActivity login, String userName, String password) {
        type(login.getWindow().getDecorView(), R.id.edit_userName, userName);
        type(login.getWindow().getDecorView(), R.id.edit__login_password, password);
        login.findViewById(R.id.login_dbtn_send).performClick();
    }
}
