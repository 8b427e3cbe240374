/*
 * Hosts the "view all" screen: a tab bar linked to a view pager of category lists, a back button
 * and a bottom banner. The static currentPages and totalPages arrays are indexed by tab position
 * and hold each category's paging state. The list fragments read and write them through the static
 * accessors. onCreate registers with EventBus and opens a Realm instance, and onDestroy releases
 * both.
 */
package com.dratatix.ntv.modules.main.movies.viewall;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.movies.MovieData;
import com.dratatix.ntv.entity.movies.MovieEventBus;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MovieViewAllActivity extends AppCompatActivity {

    @BindView(R.id.back_btn)
    ImageView backBtn;

    @BindView(R.id.movie_categories)
    TabLayout moviesCategoriesTab;

    @BindView(R.id.movie_categories_detail_list)
    ViewPager movieListViewPager;

    @BindView(R.id.gad_bottom)
    LinearLayout adLinlay;

    @BindView(R.id.nitvAdImageView)
    ImageView nitvAdImageView;

    final String logTag = getClass().getSimpleName();

    MovieData movieData;
    Realm realm;
    private MainApplication mainApplication;

    /**
     * Static, so all instances and all fragments share one set of arrays. An index outside their
     * length throws ArrayIndexOutOfBoundsException.
     */
    static int[] currentPages;
    static int[] totalPages;

    public MovieViewAllActivity() {
    }

    public static int getCategoryCurrentPage(int tabposition) {
        return currentPages[tabposition];
    }

    public static int getCategoryTotalPage(int tabposition) {
        return totalPages[tabposition];
    }

    public static void setCategoryCurrentPage(int tabposition, int currentPage) {
        currentPages[tabposition] = currentPage;
    }

    public static void setCategoryTotalPage(int tabposition, int totalPage) {
        totalPages[tabposition] = totalPage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(logTag, "onCreate: ");
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_movie_viewall);
        ButterKnife.bind(this);

        realm = Realm.getDefaultInstance();

        // The banner choice comes from flags on the application object. isNitvBannerAd wins, AdMob
        // loads only when it is false, and no banner loads when both flags are false.
        mainApplication = (MainApplication) getApplicationContext();
        // here is to check which banner should be show for Nitv or AdMob
        if (mainApplication.isNitvBannerAd()) {
            mainApplication.loadNitvBannerAd(this, adLinlay, mainApplication.getNitvBannerAdCode(), mainApplication.getAdMobBannerAdCode(), nitvAdImageView);
        } else if (mainApplication.isAdMobBannerAd()) {
            mainApplication.loadAdMobBannerAd(this, adLinlay, mainApplication.getAdMobBannerAdCode());
        }

        // Reads the first stored MovieData record from Realm.
        movieData = realm.where(MovieData.class).findFirst();
        moviesCategoriesTab.setupWithViewPager(movieListViewPager);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MovieEventBus movieEventBus) {
    }

    @Override
    protected void onDestroy() {
        // Matches the EventBus register and the Realm open in onCreate.
        EventBus.getDefault().unregister(this);
        realm.close();
        super.onDestroy();
    }
}
