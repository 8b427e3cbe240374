/*
 * Builds the NTC dialogs and passes what the user enters to the listeners. Each show method
 * creates a Dialog, validates input on its buttons and then calls one listener field. It hands
 * over the dialog's content view and a progress bar, and often the dialog, so the screen can show
 * messages, hide progress and dismiss. The login path runs showPhoneNumberDialog, then
 * showPasswordDialog or a code, then showOtpDialog with a type, then showNewPasswordDialog with
 * that type. The package path uses showOtpDialogPackage with its own confirm and resend listeners.
 * Phone and code layouts come from NcellDialog's shared helpers. A listener must be set before its
 * button is pressed; the resend in showOtpDialog is the only place that checks for null.
 */
package com.dratatix.ntv.modules.ntc;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.ntc.NtcOTP;
import com.dratatix.ntv.entity.ntc.NtcOtpResponse;
import com.dratatix.ntv.entity.ntc.NtcOtpVerifyResponse;
import com.dratatix.ntv.entity.ntc.NtcPhoneNumber;
import com.dratatix.ntv.modules.ncell.ncelllogin.NcellDialog;

import java.util.ArrayList;

/**
 * The NTC dialogs: number, password of a registered number, code, and new password after a code
 * for registering ("register") or resetting the password ("forgot"). They only collect what the
 * user types and hand it, with the dialog's view for messages, to the listener set by the screen,
 * which sends the requests.
 */
public class NtcDialog {

    /**
     * Called from the phone dialog and, when no forgot-password listener is set, from the code
     * dialog's resend.
     */
    public interface NtcPhoneNumberConfirmListener {
        void onNtcPhoneNumberConfirm(View view, NtcPhoneNumber ntcPhoneNumber, ProgressBar progressBar, Dialog dialog);
    }

    /**
     * Gets the number shown in the dialog and a non-empty password; no Dialog is passed.
     */
    public interface NtcPasswordConfirmListener {
        void onNtcPasswordConfirm(View view, String phoneNumber, String password, ProgressBar progressBar);
    }

    /**
     * Called from the password dialog's forgot link and, when set, from the code dialog's resend.
     */
    public interface NtcForgotPasswordListener {
        void onNtcForgotPassword(View view, NtcPhoneNumber ntcPhoneNumber, ProgressBar progressBar, Dialog dialog);
    }

    /**
     * type is the one showOtpDialog was given.
     */
    public interface NtcOtpConfirmListener {
        void onNtcOtpConfirm(View view, NtcOTP ntcOTP, ProgressBar progressBar, Dialog dialog, String type);
    }

    /**
     * hashCode is the one the code check returned; the register and reset calls send it.
     */
    public interface NtcNewPasswordConfirmListener {
        void onNtcNewPasswordConfirm(View view, Dialog dialog, String hashCode, String password, String confirmPassword, ProgressBar progressBar, String type);
    }

    /**
     * The package details come back as they were given to showOtpDialogPackage; the number and
     * the transaction travel in ntcOTP.
     */
    public interface NtcOtpConfirmListenerPackage {
        void onNtcOtpConfirmPackage(Dialog dialog, NtcOTP ntcOTP, String packageType, String durationType, String phoneNumber, String renewalFlag, View rootView, ProgressBar progressBar);
    }

    /**
     * position and the package fields come back exactly as showOtpDialogPackage received them.
     */
    public interface NtcPhoneNumberResendConfirmListener {
        void onNtcPhoneNumberResendConfirmListener(String phoneNumber, int position, String packageType, String durationType, String renewalFlag);
    }

    /**
     * Each field holds at most one listener; calling a setter again replaces it. All are null
     * until set.
     */
    private NtcPhoneNumberConfirmListener phoneNumberConfirmListener;
    private NtcPasswordConfirmListener passwordConfirmListener;
    private NtcForgotPasswordListener forgotPasswordListener;
    private NtcOtpConfirmListener otpConfirmListener;
    private NtcNewPasswordConfirmListener newPasswordConfirmListener;
    private NtcOtpConfirmListenerPackage otpConfirmListenerPackage;
    private NtcPhoneNumberResendConfirmListener phoneNumberResendConfirmListener;

    public void setOnNtcPhoneNumberConfirmListner(NtcPhoneNumberConfirmListener listener) {
        this.phoneNumberConfirmListener = listener;
    }

    public void setOnNtcPasswordConfirmListener(NtcPasswordConfirmListener listener) {
        this.passwordConfirmListener = listener;
    }

    public void setOnNtcForgotPasswordListener(NtcForgotPasswordListener listener) {
        this.forgotPasswordListener = listener;
    }

