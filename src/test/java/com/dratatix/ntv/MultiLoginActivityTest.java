package com.dratatix.ntv;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.splash.SplashScreenActivity;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

/**
 * J2, the session conflict screen: logging in again with the stored token copies the server's
 * user onto the stored one and restarts the app at its splash screen; a token the server no
 * longer knows is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiLoginActivityTest extends AppTestCase {

    @Test
    public void reloginCopiesTheServersUserAndRestartsTheSplash() {
        Realm realm = Realm.getDefaultInstance();
        User user = JobSteps.logIn("ram", "ram-secret1");
        realm.executeTransaction(r -> user.setFirstName("Stale"));
        MultiLoginActivity screen = Robolectric.buildActivity(MultiLoginActivity.class).setup().get();

        screen.findViewById(R.id.relogin).performClick();

        waitUntil("the splash restarted", () -> screen.isFinishing());
        follow(screen, SplashScreenActivity.class);
        User stored = RealmRead.findUser(realm);
        assertEquals("Ram", stored.getFirstName());
        assertEquals(server.user("ram").email, stored.getUserEmail());
        MainApplication app = ApplicationProvider.getApplicationContext();
        assertEquals(stored.getNotification(), app.notificationCount);
    }

    @Test
    public void reloginWithATokenTheServerDroppedShowsItsMessage() {
        Realm realm = Realm.getDefaultInstance();
        User user = JobSteps.logIn("ram", "ram-secret1");
        realm.executeTransaction(r -> user.setToken("dropped-token"));
        MultiLoginActivity screen = Robolectric.buildActivity(MultiLoginActivity.class).setup().get();

        screen.findViewById(R.id.relogin).performClick();

        waitUntil("the server's message", () -> JobSteps.shows(screen.getWindow().getDecorView(),
                "Unauthenticated. Please log in again."));
    }
}
