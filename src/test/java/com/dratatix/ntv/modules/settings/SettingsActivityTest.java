/*
 * Each test logs in the seeded user through JobSteps, builds a fresh SettingsActivity under
 * Robolectric and acts on it through the account tab's list or the tab layout. tapRow is the
 * shared way into the account rows: row 0 is the profile and row 1 is sign-out. The sign-out tests
 * wait on the screen finishing, or on the server's message, because the outcome is not there yet
 * when the tap returns. They then read the Realm store directly to see whether the user was kept.
 */
package com.dratatix.ntv.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.JobSteps;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.login.LoginActivity;
import com.dratatix.ntv.modules.settings.account.UserInfoActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

/**
 * J4 and J5, the settings screen and its account tab: the header from the stored user, the
 * account and about tabs, the about tab's pages from the server, the profile row, and signing out at the server, which clears the store
 * and opens the login screen, or, when the server refuses, shows its message and keeps the user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends AppTestCase {

    @Test
    public void settingsShowTheBalanceAndTheTabsAndUserInfoOpensTheProfile() {
        JobSteps.logIn("ram", "ram-secret1");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // A freshly logged-in user's balance shows as zero with two decimals after the currency
        // label.
        assertEquals("NRs 0.00", ((TextView) settings.findViewById(R.id.current_balace)).getText().toString());
        TabLayout tabs = settings.findViewById(R.id.tabs_settings);
        assertEquals("ACCOUNT", tabs.getTabAt(0).getText().toString());
        assertEquals("ABOUT", tabs.getTabAt(1).getText().toString());

        // Row 0 of the account list is the profile row.
        tapRow(settings, 0);

        follow(settings, UserInfoActivity.class);
    }

    @Test
    public void signoutLogsOutAtTheServerClearsTheStoreAndOpensLogin() {
        JobSteps.logIn("ram", "ram-secret1");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // Row 1 of the account list is the sign-out row.
        tapRow(settings, 1);

        // Finishing is the sign that sign-out went through, so it is awaited before the next
        // screen and the store are checked.
        waitUntil("the login screen", () -> settings.isFinishing());
        follow(settings, LoginActivity.class);
        // An empty User table proves the store was cleared, not only that the screen changed.
        assertEquals(0, Realm.getDefaultInstance().where(User.class).findAll().size());
    }

    @Test
    public void signoutRefusedByTheServerShowsItsMessageAndKeepsTheUser() {
        Realm realm = Realm.getDefaultInstance();
        User user = JobSteps.logIn("ram", "ram-secret1");
        // Realm allows writes to stored objects only inside a transaction; the replaced token is
        // what makes the server refuse the sign-out.
        realm.executeTransaction(r -> user.setToken("dropped-token"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        tapRow(settings, 1);

        waitUntil("the server's message", () -> JobSteps.shows(settings.getWindow().getDecorView(),
                "Unauthenticated. Please log in again."));
        // A clear FLAG_NOT_TOUCHABLE bit means the window takes touches again once the refusal is
        // shown.
        assertEquals(0, settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertTrue(!settings.isFinishing());
        // The one user row is still there, so a refused sign-out left the store alone.
        assertEquals(1, realm.where(User.class).findAll().size());
    }

    @Test
    public void aboutTabShowsTheServersPrivacyTermsAndAboutPages() throws Exception {
        JobSteps.logIn("ram", "ram-secret1");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((TabLayout) settings.findViewById(R.id.tabs_settings)).getTabAt(1).select();
        ListView about = settings.findViewById(R.id.list_about);

        String[] titles = {"Privacy Policy", "Terms of Services", "About Us"};
        for (int i = 0; i < titles.length; i++) {
            // The adapter's getView builds a row for position i, so the click does not depend on
            // which rows the list has drawn.
            about.performItemClick(about.getAdapter().getView(i, null, about), i, i);
            // The loop follows the list's order, so titles[i] must name the page that row i opens.
            WebViewAcitivity page = follow(settings, WebViewAcitivity.class).get();
            assertTrue(titles[i], JobSteps.loadedPage(page).contains("<h2>" + titles[i] + "</h2><p>"));
        }
    }

    /** A tap on the account tab's row at position. */
    private static void tapRow(SettingsActivity settings, int position) {
        ListView list = settings.findViewById(R.id.list_account);
        // The position also serves as the row id passed to the click.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
