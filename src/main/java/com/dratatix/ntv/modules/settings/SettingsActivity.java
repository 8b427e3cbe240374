/*
 * Shows the settings screen as an activity: a header with profile picture, balance and
 * notification badge above an account/about tab pager, built in onCreate from the user stored in
 * the default Realm instance. Two EventBus subscribers keep the header current, one receiving the
 * application object that carries the notification count and one receiving a balance event. Both
 * are registered in onCreate and unregistered in onDestroy, where the Realm is also closed. The
 * nested ViewPagerAdapter, which SettingFragment also uses, pairs each added page with a tab
 * title. onPause stamps the current time on the application object.
 */
package com.dratatix.ntv.modules.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.prabhupay.PrabhuPaySuccess;
import com.dratatix.ntv.modules.notification.NotificationActivity;
import com.dratatix.ntv.modules.settings.about.AboutFragment;
import com.dratatix.ntv.modules.settings.account.AccountFragment;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class SettingsActivity extends AppCompatActivity {
    @BindView(R.id.profile_image)
    CircleImageView profileImage;

    @BindView(R.id.current_balace)
    TextView currentBalance;
    @BindView(R.id.settings_toolbar)
    Toolbar settingsToolbaar;
    @BindView(R.id.settings_viewpager)
    ViewPager settingsViewPager;
    @BindView(R.id.tabs_settings)
    TabLayout tabsSettings;

    private String tab_titles[] = new String[]{
            "Account",
            "About"
    };

    @BindView(R.id.ham_menu_settings)
    ImageView ham_menu;
    @BindView(R.id.number_notification)
    TextView notificationNumber;
    @BindView(R.id.frame_notificaion)
    FrameLayout frameNotification;

    private MainApplication mainApplication;//to get the notification number from the main application class



    /**
     * Stays open from onCreate until onDestroy, so the user object read from it stays usable while
     * the activity lives.
     */
    Realm realm;
    User user;
    /**
     * At least one integer digit and exactly two decimals, e.g. "250" is shown as 250.00 and "0.5"
     * as 0.50.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_main);
        // This binds the annotated fields to the content view set just above, so it has to follow
        // setContentView and precede any use of the fields.
        ButterKnife.bind(this);
        mainApplication= ((MainApplication)(getApplicationContext()));
        realm = Realm.getDefaultInstance();
        user = RealmRead.findUser(realm);
        // When the user or its stored balance is null, the balance text keeps whatever the layout
        // shows.
        if (user != null) {
            if (user.getUserBalance() != null)
                currentBalance.setText("NRs " + decimalFormat.format(Double.parseDouble(user.getUserBalance())));
        }
        // An empty avatar address skips loading. Otherwise a cache-only attempt comes first, and
        // onError retries with a normal load that may use the network.
        if (!user.getAvatar().equalsIgnoreCase("")) {
            Picasso.get().load(user.getAvatar()).placeholder(R.drawable.placeholder_profile).networkPolicy(NetworkPolicy.OFFLINE).into(profileImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {

                    Picasso.get().load(user.getAvatar()).placeholder(R.drawable.placeholder_profile).into(profileImage);
                }


            });
        }
        // Guest logins do not get the notification entry point.
        if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)) {
            frameNotification.setVisibility(View.GONE);

        }
        // A zero count hides the badge; otherwise the count is shown as text, e.g. 5 shows "5".
        if(mainApplication.notificationCount== 0)
        {
            notificationNumber.setVisibility(View.GONE);
        }else {
            notificationNumber.setText("" + mainApplication.notificationCount);
            notificationNumber.setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().register(this);
        //on click listeners
        frameNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The badge is cleared and the shared count zeroed before the application object
                // is posted, so subscribers receive a count of 0.
                Intent intent = new Intent(SettingsActivity.this, NotificationActivity.class);
                notificationNumber.setVisibility(View.GONE);
                mainApplication.notificationCount=0;
                EventBus.getDefault().post(mainApplication);
                startActivity(intent);
            }
        });
        ham_menu.setClickable(true);
        // Tapping the menu icon behaves like the system back action, which by default finishes
        // this activity.
        ham_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        // The addFragment order sets the page order (ACCOUNT at position 0, ABOUT at 1), and
        // setupWithViewPager takes the tab labels from getPageTitle.
        SettingsActivity.ViewPagerAdapter adapter = new SettingsActivity.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new AccountFragment(), "ACCOUNT");
        adapter.addFragment(new AboutFragment(), "ABOUT");
        settingsViewPager.setAdapter(adapter);
        tabsSettings.setupWithViewPager(settingsViewPager);

    }
    @Override
    public void onDestroy() {

        // Unregistering here stops later posts from reaching the views of a destroyed activity,
        // and the Realm opened in onCreate is closed with it.
        EventBus.getDefault().unregister(this);
        realm.close();
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Keeps pages and titles in two parallel lists that addFragment always grows together, so one
     * position indexes both. Both callers add every page before handing the adapter to the
     * ViewPager.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance itself; FragmentPagerAdapter asks for it only when no
            // fragment exists yet for that position.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same index as getItem; a position outside the list throws
            // IndexOutOfBoundsException.
            return mFragmentTitleList.get(position);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Records the current epoch-millisecond time on the application object and logs the stored
        // value.
        mainApplication.setBackgroundTimeOutForUpdate(System.currentTimeMillis());
        Timber.d("onPause: "+mainApplication.getBackgroundTimeOutForUpdate());

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainApplication event)
    {
        // A zero count is ignored, so the badge is only ever shown or updated here, never hidden.
        if(event.notificationCount!= 0 )
        {
            notificationNumber.setVisibility(View.VISIBLE);
            notificationNumber.setText(""+event.notificationCount);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PrabhuPaySuccess event)
    {
        // Shows the event's balance as given, without passing it through decimalFormat as onCreate
        // does.
        currentBalance.setText("NRS "+event.getBalance());
    }

}