    public void setOnNtcOtpConfirmListner(NtcOtpConfirmListener listener) {
        this.otpConfirmListener = listener;
    }

    public void setOnNtcNewPasswordConfirmListener(NtcNewPasswordConfirmListener listener) {
        this.newPasswordConfirmListener = listener;
    }

    public void setOnNtcOtpConfirmPackageListner(NtcOtpConfirmListenerPackage listener) {
        this.otpConfirmListenerPackage = listener;
    }

    public void setOnPhoneNumberResendConfirmListener(NtcPhoneNumberResendConfirmListener listener) {
        this.phoneNumberResendConfirmListener = listener;
    }

    public void showPhoneNumberDialog(Activity activity) {
        // NcellDialog builds the dialog with this title and reports the typed number through the
        // callback.
        Dialog dialog = NcellDialog.setUpPhoneNumberDialog(activity, "Enter your NTC number", new NcellDialog.PhoneNumberTypedListener() {
            @Override
            public void onPhoneNumberTyped(Dialog dialog, String phone, ProgressBar progressBar) {
                // The content view is looked up at click time, so messages land in the dialog that
                // is still open.
                phoneNumberConfirmListener.onNtcPhoneNumberConfirm(dialog.findViewById(android.R.id.content), ntcPhoneNumber(phone), progressBar, dialog);
            }
        });
        ((Button) dialog.findViewById(R.id.phone_confirm)).setText("Continue");
        dialog.show();
    }

