package com.dratatix.ntv.modules.main.channels;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.login.LoginActivity;
import com.dratatix.ntv.modules.login.normal.NormalLoginActivity;
import com.dratatix.ntv.modules.main.MainActivity;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

/**
 * For the channel tests: a viewer logged in through the app's own login screen, and the home
 * screen's rows looked up by their titles.
 */
public final class Viewers {

    private Viewers() {
    }

    /**
     * Starts the app from its launcher (as a guest), then logs in through the user-name login
     * screen and follows it to the home screen it opens.
     */
    public static MainActivity logIn(String userName, String password) {
        AppTestCase.launch();
        Intent intent = new Intent().putExtra("groupId", 0);
        NormalLoginActivity login = Robolectric.buildActivity(NormalLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.edit_userName)).setText(userName);
        ((EditText) login.findViewById(R.id.edit__login_password)).setText(password);
        login.findViewById(R.id.login_dbtn_send).performClick();
        AppTestCase.waitUntil("the login", login::isFinishing);
        return AppTestCase.follow(login, MainActivity.class).get();
    }

    /**
     * Starts the app from its launcher (as a guest), then logs in on the login screen with the
     * Google account set for this machine (id, name, e-mail, photo), as the Google sign-in
     * stand-in reads it, and follows the login to the home screen. The server makes the account
     * at its first log-in.
     */
    public static MainActivity logInWithGoogle(String id, String email, String photoUrl) {
        AppTestCase.launch();
        System.setProperty("ntv.google.account", id + ",Test Viewer," + email + "," + photoUrl);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.login_gmail).performClick();
            Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
            shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent());
            AppTestCase.waitUntil("the Google login", login::isFinishing);
            return AppTestCase.follow(login, MainActivity.class).get();
        } finally {
            System.clearProperty("ntv.google.account");
        }
    }

    /**
     * The horizontal list of the home row titled title, once the home screen shows it.
     */
    public static RecyclerView homeRow(MainActivity main, String title) {
        RecyclerView sections = main.findViewById(R.id.channel_recycler_view);
        RecyclerView[] row = new RecyclerView[1];
        AppTestCase.waitUntil("the home row " + title, () -> {
            for (int i = 0; i < sections.getChildCount(); i++) {
                View child = sections.getChildAt(i);
                TextView header = child.findViewById(R.id.header);
                if (header != null && header.getText().toString().equals(title)) {
                    row[0] = child.findViewById(R.id.horizontal_recycler_view);
                    return true;
                }
            }
            return false;
        });
        assertTrue(row[0].getAdapter() != null);
        return row[0];
    }

    /**
     * The address of the stream the player was given, or null. The player decodes nothing here,
     * so what it was handed is read from the player stand-in's fields.
     */
    public static String streamOf(SimpleExoPlayer player) {
        try {
            Field source = SimpleExoPlayer.class.getDeclaredField("mediaSource");
            source.setAccessible(true);
            Object media = source.get(player);
            if (media == null) {
                return null;
            }
            Field uri = media.getClass().getDeclaredField("uri");
            uri.setAccessible(true);
            return String.valueOf(uri.get(media));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs job and returns what the server printed on its console (its log) meanwhile; the
     * console still gets it.
     */
    public static String serverLog(Runnable job) {
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                log.write(b);
            }
        }, true));
        try {
            job.run();
        } finally {
            System.setOut(console);
        }
        return log.toString();
    }
}
