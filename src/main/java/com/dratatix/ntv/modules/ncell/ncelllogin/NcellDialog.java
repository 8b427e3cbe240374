package com.dratatix.ntv.modules.ncell.ncelllogin;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.ncell.NcellOTP;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumber;
import com.dratatix.ntv.modules.login.LoginActivity;

import java.util.ArrayList;

/**
 * The Ncell number and code dialogs. They only collect what the user types and hand it to the
 * listener set by the screen, which sends the requests and closes or replaces the dialogs from its
 * observers. The e-mail reset-code dialog of the password reset uses the same code boxes.
 */
public class NcellDialog {

    public interface NcellPhoneNumberConfirmListener {
        void onPhoneNumberConfirm(NcellPhoneNumber ncellPhoneNumber, ProgressBar progressBar, Dialog dialog);
    }

    public interface NcellOtpConfirmListener {
        void onOtpConfirm(NcellOTP ncellOTP, ProgressBar progressBar, Dialog dialog);
    }

    /**
     * action is "resend" for a new code (token then empty) and "verify" to check token.
     */
    public interface ResetPasswordListener {
        void onRestPasswordConfrim(String token, View view, Dialog dialog, String action, ProgressBar progressBar);
    }

    /**
     * The package details come back as they were given to showOtpDialogPackage.
     */
    public interface NcellOtpPackageConfirmListener {
        void otpConfirmPackageListener(Dialog dialog, NcellOTP ncellOTP, String packageType, String durationType, String phoneNumber, String renewalFlag, View rootView, ProgressBar progressBar);
    }

    public interface NcellPhoneNumberResendConfirmListener {
        void onNcellPhoneNumberResendConfirm(String phoneNumber, int position, String packageType, String durationType, String renewalFlag);
    }

    private NcellPhoneNumberConfirmListener phoneNumberConfirmListener;
    private NcellOtpConfirmListener otpConfirmListener;
    private ResetPasswordListener resetPasswordListener;
    private NcellOtpPackageConfirmListener otpPackageConfirmListener;
    private NcellPhoneNumberResendConfirmListener phoneNumberResendConfirmListener;

    public void setOnPhoneNumberConfirmListner(NcellPhoneNumberConfirmListener listener) {
        this.phoneNumberConfirmListener = listener;
    }

    public void setOnOtpConfirmListner(NcellOtpConfirmListener listener) {
        this.otpConfirmListener = listener;
    }

    public void setOnRestPasswordConfirmListner(ResetPasswordListener listener) {
        this.resetPasswordListener = listener;
    }

    public void setOnOtpPackageConfirmListner(NcellOtpPackageConfirmListener listener) {
        this.otpPackageConfirmListener = listener;
    }

    public void setOnNcellPhoneNumberResendConfirmListner(NcellPhoneNumberResendConfirmListener listener) {
        this.phoneNumberResendConfirmListener = listener;
    }

