package com.dratatix.ntv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dratatix.ntv.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import timber.log.Timber;

/**
 * Small static helpers shared by the screens.
 */
public class Utils {

    /**
     * Downloads and decodes an image. Blocks, so it must run off the main thread. Returns null when
     * the image cannot be fetched or decoded.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * A short snackbar in the app's colours, with no text yet: callers set it and show it.
     */
    public static Snackbar initializeSnackBar(View view) {
        Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(view.getResources().getColor(R.color.white));
        snackbarView.setBackgroundColor(view.getResources().getColor(R.color.snackBarBG));
        return snackbar;
    }

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour on; 61000 gives "1:01".
     */
    public static String formatMillis(int millis) {
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    public static Point getDisplaySize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    public static boolean isOrientationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * HTML to styled text, for Android N (API 24) and later.
     */
    public static CharSequence stripHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * HTML to styled text, for versions before Android N.
     */
    public static CharSequence replaceHtml(String html) {
        return Html.fromHtml(html);
    }

    /**
     * Names this device; the voting requests send it as device_id.
     */
    public static String fetchDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.ID;
    }
}
