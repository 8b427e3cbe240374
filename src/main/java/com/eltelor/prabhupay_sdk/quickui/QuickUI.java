/*
 * Shows a titled message dialog with one OK button over the given Activity, then runs the caller's
 * callback once OK is tapped.
 */
package com.eltelor.prabhupay_sdk.quickui;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

public class QuickUI {

    public static void showBasicAlertDialog(final Activity ctx, final String title, final String msg, final boolean cancelable, final SimpleCallback callback){
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                    // The dialog is dismissed before the callback runs; a null callback throws
                    // here.
                    dialogInterface.dismiss();
                    callback.call();
                })
                .show();
    }

}
