package com.dratatix.ntv.modules.ncell.ncelllogin.ncellpackage;

import static com.dratatix.ntv.modules.login.UserSteps.enterCode;
import static com.dratatix.ntv.modules.login.UserSteps.logInWithOperatorNumber;
import static com.dratatix.ntv.modules.login.UserSteps.nextDialog;
import static com.dratatix.ntv.modules.login.UserSteps.showsSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.ncell.NcellChannelPackage;
import com.dratatix.ntv.modules.ncell.ncelllogin.NcellPackageActivity;
import com.dratatix.ntv.modules.smartcell.smartcell_package.SmartCellChannelPackageDataModel;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

import java.time.Duration;

/**
 * J11: buying a channel package over the operator SIM on a NcellChannelPackageSubFragment page.
 * The user logs in by number through the login screen first (UserSteps). Nothing in the app opens
 * NcellPackageActivity but the page itself after a purchase, so the SmartCell test starts it as
 * that page does; it lists packages for SmartCell users only, so the Ncell test hosts the page as
 * NcellPackageActivity does, with the server's package list. Operator billing answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class NcellChannelPackageSubFragmentTest extends AppTestCase {

    private static int numbers;

    @Test
    public void smartCellPurchaseIsConfirmedByCodeButBillingLeavesItUnpaid() {
        String phone = freshNumber("988");
        logInWithOperatorNumber(server, phone, true);
        NcellPackageActivity packages = Robolectric.buildActivity(NcellPackageActivity.class).setup().get();
        ViewPager pager = packages.findViewById(R.id.ncell_package_viewpager);
        waitUntil("the packages", () -> pager.getAdapter() != null && packages.findViewById(R.id.package_name_tv) != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Sports and Movies", text(packages, R.id.package_name_tv));
        assertEquals("Weekly Pack", text(packages, R.id.type1));

        buyFirstPrice(packages, phone, "Payment not completed: SmartCell SIM billing did not confirm the payment. Nothing was charged.");
    }

    @Test
    public void ncellPurchaseIsConfirmedByCodeButBillingLeavesItUnpaid() {
        String phone = freshNumber("981");
        logInWithOperatorNumber(server, phone, false);
        NcellChannelPackage list = packageList();
        Bundle arguments = new Bundle();
        arguments.putParcelable("channelpackagedata", list);
        arguments.putInt("tabPos", 1);
        NcellChannelPackageSubFragment page = new NcellChannelPackageSubFragment();
        page.setArguments(arguments);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals("Family", text(host, R.id.package_name_tv));
        assertEquals("Daily", text(host, R.id.type1));

        buyFirstPrice(host, phone, "Payment not completed: Ncell SIM billing did not confirm the payment. Nothing was charged.");
    }

    /** Buy, the first price, the code sent to the number; the refusal shows in the code dialog. */
    private static void buyFirstPrice(Activity activity, String phone, String refusal) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the login's redirect, already followed
        }
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.buy).performClick();
        AlertDialog buyDialog = (AlertDialog) nextDialog(before);
        buyDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog codeDialog = nextDialog(buyDialog);
        assertEquals("+977 " + phone, ((TextView) codeDialog.findViewById(R.id.phone_no_static)).getText().toString());
        enterCode(codeDialog, server.lastOtp(phone));
        codeDialog.findViewById(R.id.login_dbtn_verify_code).performClick();

        waitUntil("the refusal", () -> showsSnackbar(codeDialog.getWindow().getDecorView(), refusal));
        assertEquals(View.GONE, codeDialog.findViewById(R.id.progress_ncell_verify).getVisibility());
        assertFalse(RealmRead.findUser(Realm.getDefaultInstance()).getPremium());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buy).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The channel packages as the server lists them to the stored user. */
    private static NcellChannelPackage packageList() {
        String token = RealmRead.findUser(Realm.getDefaultInstance()).getToken();
        LiveData<NcellChannelPackage> list = SmartCellChannelPackageDataModel.getInstance().smartCellChannelPackageLiveData("Bearer " + token);
        waitUntil("the package list", () -> list.getValue() != null);
        return list.getValue();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A ten-digit number with the operator's prefix that no test used before. */
    private static String freshNumber(String prefix) {
        return prefix + String.format("%07d", (System.currentTimeMillis() / 10 + ++numbers) % 10_000_000);
    }
}
