package com.dratatix.ntv.modules.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordevex.TvShowFragment;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.main.channels.LiveChannelPlayingFragment;
import com.dratatix.ntv.modules.main.channels.main.ChannelFragment;
import com.dratatix.ntv.modules.main.movies.main.MovieFragment;
import com.dratatix.ntv.modules.main.news.NewsFragment;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

/**
 * The app's shell. It shows one tab at a time above the bottom navigation, the stored user in the
 * drawer header and, for users without premium, the banner ad. The "position" extra picks the
 * first tab in menu order (0 home, 1 live, 2 movies, 3 news, 4 more); the tabs read the other
 * extras (slug, channelName, positionLive, buy_package) from this activity's intent.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * LiveChannelPlayingFragment, ChannelListFragment and ChannelEpgListRecyclerViewAdapter look
     * the live tab up by this tag.
     */
    private static final String TAG_LIVE = "LiveChannelPlayingFragment";

    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.adFrame)
    FrameLayout adFrame;
    @BindView(R.id.gad_bottom)
    LinearLayout adLinlay;
    @BindView(R.id.nitvAdImageView)
    ImageView nitvAdImageView;
    @BindView(R.id.nav_profile)
    CircleImageView nav_profile;
    @BindView(R.id.nav_name)
    TextView nav_name;
    @BindView(R.id.nav_email)
    TextView nav_email;
    @BindView(R.id.nav_balance)
    TextView nav_balance;
    @BindView(R.id.nav_header)
    LinearLayout linearHeader;
    @BindView(R.id.linear_offer_msg)
    LinearLayout linearOffer;
    @BindView(R.id.relative_nav_balance)
    RelativeLayout relativeLayoutNav_balance;
    @BindView(R.id.txt_offer_msg)
    TextView txtOffer;
    @BindView(R.id.main_progress)
    ProgressBar main_progress;
    @BindView(R.id.bottom_navigaion)
    BottomNavigationView bottomNavigationView;

    /**
     * Set by the live tab; cleared whenever another tab replaces it.
     */
    private OnBackPressedListner onBackPressedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The binding looks the views up from the decor view, so it must follow setContentView.
        ButterKnife.bind(this);

        Realm realm = Realm.getDefaultInstance();
        // SplashScreenActivity stores a guest user when nobody is logged in, so a user exists.
        User user = RealmRead.findUser(realm);
        MainApplication mainApplication = (MainApplication) getApplicationContext();

        if (user.getFirstName().equalsIgnoreCase("null") && user.getLastName().equalsIgnoreCase("null")) {
            nav_name.setText("");
        } else {
            nav_name.setText(user.getFirstName() + " " + user.getLastName());
        }
        nav_email.setText(user.getUserEmail());
        nav_balance.setText("NRs. " + user.getUserBalance());
        if (!user.getAvatar().equalsIgnoreCase("")) {
            Picasso.get().load(user.getAvatar()).placeholder(R.drawable.placeholder_profile).into(nav_profile);
        }

        if (!user.getPremium()) {
            adFrame.setVisibility(View.VISIBLE);
            if (mainApplication.isNitvBannerAd()) {
                mainApplication.loadNitvBannerAd(this, adLinlay, mainApplication.getNitvBannerAdCode(), mainApplication.getAdMobBannerAdCode(), nitvAdImageView);
            } else if (mainApplication.isAdMobBannerAd()) {
                mainApplication.loadAdMobBannerAd(this, adLinlay, mainApplication.getAdMobBannerAdCode());
            }
        }
        realm.close();

        // Selecting an item, the current one included, shows its tab.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            showTab(item.getItemId());
            return true;
        });
        int position = getIntent().getIntExtra("position", 0);
        bottomNavigationView.setSelectedItemId(bottomNavigationView.getMenu().getItem(position).getItemId());
    }

    private void showTab(int itemId) {
        switch (itemId) {
            case R.id.navigation_live:
                showFragment(new LiveChannelPlayingFragment(), TAG_LIVE);
                break;
            case R.id.navigation_movies:
                showFragment(new MovieFragment(), null);
                break;
            case R.id.navigation_news:
                showFragment(new NewsFragment(), null);
                break;
            case R.id.navigation_more:
                showFragment(new MoreFragment(), null);
                break;
            default:
                showFragment(new ChannelFragment(), null);
                break;
        }
    }

    private void showFragment(Fragment fragment, String tag) {
        onBackPressedListener = null;
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment, tag).commit();
    }

    /**
     * TV shows have no tab of their own; the home tab's "more" on a TV show section and the More
     * tab's TV shows entry show them here.
     */
    public void loadTvShows() {
        TvShowFragment tvShowFragment = TvShowFragment.getInstance();
        tvShowFragment.setClintId(getResources().getInteger(R.integer.tvshow_client_id));
        tvShowFragment.setClientSecretKey(getString(R.string.tvshow_client_secret));
        tvShowFragment.setGrantType(getString(R.string.tvshow_grant_type));
        showFragment(tvShowFragment, null);
    }

    public void setOnBackPressedListener(OnBackPressedListner onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    /**
     * A listener answering false has handled back itself (the live tab leaving full screen).
     */
    @Override
    public void onBackPressed() {
        if (onBackPressedListener != null && !onBackPressedListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Called on taps that open content. Users without premium get a full-screen ad: NITV when it
     * is chosen (it falls back to AdMob by itself), else AdMob.
     */
    public static void loadFullScreenAd(User user, Activity activity, MainApplication mainApplication) {
        if (user.getPremium()) {
            return;
        }
        if (mainApplication.isNitvFullAd()) {
            mainApplication.loadNitvFullAd(activity, mainApplication.getNitvFullScreenAdCode(), mainApplication.getAdMobFullAdCode());
        } else if (mainApplication.isAdMobFullAd()) {
            mainApplication.loadAdmobFullAd(activity, mainApplication.getAdMobFullAdCode());
        }
    }

    public interface OnBackPressedListner {
        boolean onBackPressed();
    }
}
