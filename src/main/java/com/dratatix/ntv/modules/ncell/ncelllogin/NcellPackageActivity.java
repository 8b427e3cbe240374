/*
 * Shows the operator's channel packages as tabs. onCreate reads the stored user from Realm and
 * picks the operator type. It then either shows a message or, for SmartCell, asks
 * SmartCellChannelPackageViewModel for the list with the user's token. The view model's LiveData
 * feeds showPackages, which hands the list to PackagePagerAdapter. The progress bar is shared:
 * showPackages and showMessage both hide it, and which of the two runs decides whether tabs or a
 * message text appear.
 */
package com.dratatix.ntv.modules.ncell.ncelllogin;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.ncell.NcellChannelPackage;
import com.dratatix.ntv.modules.ncell.ncelllogin.ncellpackage.NcellChannelPackageSubFragment;
import com.dratatix.ntv.modules.smartcell.smartcell_package.SmartCellChannelPackageViewModel;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

/**
 * The channel packages an operator user can buy over the SIM, one NcellChannelPackageSubFragment
 * tab per package. The optional extra "userType" names the operator; without it the stored
 * user's type is used. The packages are loaded afresh on every start, so the screen the package
 * page opens after a purchase shows the new state.
 */
public class NcellPackageActivity extends AppCompatActivity {

    /**
     * Has no adapter until showPackages receives a non-empty list, so it stays empty on every
     * message path.
     */
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Both end states hide this bar; only showMessage reveals messageText.
     */
    private ProgressBar progressBar;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ncell_package);
        Toolbar toolbar = findViewById(R.id.ncell_package_toolbar);
        viewPager = findViewById(R.id.ncell_package_viewpager);
        tabLayout = findViewById(R.id.ncell_package_tabs);
        progressBar = findViewById(R.id.ncell_package_progress);
        messageText = findViewById(R.id.ncell_package_message);
        setSupportActionBar(toolbar);
        // setSupportActionBar above installs the toolbar as the action bar, so getSupportActionBar
        // returns it here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Packages");
        // The navigation arrow finishes this activity instead of navigating up to a parent screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This instance is closed at the end of onCreate, so every read of user must happen before
        // then. The token is concatenated into the header synchronously, and the observer only
        // uses the package response.
        Realm realm = Realm.getDefaultInstance();
        User user = RealmRead.findUser(realm);
        // An extra that is present overrides the stored type; the check below compares it
        // case-insensitively.
        String userType = getIntent().getStringExtra("userType");
        if (userType == null) {
            userType = user.getUserType();
        }

        // When offline, no request is sent and only the message shows.
        if (!new CheckNetworkType(this).isOnline()) {
            showMessage("Please check your Internet Connection");
        } else if (userType.equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL)) {
            // The view model is scoped to this activity. A recreated activity runs onCreate again
            // and sends the request again on the same view model.
            SmartCellChannelPackageViewModel smartCellChannelPackageViewModel = ViewModelProviders.of(this).get(SmartCellChannelPackageViewModel.class);
            smartCellChannelPackageViewModel.sendChannelPackage("Bearer " + user.getToken());
            // Observing with this activity as owner ties delivery to its lifecycle. Each emitted
            // value rebuilds the pager.
            smartCellChannelPackageViewModel.sendSmartCellChanllePackageObservable().observe(this, new Observer<NcellChannelPackage>() {
                @Override
                public void onChanged(NcellChannelPackage ncellChannelPackage) {
                    showPackages(ncellChannelPackage);
                }
            });
        } else {
            // The tree has a package list call for SmartCell only.
            showMessage("No packages available.");
        }
        realm.close();
    }

    /**
     * A null response, a null list or an empty list all end in the message, so the adapter always
     * gets at least one package.
     */
    private void showPackages(final NcellChannelPackage ncellChannelPackage) {
        if (ncellChannelPackage == null || ncellChannelPackage.getChannelPackages() == null || ncellChannelPackage.getChannelPackages().isEmpty()) {
            showMessage("No packages available.");
            return;
        }
        progressBar.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        // A new adapter on every call replaces all pages if a second value arrives.
        viewPager.setAdapter(new PackagePagerAdapter(getSupportFragmentManager(), ncellChannelPackage));
        // Tab titles come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void showMessage(String message) {
        progressBar.setVisibility(View.GONE);
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }

    /**
     * One page per package, titled with the package name. Each page gets the whole list and its
     * own index, as NcellChannelPackageSubFragment reads them.
     */
    private static class PackagePagerAdapter extends FragmentStatePagerAdapter {

        private final NcellChannelPackage ncellChannelPackage;

        PackagePagerAdapter(FragmentManager fragmentManager, NcellChannelPackage ncellChannelPackage) {
            super(fragmentManager);
            this.ncellChannelPackage = ncellChannelPackage;
        }

        /**
         * Example: with three packages, the page at position 2 gets the whole response plus tabPos
         * 2. The keys must match what NcellChannelPackageSubFragment reads.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("channelpackagedata", ncellChannelPackage);
            bundle.putInt("tabPos", position);
            NcellChannelPackageSubFragment fragment = new NcellChannelPackageSubFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return ncellChannelPackage.getChannelPackages().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ncellChannelPackage.getChannelPackages().get(position).getPackageName();
        }
    }
}
