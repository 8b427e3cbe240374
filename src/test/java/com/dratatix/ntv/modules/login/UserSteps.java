package com.dratatix.ntv.modules.login;

import static com.dratatix.ntv.AppTestCase.follow;
import static com.dratatix.ntv.AppTestCase.launch;
import static com.dratatix.ntv.AppTestCase.waitUntil;
import static com.dratatix.ntv.modules.main.channels.Viewers.homeRow;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/**
 * What a user does on the sign-in screens, shared by their tests: reaching the login screen as a
 * guest, tapping a list row, typing a code into the six boxes, reading a snackbar.
 */
public final class UserSteps {

    private UserSteps() {
    }

    /** The app from its launcher as a guest, the More tab, its Login entry. */
    public static LoginActivity openLoginFromMoreTab() {
        return openLoginFromMoreTab(launch().get());
    }

    /** The More tab of the guest's shell, its Login entry. */
    public static LoginActivity openLoginFromMoreTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigaion)).setSelectedItemId(R.id.navigation_more);
        waitUntil("the More tab", () -> main.findViewById(R.id.menu_list) != null);
        RecyclerView menu = main.findViewById(R.id.menu_list);
        waitUntil("the More menu", () -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 5);
        tapRow(menu, 4);
        return follow(main, LoginActivity.class).get();
    }

    /**
     * Leaves the login screen by back, taps the shell's Home tab and asserts that its Live TV row
     * starts with NTV, which the home tab reads through the stored user.
     */
    public static void backToTheHomeTabsLiveTvRow(LoginActivity login, MainActivity main) {
        login.onBackPressed();
        main.findViewById(R.id.navigation_home).performClick();
        waitUntil("the home tab", () -> main.findViewById(R.id.channel_recycler_view) != null);
        assertEquals("NTV", ((TextView) homeRow(main, "Live TV").findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString());
    }

    /**
     * Logs in the number by its operator's code, through the login screen's Ncell or SmartCell
     * control and dialogs, and returns once the login screen has gone on.
     */
    public static void logInWithOperatorNumber(ApiServer server, String phone, boolean smartCell) {
        LoginActivity login = openLoginFromMoreTab();
        login.findViewById(smartCell ? R.id.login_smartcell : R.id.login_ncell).performClick();
        Dialog numberDialog = ShadowDialog.getLatestDialog();
        type(numberDialog.getWindow().getDecorView(), R.id.phone_number, phone);
        numberDialog.findViewById(R.id.phone_confirm).performClick();
        Dialog codeDialog = nextDialog(numberDialog);
        enterCode(codeDialog, server.lastOtp(phone));
        codeDialog.findViewById(R.id.login_dbtn_verify_code).performClick();
        waitUntil("the login to finish", login::isFinishing);
    }

    /** A finger down and up on the row at position, as a list's item-click listener sees taps. */
    public static void tapRow(RecyclerView list, int position) {
        waitUntil("row " + position, () -> list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Types the digits of code into the six boxes of a code dialog. */
    public static void enterCode(Dialog dialog, String code) {
        int[] boxes = {R.id.edit_text_one, R.id.edit_text_two, R.id.edit_text_three, R.id.edit_text_fourth, R.id.edit_text_fifth, R.id.edit_text_sixth};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) dialog.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The text of the snackbar shown in the window of root, or null. */
    public static String snackbarText(View root) {
        TextView text = root.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Whether a snackbar with text is shown in the window of root. */
    public static boolean showsSnackbar(View root, String text) {
        if (root instanceof TextView && root.getId() == R.id.snackbar_text) {
            return text.equals(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsSnackbar(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String snackbarText(Dialog dialog) {
        return snackbarText(dialog.getWindow().getDecorView());
    }

    /** Waits for a dialog other than the one shown last before, and returns it. */
    public static Dialog nextDialog(Dialog before) {
        waitUntil("a new dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }
}
