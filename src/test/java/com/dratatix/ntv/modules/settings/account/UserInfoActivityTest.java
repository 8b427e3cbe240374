/*
 * Each test logs in the seeded user, builds UserInfoActivity and fills a dialog through
 * editProfile or changePassword. Both helpers click a row on the screen, take the newest dialog
 * from ShadowDialog, type into its fields and press its send button. The outcome arrives after the
 * click, so it is awaited and then checked in three places: the server's account record, the Realm
 * store read through RealmRead, and the screen. Tests that succeed change the server's state, so
 * they restore it in finally blocks; this keeps later tests logging in with the first password and
 * seeing the seeded profile.
 */
package com.dratatix.ntv.modules.settings.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.JobSteps;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.splash.SplashScreenActivity;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.Account;
import io.realm.Realm;

/**
 * J6, the profile screen: an edited profile goes to the server and into the stored user, a changed
 * password stores the server's new token and restarts the app; the server's refusals (a wrong old
 * password, a telephone that is not ten digits) are shown with its message and change nothing.
 * The tests change the seeded user ram at the server and put it back.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends AppTestCase {

    @Test
    public void editedProfileIsSavedAtTheServerAndInTheStore() {
        JobSteps.logIn("ram", "ram-secret1");
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // This is the server's live record for the user: the test reads its fields after the
        // update and writes them back in finally.
        Account ram = server.user("ram");
        try {
            // Ten digits with no separators, so the server accepts the telephone.
            editProfile(screen, "Ramesh", "Shrestha", "9841000009");

            // The confirmation is awaited first, because the server and the store only hold the
            // new values once the answer is in.
            waitUntil("the server's answer", () -> JobSteps.shows(screen.getWindow().getDecorView(), "Your profile has been updated."));
            assertEquals("Ramesh", ram.firstName);
            assertEquals("9841000009", ram.telephone);
            User stored = RealmRead.findUser(Realm.getDefaultInstance());
            assertEquals("Ramesh", stored.getFirstName());
            assertEquals("9841000009", stored.getTelephone());
            // The header joins the first and last names with one space.
            assertEquals("Ramesh Shrestha", ((TextView) screen.findViewById(R.id.txt_full_name)).getText().toString());
        } finally {
            // The edit changed only these two fields, so only these two are put back, even when an
            // assertion above fails.
            ram.firstName = "Ram";
            ram.telephone = "9841000001";
        }
    }

    @Test
    public void telephoneTheServerRefusesShowsItsMessageAndKeepsTheStoredUser() {
        JobSteps.logIn("ram", "ram-secret1");
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();

        // The dash leaves nine digits, so the server rejects the telephone.
        editProfile(screen, "Ram", "Shrestha", "9841-00001");

        waitUntil("the server's message", () -> JobSteps.shows(screen.getWindow().getDecorView(),
                "The telephone must be a 10-digit number."));
        // The store still holds the seeded telephone, so the refusal wrote nothing.
        assertEquals("9841000001", RealmRead.findUser(Realm.getDefaultInstance()).getTelephone());
    }

    @Test
    public void changedPasswordStoresTheNewTokenAndRestartsTheApp() {
        // The token from before the change, compared later with the one stored after the restart.
        String oldToken = JobSteps.logIn("ram", "ram-secret1").getToken();
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        try {
            changePassword(screen, "ram-secret1", "ram-secret2");

            // The profile screen finishing and the splash screen opening make up the restart.
            waitUntil("the restart", () -> screen.isFinishing());
            follow(screen, SplashScreenActivity.class);
            assertEquals("ram-secret2", server.user("ram").password);
            String token = RealmRead.findUser(Realm.getDefaultInstance()).getToken();
            // A different stored token shows that the server's new token replaced the old one.
            assertNotEquals(oldToken, token);
        } finally {
            // Put back so that later logins with the first password still succeed.
            server.user("ram").password = "ram-secret1";
        }
    }

    @Test
    public void wrongOldPasswordIsRefusedWithTheServersMessage() {
        String token = JobSteps.logIn("ram", "ram-secret1").getToken();
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();

        changePassword(screen, "not-my-password", "ram-secret2");

        waitUntil("the server's message", () -> JobSteps.shows(screen.getWindow().getDecorView(),
                "The old password is incorrect."));
        // Neither the server's password nor the stored token moved after the refusal.
        assertEquals("ram-secret1", server.user("ram").password);
        assertEquals(token, RealmRead.findUser(Realm.getDefaultInstance()).getToken());
    }

    private static void editProfile(UserInfoActivity screen, String firstName, String lastName, String phone) {
        screen.findViewById(R.id.linearLayoutEditProfile).performClick();
        // getLatestDialog returns the dialog the click just opened, so the click must come first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_dfname)).setText(firstName);
        ((EditText) dialog.findViewById(R.id.edit_dlname)).setText(lastName);
        ((EditText) dialog.findViewById(R.id.edit_dphone)).setText(phone);
        // Send reads the three fields, so they are filled before it is pressed.
        dialog.findViewById(R.id.dbtn_send).performClick();
    }

    private static void changePassword(UserInfoActivity screen, String oldPassword, String newPassword) {
        screen.findViewById(R.id.linearLayoutChangePassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_opsd)).setText(oldPassword);
        ((EditText) dialog.findViewById(R.id.edit_npsd)).setText(newPassword);
        ((EditText) dialog.findViewById(R.id.edit_cnpsd)).setText(newPassword);
        // The confirm field gets the same new password, so the outcome turns only on the old
        // password the server checks.
        dialog.findViewById(R.id.dbtn_send_change).performClick();
    }
}
