/*
 * Signs a guest in by mobile number through each operator's control on the login screen, with the
 * dialogs that follow. Ncell and SmartCell confirm the number and then an OTP that the in-process
 * server issued for it. NTC asks a registered number for its password, and lets a new number, or
 * one whose password is forgotten, set a password after the OTP. Each step reads the newest
 * dialog, so steps must run in the order the app opens them. `assertLoggedInAs` waits for the
 * login screen to finish and compares the stored user with the server's account.
 */
package com.dratatix.ntv.modules.login;

import static com.dratatix.ntv.modules.login.UserSteps.backToTheHomeTabsLiveTvRow;
import static com.dratatix.ntv.modules.login.UserSteps.enterCode;
import static com.dratatix.ntv.modules.login.UserSteps.nextDialog;
import static com.dratatix.ntv.modules.login.UserSteps.openLoginFromMoreTab;
import static com.dratatix.ntv.modules.login.UserSteps.snackbarText;
import static com.dratatix.ntv.modules.login.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.WindowManager;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.package_new_design.PackageNewDesignActivity;
import com.dratatix.ntv.modules.payment.Screen;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.Account;

import io.realm.Realm;

/**
 * J6, J7 and J8: the Ncell, SmartCell and NTC sign-ins by mobile number and OTP that LoginActivity
 * hosts, each opened by its operator's control on the login screen, reached as a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityOperatorTest extends AppTestCase {

    /**
     * Counts the calls to `freshNumber` across the class, so two calls in the same 10 ms still
     * give different numbers.
     */
    private static int numbers;

    @Test
    public void ncellNumberLogsInWithTheCodeSentToIt() {
        String phone = freshNumber("980");
        LoginActivity login = openLoginFromMoreTab();
        login.findViewById(R.id.login_ncell).performClick();

        // The code dialog is the one that follows the number dialog; `lastOtp` is the code the
        // server issued for this number.
        Dialog codeDialog = nextDialog(confirmNumber(phone));
        enterCode(codeDialog, server.lastOtp(phone));
        codeDialog.findViewById(R.id.login_dbtn_verify_code).performClick();

        assertLoggedInAs(login, phone, LinkConfig.LOGIN_NCELL);
    }

    @Test
    public void numberOfAnotherOperatorIsRefusedAndCanBeCorrected() {
        LoginActivity login = openLoginFromMoreTab();
        login.findViewById(R.id.login_ncell).performClick();

        // A number starting 984 is not accepted for the Ncell control.
        Dialog numberDialog = confirmNumber("9841234567");

        waitUntil("the refusal", () -> snackbarText(numberDialog) != null);
        assertEquals("Enter a valid Ncell mobile number.", snackbarText(numberDialog));
        // No new dialog opened after the refusal, so the number dialog is still the latest one.
        assertSame(numberDialog, ShadowDialog.getLatestDialog());
        // The number dialog does not carry `FLAG_NOT_TOUCHABLE`, so the user can still edit the
        // number and confirm it again.
        assertEquals(0, numberDialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void smartCellNumberLogsInWithTheCodeSentToIt() {
        String phone = freshNumber("961");
        LoginActivity login = openLoginFromMoreTab();
        login.findViewById(R.id.login_smartcell).performClick();

        Dialog codeDialog = nextDialog(confirmNumber(phone));
        enterCode(codeDialog, server.lastOtp(phone));
        codeDialog.findViewById(R.id.login_dbtn_verify_code).performClick();

        assertLoggedInAs(login, phone, LinkConfig.LOGIN_SMARTCELL);
    }

    @Test
    public void wrongNcellOrSmartCellCodeIsRefusedAndKeepsTheGuestForTheHomeTab() {
        // Each round launches a fresh shell and reaches the login from its More tab, so the two
        // operators' attempts don't share screens.
        for (int control : new int[]{R.id.login_ncell, R.id.login_smartcell}) {
            String phone = freshNumber(control == R.id.login_ncell ? "981" : "962");
            MainActivity main = launch().get();
            LoginActivity login = openLoginFromMoreTab(main);
            login.findViewById(control).performClick();

            Dialog codeDialog = nextDialog(confirmNumber(phone));
            // Picks a code certain to differ from the issued one: 654321 if the server sent
            // 123456, otherwise 123456.
            enterCode(codeDialog, server.lastOtp(phone).equals("123456") ? "654321" : "123456");
            codeDialog.findViewById(R.id.login_dbtn_verify_code).performClick();

            waitUntil("the refusal", () -> snackbarText(codeDialog) != null);
            assertEquals("The code is invalid or has expired.", snackbarText(codeDialog));
            assertFalse(login.isFinishing());
            // The stored user is still the guest after the refusal.
            assertEquals(LinkConfig.LOGIN_GUEST, RealmRead.findUser(Realm.getDefaultInstance()).getUserType());

            codeDialog.dismiss();
            // The dismissed dialog and the open login screen must not stop the return to the home
            // tab before the next round.
            backToTheHomeTabsLiveTvRow(login, main);
        }
    }

    @Test
    public void registeredNtcNumberLogsInWithItsPasswordAndReachesThePackages() {
        LoginActivity login = openLoginFromMoreTab();
        login.findViewById(R.id.login_ntc).performClick();

        // This number already has an account on the server, so the password dialog follows the
        // number rather than a code dialog.
        Dialog passwordDialog = nextDialog(confirmNumber("9851000004"));
        type(passwordDialog.getWindow().getDecorView(), R.id.ntc_password, "ntc-secret1");
        passwordDialog.findViewById(R.id.ntc_login).performClick();

        MainActivity main = assertLoggedInAs(login, "9851000004", LinkConfig.LOGIN_NTC);
        Screen.openMoreEntry(main, "Packages");
        // Fails unless the More tab's Packages entry started `PackageNewDesignActivity` for the
        // NTC user.
        follow(main, PackageNewDesignActivity.class);
    }

    @Test
    public void wrongNtcPasswordIsRefusedWithTheServersMessage() {
        LoginActivity login = openLoginFromMoreTab();
        login.findViewById(R.id.login_ntc).performClick();

        Dialog passwordDialog = nextDialog(confirmNumber("9851000004"));
        type(passwordDialog.getWindow().getDecorView(), R.id.ntc_password, "not-the-secret");
        passwordDialog.findViewById(R.id.ntc_login).performClick();

        waitUntil("the refusal", () -> snackbarText(passwordDialog) != null);
        assertEquals("The phone number or password is incorrect.", snackbarText(passwordDialog));
        assertFalse(login.isFinishing());
    }

    @Test
    public void newNtcNumberRegistersWithTheCodeAndAPassword() {
        String phone = freshNumber("986");
        LoginActivity login = openLoginFromMoreTab();
        login.findViewById(R.id.login_ntc).performClick();

        Dialog codeDialog = nextDialog(confirmNumber(phone));
        enterCode(codeDialog, server.lastOtp(phone));
        codeDialog.findViewById(R.id.login_dbtn_verify_code).performClick();
        // After a valid code for a new NTC number, the next dialog asks for the new password
        // twice.
        setNewPassword(nextDialog(codeDialog), "ntc-secret7");

        assertLoggedInAs(login, phone, LinkConfig.LOGIN_NTC);
        // The server's account for the new number holds the password typed in the dialog.
        assertEquals("ntc-secret7", server.user(phone).password);
    }

    @Test
    public void forgottenNtcPasswordIsResetWithTheCodeAndLogsIn() {
        // This test changes a seeded account's password on the server, so it holds the account in
        // order to restore it afterwards.
        Account hari = server.user("9851000004");
        try {
            LoginActivity login = openLoginFromMoreTab();
            login.findViewById(R.id.login_ntc).performClick();
            Dialog passwordDialog = nextDialog(confirmNumber("9851000004"));

            passwordDialog.findViewById(R.id.ntc_forgot).performClick();
            Dialog codeDialog = nextDialog(passwordDialog);
            enterCode(codeDialog, server.lastOtp("9851000004"));
            codeDialog.findViewById(R.id.login_dbtn_verify_code).performClick();
            setNewPassword(nextDialog(codeDialog), "ntc-secret2");

            assertLoggedInAs(login, "9851000004", LinkConfig.LOGIN_NTC);
            // The held account shows the password that the reset stored.
            assertEquals("ntc-secret2", hari.password);
        } finally {
            // Restores the seeded password, which the other NTC tests log in with.
            hari.password = "ntc-secret1";
        }
    }

    /** Types the number into the open number dialog and confirms it; returns that dialog. */
    private static Dialog confirmNumber(String phone) {
        // The newest dialog is the number dialog that the operator's control opened.
        Dialog numberDialog = ShadowDialog.getLatestDialog();
        type(numberDialog.getWindow().getDecorView(), R.id.phone_number, phone);
        numberDialog.findViewById(R.id.phone_confirm).performClick();
        return numberDialog;
    }

    private static void setNewPassword(Dialog dialog, String password) {
        type(dialog.getWindow().getDecorView(), R.id.new_pass, password);
        type(dialog.getWindow().getDecorView(), R.id.confirm_pass, password);
        dialog.findViewById(R.id.submit_btn).performClick();
    }

    /** The login screen went on to the main screen with the server's user of phone stored. */
    private static MainActivity assertLoggedInAs(LoginActivity login, String phone, String userType) {
        // `follow` reads the activity that the login screen started, so it waits until the login
        // screen is finishing.
        waitUntil("the login to finish", login::isFinishing);
        MainActivity main = follow(login, MainActivity.class).get();
        Account account = server.user(phone);
        assertNotNull(account);
        User user = RealmRead.findUser(Realm.getDefaultInstance());
        // The stored user's id must be the server's account id for that number, not the guest's.
        assertEquals(account.id, user.getUserId());
        assertTrue(user.isLoggedin());
        assertEquals(userType, user.getUserType());
        return main;
    }

    /** A ten-digit number with the operator's prefix that no test used before. */
    private static String freshNumber(String prefix) {
        // With a clock of 5_000_000_005 ms and the first call, 500_000_000 + 1 = 500_000_001, and
        // mod 10_000_000 that is 1. Padded to seven digits with prefix "980", that gives
        // "9800000001".
        return prefix + String.format("%07d", (System.currentTimeMillis() / 10 + ++numbers) % 10_000_000);
    }
}
