/*
 * Drives the package purchase screen reached from the More tab's Packages entry, with the two
 * package pages the server lists for an operator user, and checks each way of paying. Each test
 * signs in with SignIn.ncell, in some tests with a wallet balance, and opens the screen through
 * openPackages. It then taps a price on a page and works through the dialogs that ShadowDialog
 * reports as the latest. Wallet purchases are checked against both the server's balance and the
 * one stored in Realm, and a local refusal against the server log. SIM billing and Prabhu Pay each
 * run a code dialog and end unpaid.
 */
package com.dratatix.ntv.modules.package_new_design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.payment.Screen;
import com.dratatix.ntv.modules.payment.ServerLog;
import com.dratatix.ntv.modules.payment.SignIn;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ChannelPackageNewSubFragmentTest extends AppTestCase {

    /** The package tabs as the More tab's Packages entry opens them for an operator's user. */
    private static PackageNewDesignActivity openPackages() {
        MainActivity main = launch().get();
        Screen.openMoreEntry(main, "Packages");
        PackageNewDesignActivity packages = follow(main, PackageNewDesignActivity.class).get();
        // The wait needs exactly two fragments, one per package tab. page indexes into this same
        // list, so tabs 0 and 1 follow the fragment manager's order.
        waitUntil("the package pages", () -> packages.getSupportFragmentManager().getFragments().size() == 2);
        return packages;
    }

    private static View page(PackageNewDesignActivity packages, int tab) {
        return packages.getSupportFragmentManager().getFragments().get(tab).getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a price of the page and pays from the wallet: the confirm dialog with the coupon field. */
    private static Dialog payFromWallet(View page, int priceButton) {
        page.findViewById(priceButton).performClick();
        // The price tap opens the payment choice dialog. Its prabhu_credit entry opens the wallet
        // confirm dialog, which is then the latest one returned.
        ShadowDialog.getLatestDialog().findViewById(R.id.prabhu_credit).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String storedBalance() {
        // The stored balance is a string, so callers parse it before comparing it with numbers.
        return RealmRead.findUser(Realm.getDefaultInstance()).getUserBalance();
    }

    @Test
    public void packagesAndPricesComeFromTheServer() {
        SignIn.ncell(server);
        PackageNewDesignActivity packages = openPackages();

        TabLayout tabs = packages.findViewById(R.id.package_tabs);
        assertEquals("Sports and Movies", tabs.getTabAt(0).getText().toString());
        assertEquals("Family", tabs.getTabAt(1).getText().toString());
        View sports = page(packages, 0);
        assertEquals("Cinema Max and Sports One in HD", text(sports, R.id.package_description));
        assertEquals("299.00", text(sports, R.id.pg_price_week));
        assertEquals("799.00", text(sports, R.id.pg_price_month));
        View family = page(packages, 1);
        assertEquals("20.00", text(family, R.id.pg_price_day));
        // The day suffix text begins with a space, and the assertion requires it exactly.
        assertEquals(" / day", text(family, R.id.pg_text_day));
        assertEquals("110.00", text(family, R.id.pg_price_week));
        assertEquals("350.00", text(family, R.id.pg_price_month));

        sports.findViewById(R.id.btn_view_channel).performClick();
        RecyclerView channels = ShadowDialog.getLatestDialog().findViewById(R.id.view_recycler_channel);
        // Each call looks for a channel row by its title in the dialog's list; the returned value
        // is not used.
        Screen.row(channels, R.id.tvTitle, "Cinema Max");
        Screen.row(channels, R.id.tvTitle, "Sports One");
    }

    @Test
    public void walletWithoutBalanceIsRefusedBeforeAnythingIsSent() {
        SignIn.ncell(server);
        PackageNewDesignActivity packages = openPackages();
        // The mark is taken after the screen is open, so only requests from the confirm tap onward
        // are checked against the purchase URL.
        int logMark = ServerLog.mark();

        payFromWallet(page(packages, 0), R.id.txt_subscribe_week).findViewById(R.id.copun_confirm).performClick();

        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertEquals("Insufficient Balance", ((TextView) refusal.findViewById(R.id.alertTitle)).getText().toString());
        // With no balance the refusal is local: the Insufficient Balance alert shows and no
        // purchase request appears in the log.
        assertFalse(ServerLog.since(logMark).contains("/api/purchase/channel/package"));
    }

    @Test
    public void walletPurchaseBeyondTheServersBalanceIsRefusedWithItsMessage() {
        User user = SignIn.ncell(server, 500);
        PackageNewDesignActivity packages = openPackages();
        // The balance was spent elsewhere after this log-in; the stored one is out of date.
        server.user(user.getTelephone()).balance = 0;

        payFromWallet(page(packages, 0), R.id.txt_subscribe_week).findViewById(R.id.copun_confirm).performClick();

        // Here the stored 500 is out of date, so the refusal comes from the server. The toast
        // carries its message with the price 299.00 and the server balance 0.00.
        waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Insufficient balance. This costs Rs 299.00 and your balance is Rs 0.00. Please top up your wallet.",
                ShadowToast.getTextOfLatestToast());
        assertEquals("Sports and Movies", text(page(packages, 0), R.id.package_names));
        // After the refusal the week button stays enabled, so the purchase can be tried again.
        assertTrue(page(packages, 0).findViewById(R.id.txt_subscribe_week).isEnabled());
    }

    @Test
    public void creditedWalletBuysThePackage() {
        User user = SignIn.ncell(server, 500);
        PackageNewDesignActivity packages = openPackages();
        View family = page(packages, 1);

        payFromWallet(family, R.id.txt_subscribe_week).findViewById(R.id.copun_confirm).performClick();

        assertTrue(Screen.awaitSnackbar(family).startsWith("You bought Family for Rs 110.00."));
        assertEquals("Bought", text(family, R.id.txt_subscribe_week));
        assertFalse(family.findViewById(R.id.txt_subscribe_week).isEnabled());
        assertEquals(View.INVISIBLE, family.findViewById(R.id.txt_subscribe_month).getVisibility());
        assertEquals(View.VISIBLE, family.findViewById(R.id.linear_expiry_date).getVisibility());
        // 500 minus Family's weekly 110.00 leaves 390 on the server, and the stored user must
        // match it.
        assertEquals(390.0, server.user(user.getTelephone()).balance, 0.001);
        assertEquals(390.0, Double.parseDouble(storedBalance()), 0.001);
        // Leaving the packages after a purchase reloads the home with it.
        packages.onBackPressed();
        follow(packages, MainActivity.class);
    }

    @Test
    public void couponLowersThePriceTheWalletIsCharged() {
        User user = SignIn.ncell(server, 500);
        PackageNewDesignActivity packages = openPackages();
        Dialog confirm = payFromWallet(page(packages, 0), R.id.txt_subscribe_week);

        ((EditText) confirm.findViewById(R.id.edit_redeem)).setText("NOPE");
        confirm.findViewById(R.id.reedem_button).performClick();
        assertEquals("The coupon code NOPE is not valid.", Screen.awaitSnackbar(confirm.findViewById(R.id.copun_confirm)));

        ((EditText) confirm.findViewById(R.id.edit_redeem)).setText("WELCOME10");
        confirm.findViewById(R.id.reedem_button).performClick();
        waitUntil("the discount", () -> confirm.findViewById(R.id.saved_packageg_amount).getVisibility() == View.VISIBLE);
        // The saving shown, 29.9, is 10 percent of 299.00. The wallet is then charged 299.00 -
        // 29.9 = 269.1, leaving 500 - 269.1 = 230.9.
        assertEquals("Save NRs 29.9", ((TextView) confirm.findViewById(R.id.saved_packageg_amount)).getText().toString());
        confirm.findViewById(R.id.copun_confirm).performClick();

        // Waits on the server's balance, not the screen; the charge counts as done once the
        // balance drops below the starting 500.
        waitUntil("the purchase", () -> server.user(user.getTelephone()).balance < 500);
        assertEquals(230.9, server.user(user.getTelephone()).balance, 0.001);
    }

    @Test
    public void autoRenewalIsOfferedOnlyOnTheSimBalance() {
        SignIn.ncell(server, 500);
        PackageNewDesignActivity packages = openPackages();
        View sports = page(packages, 0);

        ((SwitchCompat) sports.findViewById(R.id.package_switchButton)).setChecked(true);
        // Auto renewal is switched on before the price is tapped. Choosing the wallet must then be
        // refused with a toast, and the payment dialog must stay open.
        sports.findViewById(R.id.txt_subscribe_week).performClick();
        Dialog payment = ShadowDialog.getLatestDialog();
        payment.findViewById(R.id.prabhu_credit).performClick();

        assertEquals("Auto Renewal is only available through SIM Balance.", ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isShowing());
    }

    @Test
    public void ncellSimBillingAnswersUnpaid() {
        User user = SignIn.ncell(server);
        PackageNewDesignActivity packages = openPackages();

        page(packages, 0).findViewById(R.id.txt_subscribe_week).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ncell_pay).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The SIM route asks for confirmation first and then opens a code dialog. The verify
        // button's presence marks it as the latest dialog.
        waitUntil("the code dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.login_dbtn_verify_code) != null);
        Dialog code = ShadowDialog.getLatestDialog();
        String otp = server.lastOtp(user.getTelephone());
        // Each of the six boxes takes one character of the code the server last sent to that
        // number, in order.
        int[] boxes = {R.id.edit_text_one, R.id.edit_text_two, R.id.edit_text_three, R.id.edit_text_fourth, R.id.edit_text_fifth, R.id.edit_text_sixth};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) code.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        code.findViewById(R.id.login_dbtn_verify_code).performClick();

        assertEquals("Payment not completed: Ncell SIM billing did not confirm the payment. Nothing was charged.",
                Screen.awaitSnackbar(code.findViewById(R.id.login_dbtn_verify_code)));
        // Nothing on the page changes after the refusal: the same price, and the week button still
        // enabled.
        assertEquals("299.00", text(page(packages, 0), R.id.pg_price_week));
        assertTrue(page(packages, 0).findViewById(R.id.txt_subscribe_week).isEnabled());
    }

    @Test
    public void prabhuPayAnswersUnpaid() {
        SignIn.ncell(server);
        PackageNewDesignActivity packages = openPackages();

        page(packages, 1).findViewById(R.id.txt_subscribe_week).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.prabhu_pay).performClick();
        Dialog prabhu = ShadowDialog.getLatestDialog();
        // The Prabhu dialog is prefilled with Family's weekly price.
        assertEquals("110.00", ((EditText) prabhu.findViewById(R.id.prabhu_amount)).getText().toString());
        ((EditText) prabhu.findViewById(R.id.prabhu_mobile)).setText("9841000099");
        prabhu.findViewById(R.id.submit_button).performClick();
        waitUntil("the code dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.edit_text_fourth) != null);
        Dialog code = ShadowDialog.getLatestDialog();
        String otp = server.lastOtp("9841000099");
        // This code dialog has four boxes, so only the first four characters of the code are
        // entered.
        int[] boxes = {R.id.edit_text_one, R.id.edit_text_two, R.id.edit_text_three, R.id.edit_text_fourth};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) code.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        code.findViewById(R.id.submit_button).performClick();

        assertEquals("Payment not completed: Prabhu Pay did not confirm the payment. Nothing was charged.",
                Screen.awaitSnackbar(code.findViewById(R.id.submit_button)));
        // The code dialog stays open after the refusal.
        assertTrue(code.isShowing());
    }
}
