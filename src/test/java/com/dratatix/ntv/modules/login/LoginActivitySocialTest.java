/*
 * Drives LoginActivity's Google and Facebook buttons under Robolectric, then checks the server's
 * account and the user row Realm holds afterwards. Each social account is described by a system
 * property that is set before the login screen opens and cleared after every test, so a test that
 * sets none exercises the failing or cancelled path. The Google flow needs its started sign-in
 * activity answered by hand through answerGoogleSignIn, while the Facebook button is only clicked.
 * Success is judged by the login screen finishing into MainActivity, and failure by the screen
 * staying open with the guest user still stored.
 */
package com.dratatix.ntv.modules.login;

import static com.dratatix.ntv.modules.login.UserSteps.openLoginFromMoreTab;
import static com.dratatix.ntv.modules.login.UserSteps.snackbarText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import apiserver.Account;
import io.realm.Realm;

/**
 * J3 and J4: Google sign-in and Facebook login of LoginActivity through the stand-ins, whose
 * account is the system property ntv.google.account / ntv.facebook.account.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivitySocialTest extends AppTestCase {

    @After
    public void clearAccounts() {
        // Clearing both properties keeps an account set by one test from reaching the tests that
        // rely on having none, whatever order JUnit runs them in.
        System.clearProperty("ntv.google.account");
        System.clearProperty("ntv.facebook.account");
    }

    @Test
    public void googleAccountSignsInAndTheServersUserIsStored() {
        // Four comma-separated fields: the Google id, a full name whose first word becomes the
        // stored first name, the e-mail the server account is looked up by, and an image URL.
        System.setProperty("ntv.google.account", "g-5501,Gita Thapa,gita@example.org,http://localhost/gita.png");
        LoginActivity login = openLoginFromMoreTab();

        answerGoogleSignIn(login);

        waitUntil("the login to finish", login::isFinishing);
        follow(login, MainActivity.class);
        // The server's account, found by the property's e-mail, must carry the property's Google
        // id, which shows the id reached the server.
        Account account = server.user("gita@example.org");
        assertEquals("g-5501", account.googleId);
        User user = RealmRead.findUser(Realm.getDefaultInstance());
        // The stored user's id must be the server account's id, so the Realm row comes from the
        // server's answer and not from the property alone.
        assertEquals(account.id, user.getUserId());
        assertTrue(user.isLoggedin());
        assertEquals(LinkConfig.LOGIN_FACEBOOK, user.getUserType());
        assertEquals("Gita", user.getFirstName());
    }

    @Test
    public void googleSignInWithoutAnAccountFailsAndStoresNothing() {
        // No ntv.google.account is set here, so the answered sign-in has no account to send.
        LoginActivity login = openLoginFromMoreTab();

        answerGoogleSignIn(login);

        // A snackbar on the login window is the failure signal waited for, and the screen must
        // then still be open.
        waitUntil("the failure", () -> snackbarText(login.getWindow().getDecorView()) != null);
        assertFalse(login.isFinishing());
        // The guest user stored before the attempt is still the one found.
        assertEquals(LinkConfig.LOGIN_GUEST, RealmRead.findUser(Realm.getDefaultInstance()).getUserType());
    }

    @Test
    public void facebookAccountLogsInAndTheServersUserIsStored() {
        // Same four-field layout as the Google property; the second word of the name is checked
        // below as the server account's last name.
        System.setProperty("ntv.facebook.account", "fb-7702,Bikash Rai,bikash@example.org,http://localhost/bikash.png");
        LoginActivity login = openLoginFromMoreTab();

        login.findViewById(R.id.login_facebook).performClick();

        waitUntil("the login to finish", login::isFinishing);
        follow(login, MainActivity.class);
        Account account = server.user("bikash@example.org");
        assertEquals("fb-7702", account.facebookId);
        assertEquals("Rai", account.lastName);
        User user = RealmRead.findUser(Realm.getDefaultInstance());
        assertEquals(account.id, user.getUserId());
        assertTrue(user.isLoggedin());
        assertEquals(LinkConfig.LOGIN_FACEBOOK, user.getUserType());
    }

    @Test
    public void cancelledFacebookLoginStoresNothing() {
        // Without ntv.facebook.account the Facebook click yields no account, the case this test
        // treats as a cancelled login.
        LoginActivity login = openLoginFromMoreTab();

        login.findViewById(R.id.login_facebook).performClick();
        waitUntil("the answer", () -> true);

        assertFalse(login.isFinishing());
        assertEquals(LinkConfig.LOGIN_GUEST, RealmRead.findUser(Realm.getDefaultInstance()).getUserType());
        // Exactly one User row, the guest: a cancelled login must not add a second one.
        assertEquals(1, Realm.getDefaultInstance().where(User.class).findAll().size());
    }

    /** Taps the Google button and hands back the sign-in screen's answer. */
    private static void answerGoogleSignIn(LoginActivity login) {
        login.findViewById(R.id.login_gmail).performClick();
        // The Google click must have started an activity for a result. Its intent is answered with
        // RESULT_OK and an empty Intent, which Robolectric hands back to login with the matching
        // request code, so the outcome is decided by the system property and not by data in the
        // answer.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertNotNull(started);
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
    }
}
