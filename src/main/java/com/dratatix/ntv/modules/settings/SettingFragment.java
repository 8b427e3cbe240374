/*
 * Shows the signed-in user's profile picture, balance and notification badge above a two-tab pager
 * holding the account and about pages, all inside a fragment. onCreateView reads the user from the
 * default Realm instance, fills the header, and sets the badge from the count kept on the
 * MainApplication object. It then registers with the default EventBus so that onMessageEvent can
 * refresh the badge whenever that application object is posted. The Realm opened in onCreateView
 * is closed in onDestroyView, and onPause stamps the current time on the application object.
 */
package com.dratatix.ntv.modules.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.notification.NotificationActivity;
import com.dratatix.ntv.modules.settings.SettingsActivity.ViewPagerAdapter;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class SettingFragment extends Fragment {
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
     * Opened in onCreateView and closed in onDestroyView; Realm-managed objects such as user
     * become unusable once their instance is closed.
     */
    Realm realm;
    User user;
    /**
     * The pattern keeps at least one integer digit and exactly two decimals, so a stored balance
     * of "1234.5" shows as 1234.50 and "0.5" shows as 0.50.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_setting_main, container, false);
        // This fills the @BindView fields from the inflated view, and every step below touches
        // those fields, so binding must come first.
        ButterKnife.bind(this, view);
        mainApplication= ((MainApplication) getActivity().getApplicationContext());
        realm = Realm.getDefaultInstance();
        user = RealmRead.findUser(realm);
        // The balance is stored as text and parsed here; parseDouble throws NumberFormatException
        // for text that is not a number.
        currentBalance.setText("NRs " + decimalFormat.format(Double.parseDouble(user.getUserBalance())));
        // Captured in a final local so the anonymous callback below can reload the same address.
        final String avatar = user.getAvatar();
        if (!user.getAvatar().equalsIgnoreCase("")) {
            // The first attempt reads only Picasso's cache (NetworkPolicy.OFFLINE), so no download
            // happens when the picture is already stored; onError falls back to a normal load that
            // may use the network.
            Picasso.get().load(user.getAvatar()).placeholder(R.drawable.placeholder_profile).networkPolicy(NetworkPolicy.OFFLINE).into(profileImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {

                    Picasso.get().load(avatar).placeholder(R.drawable.placeholder_profile).into(profileImage);
                }


            });
        }
        // Guest logins do not get the notification entry point at all.
        if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)) {
            frameNotification.setVisibility(View.GONE);

        }
        // A count of zero hides the badge; any other value is shown as its decimal text, e.g. a
        // count of 3 shows "3".
        if(mainApplication.notificationCount== 0)
        {
            notificationNumber.setVisibility(View.GONE);
        }else {
            notificationNumber.setText("" + mainApplication.notificationCount);
            notificationNumber.setVisibility(View.VISIBLE);
        }

        // Registering makes onMessageEvent receive posted MainApplication objects, including the
        // one the click handler below posts itself.
        EventBus.getDefault().register(this);
        //on click listeners
        frameNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Opening the notification list first clears the badge and zeroes the shared
                // count, then posts the application object to the registered subscribers.
                Intent intent = new Intent(getActivity(), NotificationActivity.class);
                notificationNumber.setVisibility(View.GONE);
                mainApplication.notificationCount=0;
                EventBus.getDefault().post(mainApplication);
                startActivity(intent);
            }
        });
        ham_menu.setClickable(true);
        ham_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the menu button does nothing inside the fragment
            }

        });

        // The child fragment manager is used because the pages are nested inside this fragment;
        // the addFragment order fixes page order (ACCOUNT at 0, ABOUT at 1), and
        // setupWithViewPager turns the titles into tab labels.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new AccountFragment(), "ACCOUNT");
        adapter.addFragment(new AboutFragment(), "ABOUT");
        settingsViewPager.setAdapter(adapter);
        tabsSettings.setupWithViewPager(settingsViewPager);
        return view;
    }

    @Override
    public void onResume()
    {

        super.onResume();

    }
    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    public void onDestroyView()
    {
        // Closes the Realm opened in onCreateView, tying it to the view's lifetime rather than the
        // fragment's.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        realm.close();
    }
    /**
     * Runs on the main thread because it touches views; a zero count is ignored, so the badge is
     * hidden only by onCreateView and the click handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainApplication event)
    {
        if(event.notificationCount!= 0 )
        {
            notificationNumber.setVisibility(View.VISIBLE);
            notificationNumber.setText(""+event.notificationCount);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stores the current epoch-millisecond time on the application object, then logs the
        // stored value back.
        mainApplication.setBackgroundTimeOutForUpdate(System.currentTimeMillis());
        Timber.d("onPause: "+mainApplication.getBackgroundTimeOutForUpdate());

    }
}
