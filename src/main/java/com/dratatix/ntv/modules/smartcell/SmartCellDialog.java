/*
 * Builds three dialogs on NcellDialog's layouts: the number dialog, the sign-in code dialog and
 * the package code dialog. Each button packs what was typed into a SmartCellPhoneNumber or
 * SmartCellOTP and calls one of four listener fields. The listener that a dialog's buttons call
 * must be set before the user presses them.
 */
package com.dratatix.ntv.modules.smartcell;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.smartcell.SmartCellOTP;
import com.dratatix.ntv.entity.smartcell.SmartCellPhoneNumber;
import com.dratatix.ntv.modules.ncell.ncelllogin.NcellDialog;

import java.util.ArrayList;

/**
 * The SmartCell number and code dialogs. They only collect what the user types and hand it, with
 * the dialog's view for messages, to the listener set by the screen, which sends the requests.
 */
public class SmartCellDialog {

    /**
     * Gets a content view for messages, a progress bar and the dialog itself. It is called both
     * from the number dialog and from the sign-in code dialog's resend.
     */
    public interface PhoneNumberConfirmListener {
        void onPhoneNumberConfirm(View view, SmartCellPhoneNumber smartCellPhoneNumber, ProgressBar progressBar, Dialog dialog);
    }

    /**
     * Called from the sign-in code dialog with the phone and the code, and with its bar already
     * shown.
     */
    public interface OtpConfirmListener {
        void onOtpConfirm(View view, SmartCellOTP smartCellOTP, ProgressBar progressBar, Dialog dialog);
    }

    /**
     * The package details come back as they were given to showOtpDialogPackage.
     */
    public interface OtpConfirmListenerPackage {
        void onOtpConfirmPackage(Dialog dialog, SmartCellOTP smartCellOTP, String packageType, String durationType, String phoneNumber, String renewalFlag, View rootView, ProgressBar progressBar);
    }

    /**
     * Carries the number and the package details back unchanged, after the package code dialog has
     * closed itself.
     */
    public interface PhoneNumberResendConfirmListener {
        void onPhoneNumberResendConfirmListener(String phoneNumber, int position, String packageType, String durationType, String renewalFlag);
    }

    /**
     * Each of these four stays null until its setter runs.
     */
    private PhoneNumberConfirmListener phoneNumberConfirmListener;
    private OtpConfirmListener otpConfirmListener;
    private OtpConfirmListenerPackage otpConfirmListenerPackage;
    private PhoneNumberResendConfirmListener phoneNumberResendConfirmListener;

    public void setOnPhoneNumberConfirmListner(PhoneNumberConfirmListener listener) {
        this.phoneNumberConfirmListener = listener;
    }

    public void setOnOtpConfirmListner(OtpConfirmListener listener) {
        this.otpConfirmListener = listener;
    }

    public void setOnOtpConfirmPackageListner(OtpConfirmListenerPackage listener) {
        this.otpConfirmListenerPackage = listener;
    }

    public void setOnPhoneNumberResendConfirmListener(PhoneNumberResendConfirmListener listener) {
        this.phoneNumberResendConfirmListener = listener;
    }

    public void showPhoneNumberDialog(Activity activity) {
        // NcellDialog builds and returns the number dialog, which is shown right away.
        NcellDialog.setUpPhoneNumberDialog(activity, "Enter your SmartCell number", new NcellDialog.PhoneNumberTypedListener() {
            @Override
            public void onPhoneNumberTyped(Dialog dialog, String phone, ProgressBar progressBar) {
                SmartCellPhoneNumber smartCellPhoneNumber = new SmartCellPhoneNumber();
                smartCellPhoneNumber.setPhone(phone);
                // The dialog's content view is looked up on each press.
                phoneNumberConfirmListener.onPhoneNumberConfirm(dialog.findViewById(android.R.id.content), smartCellPhoneNumber, progressBar, dialog);
            }
        }).show();
    }

    /**
     * Asks for the code sent to phoneNumber. progressBar is the caller's bar of the code request;
     * it is hidden here. Resend asks the number listener for a new code.
     */
    public void showOtpDialog(Activity activity, final String phoneNumber, ProgressBar progressBar) {
        progressBar.setVisibility(View.GONE);
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_NoActionBar);
        // setUpCodeDialog fills the dialog and returns its code boxes; the label shows the number
        // with "+977 " in front.
        final ArrayList<EditText> codeFields = NcellDialog.setUpCodeDialog(dialog, "+977 " + phoneNumber);
        // These lookups come after setUpCodeDialog, so the layout is already in the dialog when
        // they run.
        final ProgressBar verifyProgress = dialog.findViewById(R.id.progress_ncell_verify);
        final View rootView = dialog.findViewById(android.R.id.content);
        dialog.findViewById(R.id.resend_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the boxes so the new code is typed into blank fields.
                NcellDialog.clearCode(codeFields);
                verifyProgress.setVisibility(View.VISIBLE);
                SmartCellPhoneNumber smartCellPhoneNumber = new SmartCellPhoneNumber();
                smartCellPhoneNumber.setPhone(phoneNumber);
                // Reuses the number listener, so resend sends the same request as the first one.
                // This dialog's own bar and view are the ones handed on.
                phoneNumberConfirmListener.onPhoneNumberConfirm(rootView, smartCellPhoneNumber, verifyProgress, dialog);
            }
        });
        dialog.findViewById(R.id.login_dbtn_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null from readCode leaves the press without effect: no bar is shown and no
                // request is sent.
                String code = NcellDialog.readCode(codeFields);
                if (code == null) {
                    return;
                }
                verifyProgress.setVisibility(View.VISIBLE);
                SmartCellOTP smartCellOTP = new SmartCellOTP();
                smartCellOTP.setPhone(phoneNumber);
                smartCellOTP.setCode(code);
                otpConfirmListener.onOtpConfirm(rootView, smartCellOTP, verifyProgress, dialog);
            }
        });
        dialog.show();
    }

    /**
     * Asks for the code of a package bought over the SmartCell number. While the purchase runs the
     * dialog takes no touches; the screen gives them back with the answer. Resend closes this
     * dialog, and the screen opens a new one when the new code is sent.
     */
    public void showOtpDialogPackage(Activity activity, final int position, final String packageType, final String durationType, final String renewalFlag, final String phoneNumber, ProgressBar progressBar) {
        progressBar.setVisibility(View.GONE);
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_NoActionBar);
        final ArrayList<EditText> codeFields = NcellDialog.setUpCodeDialog(dialog, "+977 " + phoneNumber);
        final ProgressBar verifyProgress = dialog.findViewById(R.id.progress_ncell_verify);
        final View rootView = dialog.findViewById(android.R.id.content);
        dialog.findViewById(R.id.resend_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the listener runs, so this dialog and its code boxes are gone when
                // the new code request starts.
                dialog.dismiss();
                phoneNumberResendConfirmListener.onPhoneNumberResendConfirmListener(phoneNumber, position, packageType, durationType, renewalFlag);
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
                // Setting FLAG_NOT_TOUCHABLE keeps a second verify press from sending a second
                // purchase for the same code.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                SmartCellOTP smartCellOTP = new SmartCellOTP();
                smartCellOTP.setPhone(phoneNumber);
                smartCellOTP.setCode(code);
                // Unlike the sign-in listener, this one gets the dialog first and the root view
                // and bar last.
                otpConfirmListenerPackage.onOtpConfirmPackage(dialog, smartCellOTP, packageType, durationType, phoneNumber, renewalFlag, rootView, verifyProgress);
            }
        });
        dialog.show();
    }
}
