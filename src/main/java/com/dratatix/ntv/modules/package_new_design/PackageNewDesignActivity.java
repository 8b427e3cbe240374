/*
 * Loads the channel packages of the signed-in user and shows them as pages of a ViewPager.
 * onCreate reads the token from the user stored in Realm. A single request then either fills the
 * pager or puts a message on screen, and the progress bar is hidden in every outcome. The
 * packageBought flag, set by the pages through pacakgebought, links the pages to the activity and
 * matters only when leaving the screen.
 */
package com.dratatix.ntv.modules.package_new_design;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dratatix.ntv.R;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.payment.ChannelPackageData;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.payment.packagepayment.PackageApiInterface;
import com.dratatix.ntv.modules.settings.SettingsActivity.ViewPagerAdapter;
import com.dratatix.ntv.utils.ErrorHandling;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import retrofit2.Response;

/**
 * The channel packages, one ChannelPackageNewSubFragment per package. Each page gets the whole
 * list under "channelpackagedata" and its index under "tabPos"; the tabs show only when there is
 * more than one package. A page reports a purchase through PackageBoughtInterface, and leaving the
 * screen after one reopens MainActivity, so that the home screen reloads with the package.
 */
public class PackageNewDesignActivity extends AppCompatActivity implements PackageBoughtInterface {

    Toolbar toolbar;
    TextView toolbarTitle;
    TabLayout tabLayout;
    ViewPager viewPager;
    ProgressBar progressBar;
    TextView messageText;
    /**
     * False until a page calls pacakgebought(true); a later call with false clears it again.
     */
    private boolean packageBought = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_new_design);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.title);
        tabLayout = findViewById(R.id.package_tabs);
        viewPager = findViewById(R.id.package_viewpager);
        progressBar = findViewById(R.id.packages_progress);
        messageText = findViewById(R.id.packages_message);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // The visible title is the custom TextView in the toolbar; the action bar's own title was
        // emptied above so the text does not show twice.
        toolbarTitle.setText("Packages");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the up arrow and the back key both go through
                // the purchase check.
                onBackPressed();
            }
        });

        // The Realm is closed in finally even if the read fails; the token string is taken out
        // before closing, because Realm-managed objects cannot be read once their Realm is closed.
        Realm realm = Realm.getDefaultInstance();
        String token;
        try {
            User user = RealmRead.findUser(realm);
            token = user.getToken();
        } finally {
            realm.close();
        }
        getChannelPackages("Bearer " + token);
    }

    private void getChannelPackages(String bearerToken) {
        ApiManager.getAdapter().create(PackageApiInterface.class)
                .getChannelPackages(bearerToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ChannelPackageData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ChannelPackageData> response) {
                        // Hidden before the checks, so every branch leaves the spinner off.
                        progressBar.setVisibility(View.GONE);
                        // Any status other than 200 shows ErrorHandling's text for the response; a
                        // 200 without a body, without a list or with an empty list shows a fixed
                        // message instead of an empty pager.
                        if (response.code() != 200) {
                            showMessage(new ErrorHandling().errorMessage(response));
                        } else if (response.body() == null || response.body().getChannelPackage() == null || response.body().getChannelPackage().isEmpty()) {
                            showMessage("No packages available.");
                        } else {
                            showPackages(response.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        showMessage(new ErrorHandling().errorMessage(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showPackages(ChannelPackageData channelPackageData) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Each page gets the whole ChannelPackageData plus its own index, not just its own
        // package; for example, three packages give three fragments with tabPos 0, 1 and 2, titled
        // with the package names.
        for (int i = 0; i < channelPackageData.getChannelPackage().size(); i++) {
            Bundle arguments = new Bundle();
            arguments.putParcelable("channelpackagedata", channelPackageData);
            arguments.putInt("tabPos", i);
            ChannelPackageNewSubFragment fragment = new ChannelPackageNewSubFragment();
            fragment.setArguments(arguments);
            adapter.addFragment(fragment, channelPackageData.getChannelPackage().get(i).getPackageName());
        }
        viewPager.setAdapter(adapter);
        // The tabs take their titles from the page titles the adapter was given above.
        tabLayout.setupWithViewPager(viewPager);
        if (adapter.getCount() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown in place of the pages; nothing hides it again, since the packages are fetched only
     * once, from onCreate.
     */
    private void showMessage(String message) {
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }

    @Override
    public void pacakgebought(boolean bought) {
        // Stores whatever the page reports; only onBackPressed reads it.
        packageBought = bought;
    }

    /**
     * After a purchase MainActivity is started afresh (CLEAR_TOP finishes the one below), so its
     * channels are loaded again with the bought package.
     */
    @Override
    public void onBackPressed() {
        if (packageBought) {
            Intent intent = new Intent(PackageNewDesignActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Finishing here as well means back from the new MainActivity does not return to this
            // screen.
            finish();
        } else {
            // With no purchase, back simply closes this screen.
            super.onBackPressed();
        }
    }
}
