package com.dratatix.ntv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.login.LoginActivity;
import com.dratatix.ntv.modules.login.UserSteps;
import com.dratatix.ntv.modules.login.normal.NormalLoginActivity;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.MoreFragment;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import org.robolectric.Robolectric;

import io.realm.Realm;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Steps the job tests share: logging a seeded user of the API server's replacement in through the
 * app's own login screen, opening the shell's More tab, and reading what a screen shows.
 */
public final class JobSteps {

    private JobSteps() {
    }

    /**
     * Types the user name and password into the login screen and presses its login button, until
     * the app has stored the logged-in user and opened its shell; returns the stored user.
     */
    public static User logIn(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_userName)).setText(name);
        ((EditText) login.findViewById(R.id.edit__login_password)).setText(password);
        login.findViewById(R.id.login_normal).performClick();
        Realm realm = Realm.getDefaultInstance();
        AppTestCase.waitUntil("the login of " + name, () -> RealmRead.isLoggedIn(realm).size() > 0
                && shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).clearNextStartedActivities();
        return RealmRead.findUser(realm);
    }

    /**
     * An ISP user's login from the launcher: More, Login, the ISP's control (Barahi for group 8,
     * Max for 15), then the user name and password on the ISP login screen; returns the stored
     * user once that screen has gone on.
     */
    public static User logInIsp(String name, String password, int groupId) {
        LoginActivity login = UserSteps.openLoginFromMoreTab();
        login.findViewById(groupId == 8 ? R.id.login_barahi : R.id.login_max).performClick();
        NormalLoginActivity isp = AppTestCase.follow(login, NormalLoginActivity.class).get();
        ((EditText) isp.findViewById(R.id.edit_userName)).setText(name);
        ((EditText) isp.findViewById(R.id.edit__login_password)).setText(password);
        isp.findViewById(R.id.login_dbtn_send).performClick();
        AppTestCase.waitUntil("the login of " + name, isp::isFinishing);
        return RealmRead.findUser(Realm.getDefaultInstance());
    }

    /** Picks the More item of the shell's bottom navigation; returns the More tab's view. */
    public static View openMoreTab(MainActivity main) {
        main.findViewById(R.id.navigation_more).performClick();
        AppTestCase.waitUntil("the More tab", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MoreFragment
                && main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView() != null);
        View more = main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        AppTestCase.waitUntil("the menu", () -> ((RecyclerView) more.findViewById(R.id.menu_list)).getChildCount() > 0);
        return more;
    }

    /**
     * The page that the web view of the screen (WebViewAcitivity's) was told to load from the
     * address setting, as the in-process server answers its path; the web view here fetches
     * nothing itself.
     */
    public static String loadedPage(Activity screen) throws IOException {
        String url = shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl();
        String address = screen.getString(R.string.api_server_address);
        assertTrue(url, url.startsWith(address));
        HttpURLConnection page = (HttpURLConnection) new URL(AppTestCase.server.address() + url.substring(address.length())).openConnection();
        assertEquals(url, 200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** True when a shown text view under root (a snackbar's too) holds exactly text. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
