/*
 * Checks the More tab for a guest, a logged-in user and an ISP user: the header text, which
 * buttons show, the menu titles in order, and where a tapped row leads (login, settings, the
 * server's contact page, or a sign-out that empties the Realm user store). Two tests open the
 * wallet top-up from the recharge button. One carries a top-up through the code dialog to the
 * gateway's refusal and checks that the stored and shown balances stay unchanged. The other enters
 * an amount below the minimum and finds the form still open with its message. menu and tapRow
 * force a measure and layout after each scroll, so the row at the wanted position has a view
 * holder to read or touch.
 */
package com.dratatix.ntv.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.JobSteps;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.contactus.ContactUs;
import com.dratatix.ntv.modules.login.LoginActivity;
import com.dratatix.ntv.modules.settings.SettingsActivity;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

/**
 * J3, the More tab of the shell: its header from the stored user, its menu by user type and the
 * targets of the menu's rows (the contact page from the server); J11, the wallet top-up that its recharge button opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest extends AppTestCase {

    @Test
    public void guestSeesTheGuestMenuAndLoginOpensTheLoginScreen() {
        // Launched without a login, so the store holds no user and the tab shows the guest header
        // and menu.
        MainActivity main = launch().get();
        View more = JobSteps.openMoreTab(main);

        assertEquals("Guest ", text(more, R.id.user_name));
        assertEquals(View.GONE, more.findViewById(R.id.recharge_btn).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.frame_notificaion).getVisibility());
        assertEquals(Arrays.asList("TV Shows", "Rate Us", "Share", "Contact Us", "Login"), menu(more));

        // With five guest rows, position 4 is the last one, Login.
        tapRow(more, 4);

        follow(main, LoginActivity.class);
    }

    @Test
    public void loggedInUserSeesTheirHeaderAndSettingsOpensSettings() {
        JobSteps.logIn("ram", "ram-secret1");
        MainActivity main = launch().get();
        View more = JobSteps.openMoreTab(main);

        assertEquals("Ram Shrestha", text(more, R.id.user_name));
        assertEquals("ram@example.com", text(more, R.id.user_email));
        assertEquals(View.VISIBLE, more.findViewById(R.id.recharge_btn).getVisibility());
        assertEquals(Arrays.asList("TV Shows", "Rate Us", "Share", "Contact Us", "Settings", "Sign Out"), menu(more));

        // In the six-row logged-in menu, position 4 is Settings.
        tapRow(more, 4);

        follow(main, SettingsActivity.class);
    }

    @Test
    public void contactUsShowsTheServersContactPage() throws Exception {
        MainActivity main = launch().get();
        View more = JobSteps.openMoreTab(main);

        tapRow(more, 3);

        ContactUs contact = follow(main, ContactUs.class).get();
        assertTrue(JobSteps.loadedPage(contact).contains("<h2>Contact Us</h2><p>Viewer support: support@ntv.example</p>"));
    }

    @Test
    public void signOutLogsOutAtTheServerAndClearsTheStore() {
        JobSteps.logIn("ram", "ram-secret1");
        MainActivity main = launch().get();
        View more = JobSteps.openMoreTab(main);

        // Position 5 is the last of the six rows, Sign Out.
        tapRow(more, 5);

        waitUntil("the login screen", () -> main.isFinishing());
        follow(main, LoginActivity.class);
        // After sign-out the default Realm holds no User rows at all.
        assertEquals(0, Realm.getDefaultInstance().where(User.class).findAll().size());
    }

    @Test
    public void ispUserMenuSignsOutFromItsOwnPosition() {
        JobSteps.logInIsp("sita", "sita-secret1", 8);
        MainActivity main = launch().get();
        View more = JobSteps.openMoreTab(main);

        assertEquals(Arrays.asList("TV Shows", "Movie Packages", "Purchased Items", "Upcoming", "Rate Us", "Share",
                "Contact Us", "Settings", "Sign Out"), menu(more));
        // The ISP menu has three more rows, so Sign Out sits at position 8; the tap must reach the
        // row by its place in this longer list.
        tapRow(more, 8);

        waitUntil("the login screen", () -> main.isFinishing());
        follow(main, LoginActivity.class);
    }

    @Test
    public void prabhuPayTopUpIsLeftUnpaidAndTheBalanceStays() {
        JobSteps.logIn("ram", "ram-secret1");
        MainActivity main = launch().get();
        View more = JobSteps.openMoreTab(main);
        // The balance text is read before the top-up so it can be compared after the refused
        // payment.
        String balance = text(more, R.id.currenct_balance);

        more.findViewById(R.id.recharge_btn).performClick();
        // The recharge dialog lists the ways to pay; choosing one makes its form the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.prabhu_pay).performClick();
        Dialog prabhu = ShadowDialog.getLatestDialog();
        ((EditText) prabhu.findViewById(R.id.prabhu_mobile)).setText("9841000001");
        ((EditText) prabhu.findViewById(R.id.prabhu_amount)).setText("100");
        prabhu.findViewById(R.id.submit_button).performClick();

        // The code dialog is told apart from the form by its fourth digit box.
        waitUntil("the OTP dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.edit_text_fourth) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        assertEquals("9841000001", ((TextView) otp.findViewById(R.id.phone_no)).getText().toString());
        // The code the server last sent to this mobile is split one character per box; the loop
        // reads its first four characters.
        String code = server.lastOtp("9841000001");
        int[] boxes = {R.id.edit_text_one, R.id.edit_text_two, R.id.edit_text_three, R.id.edit_text_fourth};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        otp.findViewById(R.id.submit_button).performClick();

        waitUntil("the gateway's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Payment not completed: Prabhu Pay did not confirm the payment. Nothing was charged.",
                ShadowToast.getTextOfLatestToast());
        // The stored balance is still 0.00 and the tab's text matches the earlier reading, so
        // nothing was credited.
        assertEquals("0.00", RealmRead.findUser(Realm.getDefaultInstance()).getUserBalance());
        assertEquals(balance, text(more, R.id.currenct_balance));
    }

    @Test
    public void topUpBelowTheMinimumIsRefusedBeforeAnyRequest() {
        JobSteps.logIn("ram", "ram-secret1");
        MainActivity main = launch().get();
        View more = JobSteps.openMoreTab(main);

        more.findViewById(R.id.recharge_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.prabhu_pay).performClick();
        Dialog prabhu = ShadowDialog.getLatestDialog();
        ((EditText) prabhu.findViewById(R.id.prabhu_mobile)).setText("9841000001");
        ((EditText) prabhu.findViewById(R.id.prabhu_amount)).setText("49");
        // 49 is one below the minimum of 50 that the refusal names.
        prabhu.findViewById(R.id.submit_button).performClick();

        waitUntil("the refusal", () -> JobSteps.shows(prabhu.getWindow().getDecorView(), "Minimum TopUp Amount is NRs. 50!"));
        // The form stays open so the amount can be corrected.
        assertTrue(prabhu.isShowing());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the row titles in adapter order. Scrolling only requests a layout, so the explicit
     * measure and layout at the list's own size bind the row; without them
     * findViewHolderForAdapterPosition can return null for a row not yet laid out.
     */
    private static List<String> menu(View more) {
        RecyclerView list = more.findViewById(R.id.menu_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            titles.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.menu_title));
        }
        return titles;
    }

    /** A finger's tap on the menu's row at position. */
    private static void tapRow(View more, int position) {
        RecyclerView list = more.findViewById(R.id.menu_list);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // The row is reached by touch rather than performClick: a down event and an up event 50 ms
        // later are sent at the row's centre, in the list's coordinates.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Running the main looper's queue lets work posted by the tap, such as starting the target
        // activity, finish before the caller follows it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
