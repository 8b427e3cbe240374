package com.dratatix.ntv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.splash.SplashScreenActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import io.realm.Realm;

/**
 * Base of the job tests: the API server's replacement runs in-process on a free port and the
 * app's address setting points at it; each test starts with an empty store, as a fresh install.
 */
public abstract class AppTestCase {

    protected static ApiServer server;

    @Before
    public void startServerAndEmptyStore() {
        if (server == null) server = ApiServer.start(0);
        ApiManager.setServerAddress(server.address());
        Realm.getDefaultInstance().deleteAll();
        startProviders();
    }

    /** Robolectric does not start the manifest's providers; Picasso takes its context from its one. */
    public static void startProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Runs the main looper (and so the app's callbacks) until done holds, for at most 30 s (the machine may be busy). */
    public static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** Starts the activity that the given one started last. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started by " + from, next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** The app started from its launcher, followed to the shell it starts. */
    public static ActivityController<MainActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        return follow(splash, MainActivity.class);
    }
}
