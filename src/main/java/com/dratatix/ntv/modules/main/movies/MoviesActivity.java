/*
 * Shows the movies home screen: a banner slider, a continue-watching row and a list of movie
 * categories, all drawn from data cached in Realm. onCreate uses the VersionCheck and User update
 * flags and the network state to decide whether to draw the cache at once or ask MoviePresImpl for
 * fresh data. The presenter's success callbacks go from movie data to banner data and then to
 * loadTheView, which rebuilds the adapters from Realm and clears the update flags. EventBus events
 * trigger refetches or badge updates, and the single Realm instance opened in onCreate serves
 * every method until onDestroy closes it.
 */
package com.dratatix.ntv.modules.main.movies;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.NativeAdsManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.movie.AutoScrollMovieAdapter;
import com.dratatix.ntv.adapter.movie.MovieContinueWatchingAdapter;
import com.dratatix.ntv.adapter.movie.MovieMainRecyclerViewAdapter;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.VersionCheck;
import com.dratatix.ntv.entity.movies.Category;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.movies.MovieBannerData;
import com.dratatix.ntv.entity.movies.MovieContinueWatchingEventBus;
import com.dratatix.ntv.entity.movies.MovieData;
import com.dratatix.ntv.entity.movies.MovieEventBus;
import com.dratatix.ntv.entity.movies.MovieMainCategoryData;
import com.dratatix.ntv.entity.movies.MovieMainData;
import com.dratatix.ntv.entity.payment.SingleMovieBuySucessData;
import com.dratatix.ntv.entity.userbalance.UserBalance;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.movies.main.MovieListFragment;
import com.dratatix.ntv.modules.main.movies.main.MoviePresImpl;
import com.dratatix.ntv.modules.notification.NotificationActivity;
import com.dratatix.ntv.modules.userbalance.UserBalanceApiInterface;
import com.dratatix.ntv.modules.userbalance.UserBalancePresImpl;
import com.dratatix.ntv.utils.AutoScrollViewPagerMain;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.ReloaderInterface;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.dordevex.TvShowFragment;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Acts as the view for both the movie presenter and the user balance presenter, and as a
 * ReloaderInterface target whose reloadMovies restarts the movies screen.
 */
public class MoviesActivity extends AppCompatActivity implements MovieApiInterface.MovieView, UserBalanceApiInterface.UserBalanceView, ReloaderInterface {

