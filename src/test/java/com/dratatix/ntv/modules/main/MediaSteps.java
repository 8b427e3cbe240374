package com.dratatix.ntv.modules.main;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.login.normal.NormalLoginActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Steps shared by the movie, news and TV-show tests.
 * <p>
 * Robolectric runs a frame at once whenever one is asked for, so a screen that asks for a new
 * layout from every layout (MovieFragment's search-list sizing) would never let the looper go
 * idle. With frames paused, a frame runs only when the clock passes it, as on a device; until then
 * a pending layout holds the looper's plain messages back, so waits must let the clock run
 * (waitFor, frames).
 */
public final class MediaSteps {

    private MediaSteps() {
    }

    public static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Like AppTestCase.waitUntil, letting 16 ms (a frame) pass in each round. */
    public static void waitFor(String what, BooleanSupplier done) {
        AppTestCase.waitUntil(what, () -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    /** Lets a few frames pass, so that views just filled are laid out. */
    public static void frames() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /** The shown TextView under root whose text is text, or null. */
    public static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nearest ancestor of view (or view itself) that has the id. */
    public static View ancestor(View view, int id) {
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The home tab's section whose header is name, scrolled into view. */
    public static View homeSection(MainActivity main, String name) {
        RecyclerView sections = main.findViewById(R.id.channel_recycler_view);
        waitFor("the home sections", () -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
        for (int i = 0; i < sections.getAdapter().getItemCount() && header(sections, name) == null; i++) {
            sections.scrollToPosition(i);
            frames();
        }
        return (View) ancestor(header(sections, name), R.id.linear_title).getParent();
    }

    private static TextView header(View sections, String name) {
        TextView text = withText(sections, name);
        return text != null && text.getId() == R.id.header ? text : null;
    }

    /** The child of parent that holds view. */
    public static View childHolding(ViewGroup parent, View view) {
        while (view.getParent() != parent) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * A finger's tap on a row of a list whose rows answer touches (RecyclerItemClickListener), not
     * clicks.
     */
    public static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames();
    }

    /**
     * What the ExoPlayer stand-in held by the screen's field "player" was last given to play, e.g.
     * "HlsMediaSource(http://...)", or null.
     */
    public static String playerSource(Object screen) {
        try {
            Field playerField = screen.getClass().getDeclaredField("player");
            playerField.setAccessible(true);
            Object player = playerField.get(screen);
            if (player == null) {
                return null;
            }
            Field source = player.getClass().getDeclaredField("mediaSource");
            source.setAccessible(true);
            return String.valueOf(source.get(player));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The user logs in through the app's user-name login, which leads to MainActivity. */
    public static MainActivity logIn(String userName, String password) {
        AppTestCase.launch();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NormalLoginActivity.class);
        intent.putExtra("groupId", 0);
        NormalLoginActivity login = Robolectric.buildActivity(NormalLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.edit_userName)).setText(userName);
        ((EditText) login.findViewById(R.id.edit__login_password)).setText(password);
        login.findViewById(R.id.login_dbtn_send).performClick();
        waitFor("the login", login::isFinishing);
        return AppTestCase.follow(login, MainActivity.class).get();
    }

    /** Selects a tab of the bottom navigation, as the user taps it. */
    public static void openTab(MainActivity main, int itemId) {
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigaion);
        navigation.setSelectedItemId(itemId);
        frames();
    }
}
