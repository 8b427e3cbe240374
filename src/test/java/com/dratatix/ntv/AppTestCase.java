package com.dratatix.ntv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.splash.SplashScreenActivity;
import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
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
        forgetProcessState();
        // The app's requests run on the thread that makes them, in order, and nothing of one test
        // is still running when the next begins; their answers still reach the app's views
        // through the main looper, as on a device.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /**
     * A test's screens are never destroyed, so they stay registered on the default EventBus, and a
     * snack bar shown last stays the one on screen for Material's SnackbarManager, whose timers
     * the looper's reset dropped; both live as long as the JVM. Fresh ones per test, as a new
     * process would have.
     */
    private static void forgetProcessState() {
        try {
            clearStatic(EventBus.class, "defaultInstance");
            clearStatic(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void clearStatic(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Lets the app's requests in flight end, and their callbacks run, before the test's
     * application goes away, so that nothing of this test lands in the next one.
     */
    @After
    public void letRequestsSettleAndCloseWindows() {
        waitUntil("the app's requests to settle", () -> server.quietFor(150));
        // Windows left open would still be laid out by frames that run after the application is
        // gone; closing them unschedules their frames, as leaving the app does.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String[] names = windows.getViewRootNames(); names.length > 0; names = windows.getViewRootNames()) {
            // Windows may share a name; the first of them goes in each round.
            for (String name : names) {
                View root = windows.getRootView(name);
                if (root != null) windows.removeView(root, true);
            }
        }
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