    /**
     * Asks for the Ncell number. While the code request runs the dialog takes no touches; the
     * screen gives them back when the request fails.
     */
    public void showPhoneNumberDialog(Activity activity) {
        setUpPhoneNumberDialog(activity, "Enter your Ncell number", new PhoneNumberTypedListener() {
            @Override
            public void onPhoneNumberTyped(Dialog dialog, String phone, ProgressBar progressBar) {
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                NcellPhoneNumber ncellPhoneNumber = new NcellPhoneNumber();
                ncellPhoneNumber.setPhone(phone);
                phoneNumberConfirmListener.onPhoneNumberConfirm(ncellPhoneNumber, progressBar, dialog);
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
        final ArrayList<EditText> codeFields = setUpCodeDialog(dialog, "+977 " + phoneNumber);
        final ProgressBar verifyProgress = dialog.findViewById(R.id.progress_ncell_verify);
        dialog.findViewById(R.id.resend_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCode(codeFields);
                verifyProgress.setVisibility(View.VISIBLE);
                NcellPhoneNumber ncellPhoneNumber = new NcellPhoneNumber();
                ncellPhoneNumber.setPhone(phoneNumber);
                phoneNumberConfirmListener.onPhoneNumberConfirm(ncellPhoneNumber, verifyProgress, dialog);
            }
        });
        dialog.findViewById(R.id.login_dbtn_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = readCode(codeFields);
                if (code == null) {
                    return;
                }
                verifyProgress.setVisibility(View.VISIBLE);
                NcellOTP ncellOTP = new NcellOTP();
                ncellOTP.setPhone(phoneNumber);
                ncellOTP.setCode(code);
                otpConfirmListener.onOtpConfirm(ncellOTP, verifyProgress, dialog);
            }
        });
        dialog.show();
    }

    /**
     * Asks for the reset code mailed to the user; resend mails a new one.
     */
    public void showResetPasswordDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_NoActionBar);
        final ArrayList<EditText> codeFields = setUpCodeDialog(dialog, "Enter the code sent to your email");
        final ProgressBar verifyProgress = dialog.findViewById(R.id.progress_ncell_verify);
        final View rootView = dialog.findViewById(android.R.id.content);
        dialog.findViewById(R.id.resend_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPasswordListener.onRestPasswordConfrim("", rootView, dialog, "resend", verifyProgress);
            }
        });
        dialog.findViewById(R.id.login_dbtn_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = readCode(codeFields);
                if (code == null) {
                    return;
                }
                verifyProgress.setVisibility(View.VISIBLE);
                resetPasswordListener.onRestPasswordConfrim(code, rootView, dialog, "verify", verifyProgress);
            }
        });
        dialog.show();
    }

    /**
     * Asks for the code of a package bought over the Ncell number. While the purchase runs the
     * dialog takes no touches; the screen gives them back with the answer. Resend closes this
     * dialog, and the screen opens a new one when the new code is sent.
     */
    public void showOtpDialogPackage(Activity activity, final int position, final String packageType, final String durationType, final String renewalFlag, final String phoneNumber, ProgressBar progressBar) {
        progressBar.setVisibility(View.GONE);
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_NoActionBar);
        final ArrayList<EditText> codeFields = setUpCodeDialog(dialog, "+977 " + phoneNumber);
        final ProgressBar verifyProgress = dialog.findViewById(R.id.progress_ncell_verify);
        final View rootView = dialog.findViewById(android.R.id.content);
        dialog.findViewById(R.id.resend_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                phoneNumberResendConfirmListener.onNcellPhoneNumberResendConfirm(phoneNumber, position, packageType, durationType, renewalFlag);
            }
        });
        dialog.findViewById(R.id.login_dbtn_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = readCode(codeFields);
                if (code == null) {
                    return;
                }
                verifyProgress.setVisibility(View.VISIBLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                NcellOTP ncellOTP = new NcellOTP();
                ncellOTP.setPhone(phoneNumber);
                ncellOTP.setCode(code);
                otpPackageConfirmListener.otpConfirmPackageListener(dialog, ncellOTP, packageType, durationType, phoneNumber, renewalFlag, rootView, verifyProgress);
            }
        });
        dialog.show();
    }

    public interface PhoneNumberTypedListener {
        void onPhoneNumberTyped(Dialog dialog, String phone, ProgressBar progressBar);
    }

    /**
     * Fills the dialog_phone_number layout: the title, the close button, and a confirm button that
     * takes only a 10-digit number, shows the dialog's bar and hands the number on. The SmartCell
     * and NTC dialogs use the same number dialog.
     */
    public static Dialog setUpPhoneNumberDialog(Activity activity, String title, final PhoneNumberTypedListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_phone_number);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView titleView = dialog.findViewById(R.id.phone_title);
        final EditText phoneField = dialog.findViewById(R.id.phone_number);
        Button confirm = dialog.findViewById(R.id.phone_confirm);
        final ProgressBar progressBar = dialog.findViewById(R.id.phone_progress);
        ImageView cancel = dialog.findViewById(R.id.phone_cancel);
        titleView.setText(title);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneField.getText().toString().trim();
                if (phone.length() != 10) {
                    phoneField.setError("Please enter your 10 digit mobile number");
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                listener.onPhoneNumberTyped(dialog, phone, progressBar);
            }
        });
        return dialog;
    }

    /**
     * Fills the ncell_login_verify layout: the label, the close button and the six code boxes,
     * focus moving on as each box is filled. Returns the boxes in order. The SmartCell and NTC
     * dialogs use the same code boxes.
     */
    public static ArrayList<EditText> setUpCodeDialog(final Dialog dialog, String label) {
        dialog.setContentView(R.layout.ncell_login_verify);
        TextView phoneLabel = dialog.findViewById(R.id.phone_no_static);
        ImageView cancel = dialog.findViewById(R.id.verify_cancel);
        phoneLabel.setText(label);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ArrayList<EditText> codeFields = new ArrayList<>();
        codeFields.add((EditText) dialog.findViewById(R.id.edit_text_one));
        codeFields.add((EditText) dialog.findViewById(R.id.edit_text_two));
        codeFields.add((EditText) dialog.findViewById(R.id.edit_text_three));
        codeFields.add((EditText) dialog.findViewById(R.id.edit_text_fourth));
        codeFields.add((EditText) dialog.findViewById(R.id.edit_text_fifth));
        codeFields.add((EditText) dialog.findViewById(R.id.edit_text_sixth));
        for (int i = 0; i < codeFields.size(); i++) {
            codeFields.get(i).addTextChangedListener(new LoginActivity.MTextWatcher(i, codeFields));
        }
        return codeFields;
    }

    /**
     * The six digits joined in order, or null (with an error on the last box) when a box is empty.
     */
    public static String readCode(ArrayList<EditText> codeFields) {
        StringBuilder code = new StringBuilder();
        for (EditText field : codeFields) {
            if (field.getText().toString().isEmpty()) {
                codeFields.get(codeFields.size() - 1).setError("Please enter your OTP");
                return null;
            }
            code.append(field.getText().toString());
        }
        return code.toString();
    }

    public static void clearCode(ArrayList<EditText> codeFields) {
        for (EditText field : codeFields) {
            field.getText().clear();
        }
        codeFields.get(0).requestFocus();
    }
}
