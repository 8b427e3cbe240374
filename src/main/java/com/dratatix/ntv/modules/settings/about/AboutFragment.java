package com.dratatix.ntv.modules.settings.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.settings.AboutArrayAdapter;
import com.dratatix.ntv.modules.settings.WebViewAcitivity;

/**
 * The Settings "About" tab. Each row opens its page of the API server (string resource
 * api_server_address) in WebViewAcitivity.
 */
public class AboutFragment extends Fragment {

    /**
     * AboutArrayAdapter picks each row's icon by these exact labels.
     */
    private static final String[] ABOUT_ITEMS = {"Privacy Policy", "Terms of Services", "About Us"};
    /**
     * The page of each row, in the same order.
     */
    private static final String[] ABOUT_PAGES = {"privacy-policy", "terms-of-services", "about-us"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.about_fragment_settings, container, false);
        ListView listAbout = rootView.findViewById(R.id.list_about);
        listAbout.setAdapter(new AboutArrayAdapter(getActivity(), ABOUT_ITEMS));
        listAbout.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), WebViewAcitivity.class);
            intent.putExtra("url", getString(R.string.api_server_address) + ABOUT_PAGES[position]);
            startActivity(intent);
        });
        return rootView;
    }
}
