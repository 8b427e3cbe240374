package com.dratatix.ntv.modules.payment;

import static com.dratatix.ntv.AppTestCase.waitUntil;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.main.MainActivity;

/**
 * What a user sees and taps, for the payment and voting tests: snack bars, and list rows found by
 * their text.
 */
public final class Screen {

    private Screen() {
    }

    /** The text of the snack bar shown now in the window of root (an activity's or a dialog's), or null. */
    public static String snackbar(View root) {
        TextView text = find(root.getRootView(), R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Waits for a snack bar in the activity and gives its text. */
    public static String awaitSnackbar(Activity activity) {
        return awaitSnackbar(activity.getWindow().getDecorView());
    }

    /** Waits for a snack bar in the window of root and gives its text. */
    public static String awaitSnackbar(View root) {
        waitUntil("a snack bar", () -> snackbar(root) != null);
        return snackbar(root);
    }

    /** Waits until the list shows a row whose view textId reads text, and gives that row. */
    public static View row(RecyclerView list, int textId, String text) {
        View[] found = new View[1];
        waitUntil("a row reading " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(textId);
                if (view != null && view.getText().toString().equals(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A finger's tap on a list row, for lists that take taps from touches, not clicks. */
    public static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the More tab of the app's shell and taps its menu entry that reads title. */
    public static void openMoreEntry(MainActivity main, String title) {
        main.findViewById(R.id.navigation_more).performClick();
        waitUntil("the More menu", () -> main.findViewById(R.id.menu_list) != null);
        RecyclerView menu = main.findViewById(R.id.menu_list);
        tap(menu, row(menu, R.id.menu_title, title));
    }

    private static TextView find(View view, int id) {
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
