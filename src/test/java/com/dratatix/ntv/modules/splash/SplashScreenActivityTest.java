/*
 * The tests start the app either with launch or by building SplashScreenActivity with a launcher
 * intent, then check where each start leads and what it leaves in the Realm store. pushLaunch puts
 * a push message's fields into the launch intent as extras. For a logged-in user, that push start
 * either opens the relogin screen directly or posts a notification. notificationTarget waits for
 * the notification and unwraps the activity intent inside its PendingIntent. Offline is set
 * through Robolectric's ConnectivityManager shadow, and the ad test reads the ad settings that
 * MainApplication holds once the start has fetched them.
 */
package com.dratatix.ntv.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.JobSteps;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.MultiLoginActivity;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.channels.Channel;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.news.DataNews;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.channels.playing.ChannelPlayingActivity;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.dratatix.ntv.modules.main.news.NewsDetailsActivity;
import com.dratatix.ntv.utils.LinkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * J1, launch routing: a logged-in user's start, an offline start, and the launches from a push message, whose extras
 * route a logged-in user to the session conflict screen or to a notification for the news story,
 * channel or movie the message names; J12, the ad units fetched at the start. (The plain guest
 * start is AppStartTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest extends AppTestCase {

    @Test
    public void loggedInStartKeepsTheUserAndOpensTheShellWithTheirName() {
        JobSteps.logIn("ram", "ram-secret1");

        // launch goes through the splash to the shell; get gives the MainActivity that opened.
        MainActivity main = launch().get();

        List<User> users = Realm.getDefaultInstance().where(User.class).findAll();
        assertEquals("no guest is stored beside the user", 1, users.size());
        assertEquals("ram", users.get(0).getUsername());
        // The navigation header shows the stored user's first and last names.
        assertEquals("Ram Shrestha", ((TextView) main.findViewById(R.id.nav_name)).getText().toString());
    }

    @Test
    public void offlineStartStoresTheGuestOpensTheShellAndClosesTheSplash() {
        Context context = ApplicationProvider.getApplicationContext();
        // A null active network is how Robolectric's connectivity shadow reports being offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

        // setup runs the lifecycle through resume, so the routing has been decided by the time get
        // returns.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();

        // This is checked without waiting: the offline route is taken during setup itself.
        assertTrue(splash.isFinishing());
        follow(splash, MainActivity.class);
        // The stored user that the offline start wrote is of the guest type.
        assertEquals(LinkConfig.LOGIN_GUEST, Realm.getDefaultInstance().where(User.class).findFirst().getUserType());
    }

    @Test
    public void sessionConflictPushOpensTheReloginScreen() {
        JobSteps.logIn("ram", "ram-secret1");

        // Only the redirect is set, because the conflict route needs no item, category or link.
        SplashScreenActivity splash = pushLaunch("multilogin", null, null, null);

        follow(splash, MultiLoginActivity.class);
    }

    @Test
    public void newsPushPostsANotificationOpeningTheStory() {
        JobSteps.logIn("ram", "ram-secret1");

        // The story is named only by its link, so the title checked below comes from looking that
        // link up.
        pushLaunch("news", null, null, "https://news.example/2024/05/n-1001");

        Intent target = notificationTarget();
        assertEquals(NewsDetailsActivity.class.getName(), target.getComponent().getClassName());
        DataNews story = target.getParcelableExtra("data");
        assertEquals("New highway section opens to traffic", story.getTitle());
    }

    @Test
    public void channelPushPostsANotificationOpeningItsCategoryTab() {
        JobSteps.logIn("ram", "ram-secret1");

        // Category 3 lands on tab position 2, counted from zero, and the list carries that
        // category's three channels.
        pushLaunch("channel", "7", "3", null);

        Intent target = notificationTarget();
        assertEquals(ChannelPlayingActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("Premium is the third category", 2, target.getIntExtra("tab-pos", -1));
        ArrayList<Channel> channels = target.getParcelableArrayListExtra("channel-list");
        assertEquals(3, channels.size());
    }

    @Test
    public void moviePushPostsANotificationOpeningTheMovie() {
        JobSteps.logIn("ram", "ram-secret1");

        pushLaunch("movie", "205", "1", null);

        Intent target = notificationTarget();
        assertEquals(MovieDetailActivity.class.getName(), target.getComponent().getClassName());
        ArrayList<Movie> movies = target.getParcelableArrayListExtra("moviecategorytablist");
        // The position extra indexes into the list extra; a missing extra gives -1, and get then
        // throws instead of matching by chance.
        assertEquals("205", movies.get(target.getIntExtra("currentmoviepos", -1)).getMovieId());
    }

    @Test
    public void moviePushNamingNoMovieOpensTheMovieTab() {
        JobSteps.logIn("ram", "ram-secret1");

        // With no item id, the movie route falls back to the shell, opened at position 2.
        pushLaunch("movie", null, "1", null);

        Intent target = notificationTarget();
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("the movie tab", 2, target.getIntExtra("position", -1));
    }

    @Test
    public void adUnitsFetchedAtStartPickTheBannerAndAnEmptyBannerLeavesTheShellAsItIs() {
        launch();
        MainApplication app = ApplicationProvider.getApplicationContext();
        // The banner code stays null until the ad units arrive, so it is the value to wait on.
        waitUntil("the ad units", () -> app.getAdMobBannerAdCode() != null);

        assertEquals("admob-banner-home", app.getAdMobBannerAdCode());
        assertTrue("AdMob's higher priority wins the banner", app.isAdMobBannerAd() && !app.isNitvBannerAd());
        assertTrue("only NITV has full-screen ads switched on", app.isNitvFullAd() && !app.isAdMobFullAd());
        // The shell is built only after the ad settings are known, so its bottom banner slot is
        // laid out from them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the banner's answer", () -> true);
        LinearLayout banner = main.findViewById(R.id.gad_bottom);
        assertEquals("one AdMob banner, which got no ad", 1, banner.getChildCount());
        assertEquals(0, ((ViewGroup) banner.getChildAt(0)).getChildCount());
    }

    /** The app launched from a push message: the message's data as the launch intent's extras. */
    private SplashScreenActivity pushLaunch(String redirect, String itemId, String category, String link) {
        // The launcher action and category make this the same intent as a tap on the app icon,
        // with the push data carried as extras.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("message", "Pushed " + redirect)
                .putExtra("redirect", redirect);
        // A null argument adds no extra at all, so the splash sees that key as absent rather than
        // empty.
        if (itemId != null) intent.putExtra("item_id", itemId);
        if (category != null) intent.putExtra("category", category);
        if (link != null) intent.putExtra("link", link);
        return Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
    }

    /** The intent of the one notification the launch posts, once it is there. */
    private static Intent notificationTarget() {
        NotificationManager manager = (NotificationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted after setup returns, so it is awaited.
        waitUntil("a notification", () -> shadowOf(manager).size() > 0);
        // Index 0 is taken because each test's launch posts just this one notification.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The PendingIntent must start an activity; getSavedIntent then yields the intent it
        // wraps, with its component and extras.
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
