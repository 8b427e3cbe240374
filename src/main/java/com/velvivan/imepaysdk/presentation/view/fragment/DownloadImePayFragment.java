/*
 * Shows a status message taken from the fragment arguments and, for some statuses, a button. If
 * the wallet app is installed, the button launches it; if not, it opens that app's store page.
 * init runs after the views are bound and reads "Status" and "Description" from the arguments, so
 * the bundle must be set before the view is created.
 */
package com.velvivan.imepaysdk.presentation.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.imepaysdk.R;

public class DownloadImePayFragment extends BaseFragment implements View.OnClickListener {

    Button downloadButton;
    TextView descriptionText;
    Bundle arguments;
    int status;
    String description;
    /**
     * This package is checked for installation and then launched from the button.
     */
    private final String IMEPAY_PACKAGE_NAME="com.velvivan.imepay";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dowload_imepay, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        downloadButton = (Button) view.findViewById(R.id.btn_downloadImepay);
        descriptionText = (TextView) view.findViewById(R.id.tv_desc);
        init();
    }

    public void init() {
        hideKeyboard();
        arguments = getArguments();
        // getInt returns 0 when "Status" is missing, and 0 matches no case in showDescription, so
        // the layout's default text and button state stay as they are.
        status = arguments.getInt("Status");
        description = arguments.getString("Description");
        showDescription(status, description);
        downloadButton.setOnClickListener(this);
    }

    private void showDescription(int status, String description) {
        // Statuses 102 and 103 show the button. 104 hides it but keeps its space (INVISIBLE, not
        // GONE). 105 shows it relabelled with the add_now string. All four set the description.
        switch (status) {
            case 102:
            case 103:
                descriptionText.setText(description);
                downloadButton.setVisibility(View.VISIBLE);
                break;
            case 104:
                descriptionText.setText(description);
                downloadButton.setVisibility(View.INVISIBLE);
                break;
            case 105:
                descriptionText.setText(description);
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText(R.string.add_now);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Any exception from starting either activity is caught, so a failed launch leaves
            // the user on this screen with a short message.
            if(isPackageInstalled(getContext())){
                startActivity(getContext().getPackageManager().getLaunchIntentForPackage(IMEPAY_PACKAGE_NAME));
            }else {
                Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
                playStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A market: URI needs an app that can handle it. If none can, startActivity
                // throws, and the catch below shows the toast.
                playStoreIntent.setData(Uri.parse("market://details?id=com.velvivan.imepay"));
                startActivity(playStoreIntent);
            }
        }catch (Exception e){
            Toast.makeText(v.getContext(), "Unable to open IME Pay", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getPackageInfo is used only as an existence test: NameNotFoundException means not installed,
     * and the returned info is ignored.
     */
    private boolean isPackageInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(IMEPAY_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
