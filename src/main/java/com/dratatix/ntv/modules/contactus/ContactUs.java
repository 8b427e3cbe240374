package com.dratatix.ntv.modules.contactus;

import android.os.Bundle;

import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.settings.WebViewAcitivity;

/**
 * Shows the contact page of the API server (string resource api_server_address).
 */
public class ContactUs extends WebViewAcitivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // WebViewAcitivity loads the "url" extra, so it must be set before its onCreate runs.
        getIntent().putExtra("url", getString(R.string.api_server_address) + "contact-us");
        super.onCreate(savedInstanceState);
    }
}
