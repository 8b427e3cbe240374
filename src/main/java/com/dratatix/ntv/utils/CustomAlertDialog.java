/*
 * Shows a message dialog built from the error_dialog layout, with the title and message given to
 * the constructor. Each showAlertDialog call inflates and shows a new dialog, so one instance can
 * be shown more than once.
 */
package com.dratatix.ntv.utils;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dratatix.ntv.R;

/**
 * A message box in the error_dialog look of the set-top-box screens: a title, a message, and a
 * close and an OK button that both just close it.
 */
public class CustomAlertDialog {

    private final Context context;
    private final String message;
    private final String title;

    public CustomAlertDialog(Context context, String message, String title) {
        this.context = context;
        this.message = message;
        this.title = title;
    }

    public void showAlertDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View dialogView = View.inflate(context, R.layout.error_dialog, null);
        dialog.setView(dialogView);
        // A touch outside does not close it, but back still does, because the dialog stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);

        TextView errorTitle = dialogView.findViewById(R.id.error_title);
        TextView error = dialogView.findViewById(R.id.error_msg);
        ImageButton closeBtn = dialogView.findViewById(R.id.close_btn);
        Button ok = dialogView.findViewById(R.id.ok_btn);
        errorTitle.setText(title);
        error.setText(message);

        // One listener serves both buttons, so they always close the dialog the same way.
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        };
        closeBtn.setOnClickListener(dismiss);
        ok.setOnClickListener(dismiss);
        dialog.show();
    }
}