    @BindView(R.id.movie_categories_detail_list)
    ViewPager movieListViewPager;

    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.appBar)
    AppBarLayout appBarLayout;

    @BindView(R.id.movie_categories)
    TabLayout moviesCategoriesTab;

    @BindView(R.id.movie_categories_view_all)
    TextView movieCategoryViewAll;

    @BindView(R.id.ham_menu)
    ImageView hamMenuImgView;

    @BindView(R.id.movie_continue_watching_recycler_view)
    RecyclerView movieContinueWatchingRecyclerView;

    @BindView(R.id.movie_list)
    RecyclerView recyclerViewList;

    @BindView(R.id.movieslider)
    AutoScrollViewPagerMain movieslider;

    @BindView(R.id.indicator)
    CircleIndicator indicator;

    @BindView(R.id.search_overlay_relative)
    RelativeLayout searchOverlayRelative;

    @BindView(R.id.banner_rl)
    RelativeLayout bannerLayout;

    @BindView(R.id.search_listview)
    ListView searchListView;

    @BindView(R.id.continue_watching_rl)
    RelativeLayout continueWatchingRL;

    @BindView(R.id.tab_and_viewpager_rl)
    RelativeLayout tabAndViewPagerRL;

    @BindView(R.id.frame_notificaion)
    FrameLayout frameNotification;

    @BindView(R.id.number_notification)
    TextView notificationNumber;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;


    @BindView(R.id.pullToRefresh)
    SwipeRefreshLayout pullToRefresh;

    @BindView(R.id.txt_movie_updating_message)
    TextView mMoviePackageUpdate;

    /**
     * Never read here; onCreate and loadTheView each declare a local of the same name that hides
     * it.
     */
    private MovieBannerData movieBannerData;
    final String logTag = getClass().getSimpleName();
    /**
     * Copied from the Realm User in onCreate.
     */
    int userId;
    /**
     * Sent with every presenter call; guest users send the raw token, all others send it with a
     * "Bearer " prefix.
     */
    String authToken;
    ArrayAdapter<String> searchAdapter;
    Realm realm;
    AutoScrollMovieAdapter movieSliderAdapter;
    /**
     * Unmanaged copy of the server categories built in loadTheView; it is pruned of empty
     * categories and then scanned by offlineSearch, so it stays null until the first successful
     * load.
     */
    RealmList<Category> categories;
    MoviePresImpl moviePresenter;
    UserBalancePresImpl userBalancePresenter;
    /**
     * Rows for the main RecyclerView: the merged MovieData first, then at most one native ad
     * object.
     */
    List<Object> adapterItems;
    MovieMainCategoryData movieCategoryData;
    MovieMainRecyclerViewAdapter mainRecyclerAdapter;
    List<Movie> continueWatchingMovies;
    MenuItem searchMenuItem;
    SearchView searchView;
    User user;
    /**
     * Written by ViewPagerAdapter.getItem from the selected tab and only logged afterwards.
     */
    int currentTab;

    private MainApplication mainApplication;
    List<Movie> searchResults = new ArrayList<>();
    ArrayList<String> searchSuggestions = new ArrayList<>();

    private ViewPagerAdapter fragmentPagerAdapter;

    /**
     * Set to true once loadTheView starts; nothing in this class reads it back.
     */
    boolean isDataLoaded;
    private NativeAdsManager mNativeAdsManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckNetworkType.flagForFragment = "Movies";
        new CheckNetworkType(this);
        setContentView(R.layout.fragment_movie);
        ButterKnife.bind(this);
        mainApplication = (MainApplication) getApplicationContext();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // banner height follows a 16:9 ratio of the screen width
        ViewGroup.LayoutParams params = bannerLayout.getLayoutParams();
        // Worked example: a 1080 px wide screen gives 1080 * 0.5625 = 607.5, which the cast
        // truncates to 607 px.
        double width = (double) TvShowFragment.getScreenWidth(this) * 0.5625D;
        params.height = (int) width;
        final int[] mCurrentState = {0};
        realm = Realm.getDefaultInstance();

        // findUser is dereferenced without a check, so a User row must already exist in Realm
        // before this screen opens.
        user = RealmRead.findUser(realm);
        userId = user.getUserId();

        // A guest sees no notification bell, and the token is used as stored. For a member with
        // token "abc" the header value becomes "Bearer abc".
        if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)) {
            frameNotification.setVisibility(View.GONE);
            authToken = user.getToken();
        } else {
            authToken = "Bearer " + user.getToken();
        }


        moviePresenter = new MoviePresImpl(this);
        userBalancePresenter = new UserBalancePresImpl(this);
        // Registration comes after both presenters and authToken are set up, because the sticky
        // subscribers below can fire during register and then call
        // moviePresenter.getMovieData(authToken) right away.
        EventBus.getDefault().register(this);

        CheckNetworkType checkNetworkType = new CheckNetworkType(this);
        VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
        MovieBannerData movieBannerData = realm.where(MovieBannerData.class).findFirst();
        // The presence of these cached rows decides below whether the screen can render without a
        // network call.
        RealmResults<MovieData> movieData=realm.where(MovieData.class).findAll();

        // Opening notifications sets the shared count to zero and posts the MainApplication
        // object, so every subscriber to that event, this screen included, hides its badge.
        frameNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationNumber.setVisibility(View.GONE);
                Intent myIntent = new Intent(MoviesActivity.this, NotificationActivity.class);
                mainApplication.notificationCount = 0;
                EventBus.getDefault().post(mainApplication);
                startActivity(myIntent);
            }
        });

        // When online, any raised update flag forces a server fetch with a progress bar and
        // message. With no flag raised, the cache is drawn if MovieData rows and a banner row both
        // exist, and otherwise the data is fetched quietly.
        if (checkNetworkType.isOnline()) {
            try {
                // The package-update flag gets its own message; every other outcome shows the
                // generic text. If reading the flags throws, the catch falls back to that generic
                // text too.
                if(versionCheck.ismMoviePackageUpdateCheck()){
                    mMoviePackageUpdate.setText("Please wait... \n Updating package movies...");
                }else if ( versionCheck.isUpdateMovieData() || versionCheck.isUpdateBannerDataMovie() || user.isUpdateMovieData()) {
                    mMoviePackageUpdate.setText("Please wait... \n Updating movies...");
                }else {
                    mMoviePackageUpdate.setText("Please wait... \n Updating movies...");
                }
            } catch (Exception e) {
                e.printStackTrace();
                mMoviePackageUpdate.setText("Please wait... \n Updating movies...");
            }
            if (versionCheck.ismMoviePackageUpdateCheck() || versionCheck.isUpdateMovieData() || versionCheck.isUpdateBannerDataMovie() || user.isUpdateMovieData()) {
                moviePresenter.getMovieData(authToken);
                progressBar.setVisibility(View.VISIBLE);
                mMoviePackageUpdate.setVisibility(View.VISIBLE);
            } else {
                // Both the category rows and the banner row are needed, because loadTheView
                // dereferences both without checks.
                if (movieData.size() != 0 && movieBannerData !=null) {
                    try {
                        loadTheView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    moviePresenter.getMovieData(authToken);
                }
            }

        } else {
            // Offline, only the cache can be drawn; with no cache a long Snackbar offers a Retry
            // that calls the presenter again without checking connectivity.
            progressBar.setVisibility(View.GONE);

            if (movieData.size() != 0 && movieBannerData !=null) {
                try {
                    loadTheView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Snackbar
                        .make(findViewById(android.R.id.content), "No Internet Connection!", Snackbar.LENGTH_LONG)
                        .setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                moviePresenter.getMovieData(authToken);
                            }
                        }).show();
            }
        }

        hamMenuImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Seeds the badge from the application-wide count; later changes arrive through the
        // MainApplication event subscriber.
        if (mainApplication.notificationCount == 0) {
            notificationNumber.setVisibility(View.GONE);
        } else {
            notificationNumber.setText("" + mainApplication.notificationCount);
            notificationNumber.setVisibility(View.VISIBLE);
        }

        // Tapping the dimmed overlay collapses the search action view when it is expanded, hides
        // the suggestion list and overlay, and empties the suggestions. The adapter is refreshed
        // only if one was already created.
        searchOverlayRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.clearFocus();

                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                    searchView.onActionViewCollapsed();
                    MenuItemCompat.collapseActionView(searchMenuItem);
                }

                searchListView.setVisibility(View.GONE);
                searchOverlayRelative.setVisibility(View.GONE);
                searchSuggestions.clear();
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
            }
        });

        movieCategoryViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view-all screen receives the current pager index under "tabpos" so it can
                // open on the same category.
                Intent intent = new Intent(MoviesActivity.this, MovieViewAllActivity.class);
                intent.putExtra("tabpos", movieListViewPager.getCurrentItem());
                startActivity(intent);
            }
        });




        pullToRefresh.setEnabled(true);

        // The refresh spinner is drawn with scaling, moving from 200 px to 300 px from the top.
        pullToRefresh.setProgressViewOffset(true, 200, 300);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh asks for both the balance and the movie data. The spinner is stopped
                // later by loadTheView or by onErrorGettingMovieData; offline, it is stopped right
                // away.
                if (checkNetworkType.isOnline()) {
                    userBalancePresenter.getUserBalanceData(authToken);

                    moviePresenter.getMovieData(authToken);
                } else {
                    pullToRefresh.setRefreshing(false);
                    Snackbar
                            .make(findViewById(android.R.id.content), getResources().getString(R.string.no_internet_message), Snackbar.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    /**
     * Called from onResume so the row reflects entries saved while another screen was in front;
     * the adapter is rebuilt each time.
     */
    private void showOrHideContinueWatching() {
        continueWatchingMovies = new ArrayList<>(RealmRead.findMovie(realm));
        // Reverses the order RealmRead returns, so the entry stored last appears first in the
        // horizontal row.
        Collections.reverse(continueWatchingMovies);
        if (continueWatchingMovies != null) {
            if (continueWatchingMovies.size() != 0) {
                continueWatchingRL.setVisibility(View.VISIBLE);
                movieContinueWatchingRecyclerView.setHasFixedSize(true);
                movieContinueWatchingRecyclerView.setNestedScrollingEnabled(false);
                MovieContinueWatchingAdapter movieContinueWatchingAdapter = new MovieContinueWatchingAdapter(this, (ArrayList<Movie>) continueWatchingMovies);
                movieContinueWatchingRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                movieContinueWatchingRecyclerView.setAdapter(movieContinueWatchingAdapter);
            } else {
                continueWatchingRL.setVisibility(View.GONE);
            }
        } else {
            continueWatchingRL.setVisibility(View.GONE);
        }
    }

    /**
     * Last step of the fetch chain that getMovieData starts. The passed banner object is ignored,
     * and loadTheView reads the banner and categories back from Realm.
     */
    @Override
    public void onFinishedGettingMovieBannerData(MovieBannerData movieBannerData) {

        Log.d(logTag, "onFinishedGettingMoieBannerData: ");
        try {
            loadTheView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed banner fetch offers a Retry that restarts the whole chain from getMovieData, not
     * just the banner request.
     */
    @Override
    public void onErrorGettingMovieBannerData(String message) {
        Log.d(logTag, "onErrorGettingMovieBannerData: ");
        try {
            Snackbar
                    .make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                    .setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moviePresenter.getMovieData(authToken);
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The category payload is stored, and then banner data is requested for the "movies" section,
     * so the view is drawn only after both requests succeed.
     */
    @Override
    public void onFinishedGettingMovieData(MovieMainData movieMainData) {
        Log.d(logTag, "onFinishedGettingMovieData: ");
        try {
            movieCategoryData = movieMainData.getData();
            moviePresenter.getMovieBannerData(authToken, "movies");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both the pull-to-refresh spinner and the first-load progress bar, so either path that
     * started a fetch ends in a usable state.
     */
    @Override
    public void onErrorGettingMovieData(String message) {
        Log.d(logTag, "onErrorGettingMovieData: ");
        pullToRefresh.setRefreshing(false);
        progressBar.setVisibility(View.GONE);

        try {
            Snackbar
                    .make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFinishedGettingUserBalanceData(UserBalance userBalance) {

        // The balance is rebroadcast on EventBus for any other subscribers; this screen does not
        // display it.
        EventBus.getDefault().post(userBalance);
    }

    @Override
    public void onErrorGettingUserBalanceData(String message) {

    }

    /**
     * Called from onCreate when the cache is usable and from the banner callback after a fetch. It
     * needs a MovieBannerData row and a MovieMainCategoryData row in Realm.
     */
    public void loadTheView() {
        Log.d(logTag, "loadTheView: ");


        isDataLoaded = true;
        pullToRefresh.setRefreshing(false);
        MovieBannerData movieBannerData = realm.where(MovieBannerData.class).findFirst();
        movieCategoryData = realm.where(MovieMainCategoryData.class).findFirst();
        // With no banners the whole banner area is hidden instead of showing an empty slider;
        // otherwise the slider advances every 4000 ms and the indicator follows its pages.
        if (movieBannerData.getBanners().size() != 0) {
            movieSliderAdapter = new AutoScrollMovieAdapter(this, movieBannerData, "");
            movieslider.setAdapter(movieSliderAdapter);
            movieslider.startAutoScroll(4000);
            indicator.setViewPager(movieslider);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        // searchMenuItem is enabled only here, after data exists for offlineSearch to scan.
        if (searchMenuItem != null) {
            searchMenuItem.setEnabled(true);
        }

        // Only the server categories are copied here; Premium and Recently Added are added only to
        // the list built in the transaction below.
        categories = new RealmList<>();
        categories.addAll(movieCategoryData.getMovieData());


        // Builds the combined list in a fixed order: Premium, then Recently Added, then each
        // server category that has movies, with empty ones skipped. Example: Premium has 3 movies,
        // Recently Added 0, and categories A(5) and B(0); the result is [Premium, A].
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                MovieData movieData = new MovieData();
                RealmList<Category> categories = new RealmList<>();

                if (movieCategoryData.getPremium().size() != 0) {
                    Category premium = new Category();
                    premium.setCategoryTitle("Premium");
                    premium.setMovies(movieCategoryData.getPremium());
                    categories.add(premium);
                }

                if (movieCategoryData.getRecentlyAdded().size() != 0) {
                    Category recentlyAdded = new Category();
                    recentlyAdded.setCategoryTitle("Recently Added");
                    recentlyAdded.setMovies(movieCategoryData.getRecentlyAdded());
                    categories.add(recentlyAdded);
                }

                for (int i = 0; i < movieCategoryData.getMovieData().size(); i++) {
                    if (movieCategoryData.getMovieData().get(i).getMovies().size() != 0) {
                        categories.add(movieCategoryData.getMovieData().get(i));
                    }
                }

                movieData.setCategories(categories);

                adapterItems = new ArrayList<>();
                adapterItems.add(movieData);

                //adding Ads
                if (MainApplication.nativeGridAds != null) {
                    adapterItems.add(MainApplication.nativeGridAds);
                } else if (MainApplication.nitvGridLargeAds != null) {
                    adapterItems.add(MainApplication.nitvGridLargeAds);
                }

            }
        });


        if (adapterItems != null) {
            recyclerViewList.setHasFixedSize(true);
            recyclerViewList.setNestedScrollingEnabled(false);
            mainRecyclerAdapter = new MovieMainRecyclerViewAdapter(this, adapterItems);
            recyclerViewList.setLayoutManager((new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)));
            recyclerViewList.setAdapter(mainRecyclerAdapter);
        }


        progressBar.setVisibility(View.GONE);



        // Must run after categories is filled above, since it prunes that same list; offlineSearch
        // then sees only categories with movies.
        removeCategoryWithNoMovies();

        // Clears every update flag once the view is drawn, so the next onCreate can take the
        // cached path unless something raises a flag again. executeTransaction runs on the calling
        // thread, so hiding the message view here stays on the UI thread.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();

                if (versionCheck.ismMoviePackageUpdateCheck() || versionCheck.isUpdateMovieData() || versionCheck.isUpdateBannerDataMovie() || user.isUpdateMovieData()) {
                    versionCheck.setmMoviePackageUpdateCheck(false);
                    versionCheck.setUpdateMovieData(false);
                    versionCheck.setUpdateBannerDataMovie(false);
                    // The User row is fetched inside the transaction so the managed copy can be
                    // written; the field user was read outside it.
                    User user = realm.where(User.class).equalTo("userId", MoviesActivity.this.user.getUserId()).findFirst();
                    user.setUpdateMovieData(false);
                    realm.insertOrUpdate(user);
                }
                realm.insertOrUpdate(versionCheck);
                mMoviePackageUpdate.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Fills searchResults and searchSuggestions with a case-insensitive substring match over every
     * movie in categories. The first suggestion is always the literal search entry. Example: the
     * query "man" with movies "Batman" and "Iron Man" gives ["Search For \"man\"", "Batman", "Iron
     * Man"]. A movie listed in two categories appears twice.
     */
    public void offlineSearch(String query) {
        searchResults.clear();
        searchSuggestions.clear();

        searchSuggestions.add("Search For \"" + query + "\"");
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);

            for (int j = 0; j < category.getMovies().size(); j++) {
                Movie movie = category.getMovies().get(j);

                if (movie.getMovieName().toLowerCase().contains(query.toLowerCase())) {
                    searchResults.add(movie);
                    searchSuggestions.add(movie.getMovieName());
                }
            }
        }
    }

    @Override
    public void reloadChannels() {

    }

    /**
     * Raising updateMovieData makes the next onCreate take the fetch path, and the MainActivity
     * restart below makes that happen right away.
     */
    @Override
    public void reloadMovies() {
        VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // versionCheck was looked up before the transaction; it is the same managed object
                // that is being changed here.
                versionCheck.setUpdateMovieData(true);
            }
        });
        Intent intent = new Intent(MoviesActivity.this, MainActivity.class);
        intent.putExtra("position", 2);
        // Clears the whole task, so this screen is rebuilt from scratch under a fresh MainActivity
        // opened at position 2 (the Movies tab).
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Adapter for the category pager. Each page gets a fresh MovieListFragment with a preview of
     * its category.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        final String logTag = getClass().getSimpleName();

        MovieData movieData;

        public ViewPagerAdapter(FragmentManager fm, MovieData movieData) {
            super(fm);
            this.movieData = movieData;
        }

        @Override
        public int getCount() {
            // Any exception, such as a null movieData or category list, reports zero pages instead
            // of crashing the pager.
            try {
                Log.d(logTag, "getCount: " + movieData.getCategories().size());
                return movieData.getCategories().size();
            } catch (Exception e) {

                return 0;
            }
        }

        @Override
        public Fragment getItem(int position) {
            Log.d(logTag, "getItem: position: " + position);
            Fragment fragment = new MovieListFragment();
            List<Movie> subMovies = new ArrayList<>();
            // Passes at most the first six movies. For example, a category of 10 movies sends
            // subList(0, 6), and one of 4 sends all 4.
            if (movieData.getCategories().get(position).getMovies().size() >= 6) {
                subMovies.addAll(movieData.getCategories().get(position).getMovies().subList(0, 6));
            } else {
                subMovies = new ArrayList<>(movieData.getCategories().get(position).getMovies());
            }
            currentTab = moviesCategoriesTab.getSelectedTabPosition();
            Log.d(logTag, "getItem: getSelectedTabPosition: " + currentTab);
            Bundle args = new Bundle();
            // The cast needs the list to be an ArrayList, which both branches above produce.
            // tabPos tells the fragment which category it shows.
            args.putParcelableArrayList("movieslistdata", (ArrayList<? extends Parcelable>) subMovies);
            args.putInt("tabPos", position);

            fragment.setArguments(args);
            return fragment;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return movieData.getCategories().get(position).getCategoryTitle();
        }

        /**
         * Replaces the backing data; together with POSITION_NONE in getItemPosition, every page is
         * rebuilt on the next layout.
         */
        public void setDataNotify(MovieData movieData) {
            this.movieData = movieData;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Treating every page as changed makes notifyDataSetChanged drop and recreate all
            // fragments, so new category data always shows.
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Sticky, so an event posted before this screen registered is still delivered during register
     * in onCreate. Either way, it only starts a full refetch.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieEventBus movieEventBus) {
        Log.d(logTag, "onMessageEvent: currentTab: " + currentTab);
        movieEventBus.getFrom();
        movieEventBus.getSingleMovieBuySucessData();
        moviePresenter.getMovieData(authToken);
    }

    private void updateMovieData(int currentTab, Movie movie, SingleMovieBuySucessData singleMovieBuySucessData) {

    }


    /**
     * A purchase event, sticky as well, also triggers a full refetch so the changed movie data
     * reaches the screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SingleMovieBuySucessData singleMovieBuySucessData) {
        moviePresenter.getMovieData(authToken);
    }

    /**
     * Keeps the badge in step with the shared notification count; a count of zero hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainApplication m) {
        if (m.notificationCount == 0) {
            notificationNumber.setVisibility(View.GONE);
        } else {
            notificationNumber.setVisibility(View.VISIBLE);
            notificationNumber.setText(m.notificationCount + "");
        }
    }

    @Override
    public void onPause() {
        Log.d(logTag, "onPause: ");
        // Records when the screen went to the background in the application object; this class
        // does not read the value back.
        mainApplication.setBackgroundTimeOutForUpdate(System.currentTimeMillis());
        Timber.d("onPause: " + mainApplication.getBackgroundTimeOutForUpdate());
        // The pager adapter reference is dropped on every pause, and the MovieData subscriber
        // below skips its update while it is null.
        fragmentPagerAdapter = null;
        super.onPause();

        try {
            CheckNetworkType.check = false;
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        showOrHideContinueWatching();
    }

    /**
     * Unregistering stops further EventBus callbacks before Realm is closed, since those callbacks
     * lead to code that uses realm.
     */
    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy: ");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        realm.close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieContinueWatchingEventBus movieContinueWatchingEventBus) {
    }

    /**
     * Updates pager pages only while an adapter is held. The notifyDataSetChanged call repeats the
     * one already made inside setDataNotify.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieData movieData) {
        if (fragmentPagerAdapter != null) {
            fragmentPagerAdapter.setDataNotify(movieData);
            fragmentPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Iterates over a copy so that removing from categories does not change the list being looped
     * over. Example: [Premium(3), A(0), B(2)] becomes [Premium, B].
     */
    private void removeCategoryWithNoMovies() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                List<Category> categoryList = new ArrayList<>();
                categoryList.addAll(categories);
                for (Category category : categoryList) {
                    if (category.getMovies().size() == 0) {
                        categories.remove(category);
                    }
                }
            }
        });
    }


}
