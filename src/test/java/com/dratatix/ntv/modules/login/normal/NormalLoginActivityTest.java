/*
 * Checks NormalLoginActivity as reached from LoginActivity's ISP controls, where the control
 * tapped decides the header and the group the login is sent with. The seeded user sita, with
 * password sita-secret1, belongs to Barahi, so the same credentials succeed from the Barahi
 * control and are refused from the Max control. The open and logIn helpers share the steps, and
 * results are read from the stored User and from the login window's snackbar.
 */
package com.dratatix.ntv.modules.login.normal;

import static com.dratatix.ntv.modules.login.UserSteps.openLoginFromMoreTab;
import static com.dratatix.ntv.modules.login.UserSteps.snackbarText;
import static com.dratatix.ntv.modules.login.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.login.LoginActivity;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

/**
 * The ISP sign-in on NormalLoginActivity, opened by an ISP's control on the login screen (More,
 * Login as a guest): the ISP's header, the user name and password sent with the ISP's group.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalLoginActivityTest extends AppTestCase {

    @Test
    public void ispUserLogsInWithItsGroupAndIsStoredAsIsp() {
        // Barahi's screen names Barahi in its header and hides the forgotten-password link.
        NormalLoginActivity login = open(R.id.login_barahi);
        assertEquals("Sign in with your Barahi account", ((TextView) login.findViewById(R.id.header)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.txt_forget).getVisibility());

        logIn(login, "sita", "sita-secret1");

        waitUntil("the login to finish", login::isFinishing);
        follow(login, MainActivity.class);
        User user = RealmRead.findUser(Realm.getDefaultInstance());
        // The stored user must be the server's sita, logged in with the ISP user type.
        assertEquals(server.user("sita").id, user.getUserId());
        assertTrue(user.isLoggedin());
        assertEquals(LinkConfig.LOGIN_ISP, user.getUserType());
    }

    @Test
    public void userOfAnotherIspIsRefusedWithTheServersMessage() {
        // Right credentials, wrong group: the server refuses them with the same message it gives
        // for a wrong password.
        NormalLoginActivity login = open(R.id.login_max);
        assertEquals("Sign in with your Max account", ((TextView) login.findViewById(R.id.header)).getText().toString());

        logIn(login, "sita", "sita-secret1");

        waitUntil("the refusal", () -> snackbarText(login.getWindow().getDecorView()) != null);
        assertEquals("These credentials do not match our records.", snackbarText(login.getWindow().getDecorView()));
        assertFalse(login.isFinishing());
        assertEquals(LinkConfig.LOGIN_GUEST, RealmRead.findUser(Realm.getDefaultInstance()).getUserType());
    }

    @Test
    public void emptyFieldsAreMarkedBeforeAnyRequest() {
        NormalLoginActivity login = open(R.id.login_barahi);

        // Sending with both fields empty must flag both at once and leave the screen open.
        login.findViewById(R.id.login_dbtn_send).performClick();

        assertNotNull(((EditText) login.findViewById(R.id.edit_userName)).getError());
        assertNotNull(((EditText) login.findViewById(R.id.edit__login_password)).getError());
        assertFalse(login.isFinishing());
    }

    /**
     * Taps the given ISP control on a login screen reached from the More tab and follows it to
     * NormalLoginActivity.
     */
    private static NormalLoginActivity open(int ispControl) {
        LoginActivity login = openLoginFromMoreTab();
        login.findViewById(ispControl).performClick();
        return follow(login, NormalLoginActivity.class).get();
    }

    /**
     * Fills the user name and password of the ISP screen and presses its send button.
     */
    private static void logIn(NormalLoginActivity login, String userName, String password) {
        type(login.getWindow().getDecorView(), R.id.edit_userName, userName);
        type(login.getWindow().getDecorView(), R.id.edit__login_password, password);
        login.findViewById(R.id.login_dbtn_send).performClick();
    }
}
