package com.dratatix.ntv.apimanger;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.dratatix.ntv.modules.login.LoginActivity;

/**
 * Tells a guest that the content needs an account and offers the login screen.
 */
public class ShowAlertDialogForLogin {

    /**
     * context must be an activity, since the dialog is shown in its window.
     */
    public static void showAlertDailog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Login Required")
                .setMessage("Please login to continue.")
                .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