    /**
     * Asks a registered number for its password, or sends it to the forgot-password code.
     */
    public void showPasswordDialog(Activity activity, NtcOtpResponse ntcOtpResponse) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_ntc_password);
        // Must follow setContentView; the width fills the screen and the height wraps the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final String phone = ntcOtpResponse.getPhone_number();
        TextView phoneLabel = dialog.findViewById(R.id.ntc_phone);
        final EditText passwordField = dialog.findViewById(R.id.ntc_password);
        Button login = dialog.findViewById(R.id.ntc_login);
        TextView forgot = dialog.findViewById(R.id.ntc_forgot);
        final ProgressBar progressBar = dialog.findViewById(R.id.ntc_progress);
        ImageView cancel = dialog.findViewById(R.id.ntc_cancel);
        final View rootView = dialog.findViewById(android.R.id.content);
        // The "+977 " prefix only goes on the label; listeners get the number as it came in
        // ntcOtpResponse.
        phoneLabel.setText("+977 " + phone);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordField.getText().toString();
                // Only an empty string is refused; a password of spaces passes on to the listener.
                if (password.isEmpty()) {
                    passwordField.setError("Field cannot be empty");
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                passwordConfirmListener.onNtcPasswordConfirm(rootView, phone, password, progressBar);
            }
        });
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                forgotPasswordListener.onNtcForgotPassword(rootView, ntcPhoneNumber(phone), progressBar, dialog);
            }
        });
        dialog.show();
    }

    /**
     * Asks for the code of ntcOtpResponse's transaction. progressBar is the caller's bar of the code
     * request; it is hidden here. Resend asks for a new code through the forgot-password listener
     * when one is set, else through the number listener.
     */
    public void showOtpDialog(Activity activity, final NtcOtpResponse ntcOtpResponse, ProgressBar progressBar, final String type) {
        // Hides the bar of the step that asked for the code, such as the phone dialog's bar,
        // before this dialog opens.
        progressBar.setVisibility(View.GONE);
        final String phone = ntcOtpResponse.getPhone_number();
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_NoActionBar);
        final ArrayList<EditText> codeFields = NcellDialog.setUpCodeDialog(dialog, "+977 " + phone);
        final ProgressBar verifyProgress = dialog.findViewById(R.id.progress_ncell_verify);
        final View rootView = dialog.findViewById(android.R.id.content);
        dialog.findViewById(R.id.resend_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the code fields before a new code is requested, so the old digits are
                // not reused.
                NcellDialog.clearCode(codeFields);
                verifyProgress.setVisibility(View.VISIBLE);
                if (forgotPasswordListener != null) {
                    forgotPasswordListener.onNtcForgotPassword(rootView, ntcPhoneNumber(phone), verifyProgress, dialog);
                } else {
                    phoneNumberConfirmListener.onNtcPhoneNumberConfirm(rootView, ntcPhoneNumber(phone), verifyProgress, dialog);
                }
            }
        });
        dialog.findViewById(R.id.login_dbtn_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = NcellDialog.readCode(codeFields);
                if (code == null) {
                    return;
                }
                verifyProgress.setVisibility(View.VISIBLE);
                // The transaction id is always the one from ntcOtpResponse; type goes back
                // unchanged.
                otpConfirmListener.onNtcOtpConfirm(rootView, ntcOTP(code, phone, ntcOtpResponse.getTransactionId()), verifyProgress, dialog, type);
            }
        });
        dialog.show();
    }

    /**
     * Asks for the new password, at least 8 characters and typed twice.
     */
    public void showNewPasswordDialog(Activity activity, final NtcOtpVerifyResponse ntcOtpVerifyResponse, final String type) {
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_NoActionBar);
        dialog.setContentView(R.layout.dialog_new_stb_password);
        Toolbar toolbar = dialog.findViewById(R.id.toolbar1);
        final EditText newPasswordField = dialog.findViewById(R.id.new_pass);
        final EditText confirmPasswordField = dialog.findViewById(R.id.confirm_pass);
        Button submit = dialog.findViewById(R.id.submit_btn);
        final ProgressBar progressBar = dialog.findViewById(R.id.progress_forgot);
        final View rootView = dialog.findViewById(android.R.id.content);
        // "register" in any case gives "Set Password"; every other type gives "Reset Password".
        toolbar.setTitle(type.equalsIgnoreCase("register") ? "Set Password" : "Reset Password");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = newPasswordField.getText().toString();
                String confirmPassword = confirmPasswordField.getText().toString();
                // Length is checked before matching. Example: "abc1234" (7 characters) fails here,
                // while "abc12345" (8) moves on to the match check.
                if (password.length() < 8) {
                    newPasswordField.setError("Password must be at least of 8 characters!");
                    return;
                }
                // contentEquals compares exactly, so a difference in letter case counts as a
                // mismatch.
                if (!confirmPassword.contentEquals(password)) {
                    confirmPasswordField.setError("Password doesn't match!");
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                // Both fields are sent although they are equal at this point.
                newPasswordConfirmListener.onNtcNewPasswordConfirm(rootView, dialog, ntcOtpVerifyResponse.getHashCode(), password, confirmPassword, progressBar, type);
            }
        });
        dialog.show();
    }

    /**
     * Asks for the code of a package bought over the NTC number. While the purchase runs the
     * dialog takes no touches; the screen gives them back with the answer. Resend closes this
     * dialog, and the screen opens a new one when the new code is sent.
     */
    public void showOtpDialogPackage(Activity activity, final int position, final String packageType, final String durationType, final String renewalFlag, final String phoneNumber, final String transactionId) {
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_NoActionBar);
        final ArrayList<EditText> codeFields = NcellDialog.setUpCodeDialog(dialog, "+977 " + phoneNumber);
        final ProgressBar verifyProgress = dialog.findViewById(R.id.progress_ncell_verify);
        final View rootView = dialog.findViewById(android.R.id.content);
        dialog.findViewById(R.id.resend_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the new code request never runs with this dialog still
                // open.
                dialog.dismiss();
                phoneNumberResendConfirmListener.onNtcPhoneNumberResendConfirmListener(phoneNumber, position, packageType, durationType, renewalFlag);
            }
        });
        dialog.findViewById(R.id.login_dbtn_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = NcellDialog.readCode(codeFields);
                if (code == null) {
                    return;
                }
                verifyProgress.setVisibility(View.VISIBLE);
                // Passing the flag as its own mask sets only FLAG_NOT_TOUCHABLE and leaves the
                // window's other flags as they were.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // The dialog and verifyProgress are passed so the listener can restore touches and
                // hide the bar.
                otpConfirmListenerPackage.onNtcOtpConfirmPackage(dialog, ntcOTP(code, phoneNumber, transactionId), packageType, durationType, phoneNumber, renewalFlag, rootView, verifyProgress);
            }
        });
        dialog.show();
    }

    /**
     * Only the phone is set on the NtcPhoneNumber.
     */
    private NtcPhoneNumber ntcPhoneNumber(String phone) {
        NtcPhoneNumber ntcPhoneNumber = new NtcPhoneNumber();
        ntcPhoneNumber.setPhone(phone);
        return ntcPhoneNumber;
    }

    /**
     * Bundles the typed code with the number and the transaction it answers.
     */
    private NtcOTP ntcOTP(String code, String phone, String transactionId) {
        NtcOTP ntcOTP = new NtcOTP();
        ntcOTP.setCode(code);
        ntcOTP.setPhone_number(phone);
        ntcOTP.setTransactionId(transactionId);
        return ntcOTP;
    }
}
