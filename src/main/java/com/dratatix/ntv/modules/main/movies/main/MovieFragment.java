/*
 * Movies tab screen. It shows a banner carousel, a list of movie categories, a continue-watching
 * row, a notification badge and a search box with suggestions. onCreateView either builds the view
 * from data cached in the default Realm or starts a network fetch, depending on refresh flags in
 * VersionCheck and User. A successful fetch goes movie data, then banner data, then loadTheView,
 * which builds the display list and clears those flags. The Realm instance is opened in
 * onCreateView and closed in onDestroyView, and loadTheView fills the categories field that
 * offlineSearch later scans. EventBus events trigger refetches or badge updates.
 */
package com.dratatix.ntv.modules.main.movies.main;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.dratatix.ntv.modules.main.movies.MovieApiInterface;
import com.dratatix.ntv.modules.main.movies.MovieViewAllActivity;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.dratatix.ntv.modules.main.movies.search.MovieSearchActivity;
import com.dratatix.ntv.modules.notification.NotificationActivity;
import com.dratatix.ntv.modules.userbalance.UserBalanceApiInterface;
import com.dratatix.ntv.modules.userbalance.UserBalancePresImpl;
import com.dratatix.ntv.utils.AutoScrollViewPagerMain;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.ReloaderInterface;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Acts as the view for both the movie presenter and the balance presenter, so their callbacks
 * below arrive here. The search overlay, list and menu item are wired together in
 * onCreateOptionsMenu.
 */
public class MovieFragment extends Fragment implements MovieApiInterface.MovieView,UserBalanceApiInterface.UserBalanceView,ReloaderInterface {

  @BindView(R.id.tab_and_viewpager_rl)
  RelativeLayout tabAndViewPagerRL;
    @BindView(R.id.banner_rl)
    RelativeLayout bannerLayout;
    @BindView(R.id.movieslider)
    AutoScrollViewPagerMain movieslider;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.movie_categories)
    TabLayout moviesCategoriesTab;
    @BindView(R.id.movie_categories_detail_list)
    ViewPager movieListViewPager;
    @BindView(R.id.movie_continue_watching_recycler_view)
    RecyclerView movieContinueWatchingRecyclerView;
    @BindView(R.id.number_notification)
    TextView notificationNumber;
    @BindView(R.id.movie_categories_view_all)
    TextView movieCategoryViewAll;
    @BindView(R.id.appBar)
    AppBarLayout appBarLayout;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.continue_watching_rl)
    RelativeLayout continueWatchingRL;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.movie_list)
    RecyclerView recyclerViewList;
    @BindView(R.id.frame_notificaion)
    FrameLayout frameNotification;
    @BindView(R.id.search_listview)
    ListView searchListView;
    @BindView(R.id.pullToRefresh)
    SwipeRefreshLayout pullToRefresh;
    @BindView(R.id.txt_movie_updating_message)
    TextView mMoviePackageUpdate;
    @BindView(R.id.search_overlay_relative)
    RelativeLayout searchOverlayRelative;
    /**
     * Assigned only in onCreateOptionsMenu, so the overlay click handler depends on the menu
     * having been created first.
     */
    SearchView searchView;

    ArrayAdapter<String> searchAdapter;
    MenuItem searchMenuItem;
    /**
     * Runs in step with searchResults: row 0 is always the "Search For" entry, and row i+1 shows
     * the movie at searchResults index i.
     */
    ArrayList<String> searchSuggestions = new ArrayList<>();
    List<Movie> searchResults = new ArrayList<>();



    /**
     * Set from the network response in onFinishedGettingMovieData, then replaced in loadTheView by
     * the copy read back from Realm.
     */
    private MovieMainCategoryData categoryData;
    private MovieBannerData movieBannerData;
    /**
     * Written by ViewPagerAdapter.getItem from the selected tab and used only for logging.
     */
    private int currentTab;
    private ViewPagerAdapter fragmentPagerAdapter;
    /**
     * Filled inside loadTheView's first write transaction: the MovieData of non-empty categories
     * first, then at most one ad item.
     */
    List<Object> displayItems;
    final String logTag = getClass().getSimpleName();
    private NativeAdsManager mNativeAdsManager;
    private MainApplication mainApplication;


    MoviePresImpl moviePresenter;
    UserBalancePresImpl userBalancePresenter;
    /**
     * Plain categories from the loaded data, without the Premium and Recently Added groups;
     * offlineSearch reads it, so it is null until loadTheView has run.
     */
    RealmList<Category> categories;
    /**
     * Set by loadTheView; onCreateOptionsMenu reads it to decide whether the search item starts
     * enabled.
     */
    boolean dataLoaded;
    User user;
    int userId;
    /**
     * Sent with every presenter request. Guest users send the stored token as it is, and everyone
     * else sends it with a "Bearer " prefix.
     */
    String authToken;
    Realm realm;
    private View layoutRoot;
    private ViewTreeObserver.OnGlobalLayoutListener searchLayoutListener;
    List<Movie> continueWatchingMovies;
    MovieMainRecyclerViewAdapter mainAdapter;
    AutoScrollMovieAdapter autoScrollAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static flag is set to "Movies" before a CheckNetworkType is constructed with this
        // activity; onPause later resets CheckNetworkType.check.
        CheckNetworkType.flagForFragment="Movies";
        new CheckNetworkType(getActivity());
        // Needed so onCreateOptionsMenu is called and the search item is added to the toolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_movie, container, false);
        ButterKnife.bind(this, view);
        mainApplication = (MainApplication) getActivity().getApplicationContext();
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        getActivity().setTitle("Movies");
        // A one-element array, because the anonymous listener below can't reassign a captured
        // local. It keeps the last window bottom seen while the keyboard was up.
        final int[] lastBottomHolder = new int[1];
        final View root = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        // Resize the search suggestion list to fit the visible window area
        searchLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                int screenHeight = root.getRootView().getHeight();

                double heightDiff;

                // When the visible frame ends above the screen bottom (keyboard shown), that
                // bottom is remembered. Otherwise the remembered value is reused, so the list
                // keeps its keyboard-up size. Example: screenHeight 1920, r.bottom 1200, r.top 60
                // gives 1920 - (1200 - 210) = 930 px. Before any keyboard has been seen the
                // remembered value is 0, which gives 1920 + 210 = 2130.
                if (r.bottom != screenHeight) {
                    lastBottomHolder[0] = r.bottom;
                    heightDiff = ((double) screenHeight) - (r.bottom - r.top * 3.5);
                } else {
                    heightDiff = ((double) screenHeight) - (lastBottomHolder[0] - r.top * 3.5);
                }
                int height = (int) heightDiff;
                ViewGroup.LayoutParams paramsBanner = searchListView.getLayoutParams();
                // Width is 99% of the fragment view, truncated: 1080 px gives 1069.
                paramsBanner.width = (int) ((double) view.getWidth() * 0.99);
                paramsBanner.height = height;
                searchListView.setLayoutParams(paramsBanner);
            }
        };
        // The listener is attached to the activity's content view, which outlives this fragment's
        // view, so onDestroyView has to remove it.
        root.getViewTreeObserver().addOnGlobalLayoutListener(searchLayoutListener);
        layoutRoot = root;
        realm = Realm.getDefaultInstance();
        // The user record is read here once and reused for the token, the guest check, the premium
        // check in loadTheView and the userId lookup there.
        user = RealmRead.findUser(realm);
        userId = user.getUserId();
        // Guests get no notification badge at all.
        if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)) {
            frameNotification.setVisibility(View.GONE);
            authToken = user.getToken();
        }
        else {
            authToken = "Bearer " + user.getToken();
        }
        moviePresenter = new MoviePresImpl(this);
        userBalancePresenter = new UserBalancePresImpl(this);
        EventBus.getDefault().register(this);
        CheckNetworkType checkNetworkType = new CheckNetworkType(getActivity());

        VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
        MovieBannerData movieBannerData = realm.where(MovieBannerData.class).findFirst();
        // Raw RealmResults; only its size is used, to tell whether movie data has been cached
        // before.
        RealmResults movieData = realm.where(MovieData.class).findAll();

        frameNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notificationNumber.setVisibility(View.GONE);
                Intent i = new Intent(getActivity(), NotificationActivity.class);
                // The count is reset before posting, so the MainApplication subscriber below hides
                // the badge, as does any other subscriber reading the same count.
                mainApplication.notificationCount = 0;
                EventBus.getDefault().post(mainApplication);
                startActivity(i);
            }
        });
        if (checkNetworkType.isOnline()) {
            try {
                // Only the wording is chosen here. A package update gets its own message, and
                // every other case, including an exception such as a missing VersionCheck, gets
                // the generic one.
                if (versionCheck.ismMoviePackageUpdateCheck()) {
                    mMoviePackageUpdate.setText("Please wait... \n Updating package movies...");
                } else if (versionCheck.isUpdateMovieData() || versionCheck.isUpdateBannerDataMovie() || user.isUpdateMovieData()) {
                    mMoviePackageUpdate.setText("Please wait... \n Updating movies...");
                } else {
                    mMoviePackageUpdate.setText("Please wait... \n Updating movies...");
                }
            } catch (Exception e) {
                e.printStackTrace();
                mMoviePackageUpdate.setText("Please wait... \n Updating movies...");
            }
            // Any refresh flag forces a network fetch with the progress bar and message shown.
            // With no flags, cached data is used if both categories and banners exist. If not, the
            // fetch starts without showing the progress bar.
            if (versionCheck.ismMoviePackageUpdateCheck() || versionCheck.isUpdateMovieData() || versionCheck.isUpdateBannerDataMovie() || user.isUpdateMovieData()) {
                moviePresenter.getMovieData(authToken);
                progressBar.setVisibility(View.VISIBLE);
                mMoviePackageUpdate.setVisibility(View.VISIBLE);
            } else if (movieData.size() != 0 && movieBannerData != null) {
                try {
                    loadTheView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                moviePresenter.getMovieData(authToken);
            }
        } else {
            // Offline: cached data is shown if present. Otherwise a snackbar offers a retry that
            // calls the presenter again without checking connectivity.
            progressBar.setVisibility(View.GONE);
            if (movieData.size() != 0 && movieBannerData != null) {
                try {
                    loadTheView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "No Internet Connection!"
                        , Snackbar.LENGTH_LONG).setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                moviePresenter.getMovieData(authToken);
                            }
                        });
                snackbar.show();
            }
        }
        // Sets the badge from the shared application count; 0 hides it.
        if (mainApplication.notificationCount == 0) {
            notificationNumber.setVisibility(View.GONE);
        } else {
            notificationNumber.setText("" + mainApplication.notificationCount);
            notificationNumber.setVisibility(View.VISIBLE);
        }
        // Tapping the dimmed overlay ends the search: it collapses the action view, hides the
        // suggestions and empties the shared suggestion list the adapter is bound to.
        searchOverlayRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MovieViewAllActivity.class);
                // Passes the category index currently shown by the pager as "tabpos".
                intent.putExtra("tabpos", movieListViewPager.getCurrentItem());
                startActivity(intent);
            }
        });
        pullToRefresh.setEnabled(true);
        // The refresh spinner starts at 200 px and ends at 300 px from the top, so it appears
        // below the toolbar and banner area.
        pullToRefresh.setProgressViewOffset(true, 200, 300);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (checkNetworkType.isOnline()) {
                    // The balance is fetched alongside the movies. The spinner stops in
                    // loadTheView, reached through the fetch chain, or when the movie fetch fails.
                    userBalancePresenter.getUserBalanceData(authToken);
                    moviePresenter.getMovieData(authToken);
                } else {
                    pullToRefresh.setRefreshing(false);
                    Snackbar snackbar = Snackbar.make(view, getActivity().getResources().getString(R.string.no_internet_message), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }
        });
        return view;
    }

    /**
     * Called from onResume, so the row is rebuilt each time the fragment comes back. The stored
     * movies are copied and reversed, which puts the last stored entry first. An empty result
     * hides the whole section.
     */
    private void showOrHideContinueWatching() {
        continueWatchingMovies = new ArrayList<>(RealmRead.findMovie(realm));
        Collections.reverse(continueWatchingMovies);
        if (continueWatchingMovies != null) {
            if (continueWatchingMovies.size() != 0) {
                continueWatchingRL.setVisibility(View.VISIBLE);
                movieContinueWatchingRecyclerView.setHasFixedSize(true);
                movieContinueWatchingRecyclerView.setNestedScrollingEnabled(false);
                // A new horizontal adapter is created on each call rather than updating the old
                // one.
                MovieContinueWatchingAdapter movieContinueWatchingAdapter = new MovieContinueWatchingAdapter(getActivity(), ((ArrayList<Movie>) continueWatchingMovies));
                movieContinueWatchingRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                movieContinueWatchingRecyclerView.setAdapter(movieContinueWatchingAdapter);
            } else {
                continueWatchingRL.setVisibility(View.GONE);
            }
        } else {
            continueWatchingRL.setVisibility(View.GONE);
        }
    }

    /**
     * The argument is not used: loadTheView reads banner and category data back from Realm. An
     * exception there, such as no stored banner record, is only printed and the progress bar stays
     * visible.
     */
    @Override
    public void onFinishedGettingMovieBannerData(MovieBannerData movieBannerData) {
        try{
            loadTheView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinishedGettingUserBalanceData(UserBalance userBalance) {
        // The balance is only forwarded on EventBus for other subscribers; this fragment does not
        // show it, and balance errors are ignored.
        EventBus.getDefault().post(userBalance);
    }
    @Override
    public void onErrorGettingUserBalanceData(String error) {
    }
    @Override
    public void onErrorGettingMovieBannerData(String error) {
        // The retry restarts the whole chain from movie data, not just the banner request.
        try{
            Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), error
                    , Snackbar.LENGTH_LONG).setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            moviePresenter.getMovieData(authToken);
                        }
                    });
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinishedGettingMovieData(MovieMainData movieMainData) {
        Log.d(logTag, "onFinishedGettingMovieData: ");
        try {
            // Second step of the fetch chain: the categories are kept, then banners are requested
            // with type "movies". Their callback then calls loadTheView.
            categoryData = movieMainData.getData();
            moviePresenter.getMovieBannerData(authToken, "movies");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorGettingMovieData(String error) {
        Log.d(logTag, "onErrorGettingMovieData: ");
        try {
            // Stops the pull-to-refresh spinner started by onRefresh, since loadTheView will not
            // be reached on this path.
            pullToRefresh.setRefreshing(false);
            Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), error, Snackbar.LENGTH_SHORT);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final step of both the cached path and the fetch chain. It reads banners and categories from
     * Realm and fills the banner pager, search data and main list. After that it clears the
     * refresh flags so the next onCreateView can use the cache. It runs on the UI thread and
     * writes to Realm synchronously.
     */
    public void loadTheView() {
        Log.d(logTag, "loadTheView: ");
        dataLoaded = true;
        pullToRefresh.setRefreshing(false);
        MovieBannerData movieBannerData = realm.where(MovieBannerData.class).findFirst();
        categoryData = realm.where(MovieMainCategoryData.class).findFirst();
        // An empty banner list hides the whole banner area. Otherwise the slider advances every
        // 4000 ms and the indicator follows it.
        if(movieBannerData.getBanners().size() != 0) {
            autoScrollAdapter = new AutoScrollMovieAdapter(getActivity(), movieBannerData, "");
            movieslider.setAdapter(autoScrollAdapter);
            movieslider.startAutoScroll(4000);
            indicator.setViewPager(movieslider);
        }else{
            bannerLayout.setVisibility(View.GONE);
        }
        // Covers the case where the menu was created before data arrived. The opposite order is
        // handled by the dataLoaded check in onCreateOptionsMenu.
        if (searchMenuItem != null) {
            searchMenuItem.setEnabled(true);
        }
        categories = new RealmList<>();
        categories.addAll(categoryData.getMovieData());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MovieData movieData = new MovieData();
                RealmList<Category> categories = new RealmList<>();
                // Order of the groups: Premium first, then Recently Added, then the regular
                // categories in their stored order, with empty ones skipped. Example: 3 premium, 0
                // recently added, and categories Action(5), Drama(0), Comedy(2) give Premium,
                // Action, Comedy.
                if (categoryData.getPremium().size() != 0) {
                    Category premiumCategory = new Category();
                    premiumCategory.setCategoryTitle("Premium");
                    premiumCategory.setMovies(categoryData.getPremium());
                    categories.add(premiumCategory);
                }
                if (categoryData.getRecentlyAdded().size() != 0){
                    Category recentlyAdded = new Category();
                    recentlyAdded.setCategoryTitle("Recently Added");
                    recentlyAdded.setMovies(categoryData.getRecentlyAdded());
                    categories.add(recentlyAdded);
                }
                for (int j = 0 ; j < categoryData.getMovieData().size(); j++){
                    if (categoryData.getMovieData().get(j).getMovies().size() != 0) {
                        categories.add(categoryData.getMovieData().get(j));
                    }
                }
                movieData.setCategories(categories);
                displayItems = new ArrayList<>();
                displayItems.add(movieData);
                // Non-premium users get one grid ad after the movie block, and only when the grid
                // flag is on. nativeGridAds is preferred over nitvGridLargeAds, and nothing is
                // added if both are null.
                if(!user.getPremium() && MainApplication.nitvGridStatus) {

                    if(MainApplication.nativeGridAds != null) {
                        displayItems.add(MainApplication.nativeGridAds);
                    }else if(MainApplication.nitvGridLargeAds != null) {
                        displayItems.add(MainApplication.nitvGridLargeAds);
                    }
                }
            }
        });
        if (displayItems != null) {
            recyclerViewList.setHasFixedSize(true);
            recyclerViewList.setNestedScrollingEnabled(false);
            // A new adapter replaces the old one on every load, including each pull-to-refresh.
            mainAdapter = new MovieMainRecyclerViewAdapter(getActivity(), displayItems);
            recyclerViewList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerViewList.setAdapter(mainAdapter);
        }
        progressBar.setVisibility(View.GONE);
        // Prunes the search list of categories only; the display list already skipped empty ones
        // in the transaction above.
        removeCategoryWithNoMovies();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
                // Clears all four refresh flags, the one on the stored User row included, so the
                // next visit takes the cached branch. reloadMovies sets the movie flag again to
                // force a refetch.
                if (versionCheck.ismMoviePackageUpdateCheck() || versionCheck.isUpdateMovieData() || versionCheck.isUpdateBannerDataMovie() || user.isUpdateMovieData()) {
                    versionCheck.setmMoviePackageUpdateCheck(false);
                    versionCheck.setUpdateMovieData(false);
                    versionCheck.setUpdateBannerDataMovie(false);
                    User storedUser = realm.where(User.class).equalTo("userId", user.getUserId()).findFirst();
                    storedUser.setUpdateMovieData(false);
                    realm.insertOrUpdate(storedUser);
                }
                // Runs even when no flag was set, writing the VersionCheck back unchanged.
                realm.insertOrUpdate(versionCheck);
                // The updating message is hidden here, inside the transaction body, once the flags
                // are handled.
                mMoviePackageUpdate.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu_item, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setQueryHint("Enter a movie name");
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        try {
            // Swaps the search text cursor drawable through reflection on a TextView field. Any
            // failure is swallowed, and the platform's default cursor is then kept.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchEditText, R.drawable.search_view_cursor);
        } catch (Exception e) {}
        // Search stays disabled until loadTheView has run, because offlineSearch needs the
        // categories field.
        if (!dataLoaded) {
            searchMenuItem.setEnabled(false);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent searchMovieIntent = new Intent(getActivity(), MovieSearchActivity.class);
                Bundle data = new Bundle();
                data.putString("search", query);
                searchMovieIntent.putExtras(data);
                startActivity(searchMovieIntent);
                searchListView.setVisibility(View.GONE);
                searchMenuItem.collapseActionView();
                searchSuggestions.clear();
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
                return false;
            }
            @Override
            public boolean onQueryTextChange(final String newText) {
                Log.d(logTag, "onQueryTextChange: ");
                // Each keystroke clears the old suggestions and shows the overlay, even for empty
                // text, so a tap outside can dismiss the search.
                searchSuggestions.clear();
                searchListView.setVisibility(View.GONE);
                searchOverlayRelative.setVisibility(View.VISIBLE);
                if (newText.length() >= 1) {
                    offlineSearch(newText);
                    searchListView.setVisibility(View.VISIBLE);
                    // A new adapter is built on every change. It is bound to the shared
                    // searchSuggestions list that offlineSearch just filled. Row 0 is styled bold
                    // at 18 sp and the results at 12 sp.
                    searchAdapter = new ArrayAdapter<String>(getContext(), R.layout.search_single_item_for_listview, R.id.movie_name, searchSuggestions) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View row = super.getView(position, convertView, parent);
                            TextView movieName = (TextView) row.findViewById(R.id.movie_name);
                            if (position == 0) {
                                movieName.setTypeface(null, Typeface.BOLD);
                                movieName.setTextSize(18);
                            } else {
                                movieName.setTypeface(null, Typeface.NORMAL);
                                movieName.setTextSize(12);
                            }
                            return row;
                        }
                    };
                    searchListView.setAdapter(searchAdapter);
                    searchAdapter.notifyDataSetChanged();
                    searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            Log.d(logTag, "onItemClick: position: " + position);
                            if (position == 0) {
                                Intent searchMovieIntent = new Intent(getActivity(), MovieSearchActivity.class);
                                Bundle data = new Bundle();
                                data.putString("search", newText);
                                searchMovieIntent.putExtras(data);
                                startActivity(searchMovieIntent);
                                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            } else {
                                Intent movieClicked = new Intent(getActivity(), MovieDetailActivity.class);
                                Bundle data = new Bundle();
                                data.putInt("currentmoviepos", 0);
                                data.putString("from","search");
                                // The first row is the "Search For" entry, so results are offset by one
                                data.putInt("currentmoviepid",searchResults.get(position - 1).getIdMovie());
                                // The full result list is passed under both list keys; the detail
                                // screen opens at position 0 with the chosen movie's id.
                                data.putParcelableArrayList("peoplealsoliked", (ArrayList<? extends Parcelable>) searchResults);
                                List<Movie> catList = new ArrayList<>();
                                catList.add(searchResults.get(position - 1));
                                data.putParcelableArrayList("moviecategorytablist", (ArrayList<? extends Parcelable>) searchResults);
                                movieClicked.putExtras(data);
                                startActivity(movieClicked);
                                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                            // After either choice the suggestions are hidden, the action view
                            // collapsed and focus cleared, so the keyboard does not stay up over
                            // the next screen.
                            searchListView.setVisibility(View.GONE);
                            searchAdapter.notifyDataSetChanged();
                            searchMenuItem.collapseActionView();
                            searchOverlayRelative.setVisibility(View.GONE);
                            searchView.clearFocus();
                        }
                    });
                } else {
                    searchListView.setVisibility(View.GONE);
                    searchSuggestions.clear();
                    if (searchAdapter != null) {
                        searchAdapter.notifyDataSetChanged();
                    }
                }
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Log.d(logTag, "onClose: ");
                return false;
            }
        });
        // Attach and detach of the action view follow expanding and collapsing the search item.
        // Expanding shows the overlay, and collapsing hides everything and empties the
        // suggestions.
        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                searchListView.setVisibility(View.GONE);
                searchOverlayRelative.setVisibility(View.VISIBLE);
            }
            @Override
            public void onViewDetachedFromWindow(View view) {
                searchListView.setVisibility(View.GONE);
                searchOverlayRelative.setVisibility(View.GONE);
                searchSuggestions.clear();
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Matches a case-insensitive substring against every movie in the categories field and
     * rebuilds both parallel lists. The "Search For" row goes first, so suggestions always hold
     * one more entry than results. A movie listed in two categories is added twice. Callers only
     * pass non-empty text; empty text would match every movie.
     */
    public void offlineSearch(String search) {
        searchResults.clear();
        searchSuggestions.clear();
        searchSuggestions.add("Search For \"" + search + "\"");
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            for (int j = 0; j < category.getMovies().size(); j++) {
                Movie movie = category.getMovies().get(j);
                if (movie.getMovieName().toLowerCase().contains(search.toLowerCase())) {
                    searchResults.add(movie);
                    searchSuggestions.add(movie.getMovieName());
                }
            }
        }
    }

    /**
     * Loops over a copy, so removing from categories does not disturb the iteration. The removal
     * runs inside a write transaction.
     */
    private void removeCategoryWithNoMovies() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                List<Category> cats = new ArrayList<>();
                cats.addAll(categories);
                for (Category category : cats) {
                    if (category.getMovies().size() == 0) {
                        categories.remove(category);
                    }
                }
            }
        });
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered on
     * registration. Any such event triggers a full movie refetch.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieEventBus messageEvent) {
        Log.d(logTag, "onMessageEvent: currentTab: "+currentTab);
        messageEvent.getFrom();
        messageEvent.getSingleMovieBuySucessData();
        moviePresenter.getMovieData(authToken);
    }

    /**
     * A completed single-movie purchase refetches the data so the purchase shows in the lists.
     * Being sticky, it also fires for a purchase made before the fragment registered.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SingleMovieBuySucessData data) {
        moviePresenter.getMovieData(authToken);
    }

    /**
     * Receives the application object itself, posted by the notification click handler, and
     * mirrors its notificationCount on the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainApplication mainApplication) {
        if (mainApplication.notificationCount == 0) {
            notificationNumber.setVisibility(View.GONE);
        } else {
            notificationNumber.setVisibility(View.VISIBLE);
            notificationNumber.setText("" + mainApplication.notificationCount);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieContinueWatchingEventBus messageEvent) {

    }

    private void updateMovieData(int from, Movie movie, SingleMovieBuySucessData singleMovieBuySucessData) {

    }
    @Override
    public void onPause() {
        Log.d(logTag, "onPause: ");
        // Saves the time the screen went to the background in the application object. The
        // timestamp is only stored and logged here.
        mainApplication.setBackgroundTimeOutForUpdate(System.currentTimeMillis());
        Timber.d("onPause: "+mainApplication.getBackgroundTimeOutForUpdate());
        fragmentPagerAdapter=null;
        super.onPause();
        try{
            CheckNetworkType.check=false;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the continue-watching row from Realm each time the fragment resumes, so
        // progress saved on other screens appears.
        showOrHideContinueWatching();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before closing Realm, so no event handler reaches the closed instance. The
        // global layout listener is removed so it stops resizing a list that no longer exists.
        EventBus.getDefault().unregister(this);
        if (layoutRoot != null) {
            layoutRoot.getViewTreeObserver().removeOnGlobalLayoutListener(searchLayoutListener);
        }
        if (realm != null) {
            realm.close();
        }
        super.onDestroyView();
        Log.d(logTag, "onDestroyView: ");
        fragmentPagerAdapter=null;
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy: ");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void reloadChannels() {}

    /**
     * Marks movie data for refresh, then restarts MainActivity in a fresh task at position 2. The
     * new fragment then sees the flag and fetches from the network.
     */
    @Override
    public void reloadMovies() {
        final VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The flag is changed inside a write transaction, since managed Realm objects can
                // only be modified inside one. The restarted fragment sees it in onCreateView and
                // fetches from the network.
                versionCheck.setUpdateMovieData(true);
            }
        });
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("position", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Does nothing while fragmentPagerAdapter is null; onPause and onDestroyView both set it to
     * null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieData movieData) {
        if (fragmentPagerAdapter != null) {
            fragmentPagerAdapter.setDataNotify(movieData);
            fragmentPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pager adapter with one page per category in its MovieData, titled by category. Each page is
     * a MovieListFragment given the category's first six movies and its tab index.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        MovieData movieData;

        final String logTag = getClass().getSimpleName();

        public ViewPagerAdapter(FragmentManager fm, MovieData movieData) {
            super(fm);
            this.movieData = movieData;
        }

        @Override
        public int getCount() {
            // A missing MovieData or category list makes getCount return 0 instead of throwing.
            try {
                Log.d(logTag, "getCount: " + movieData.getCategories().size());
                return movieData.getCategories().size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Fragment getItem(int position) {
            Fragment movieListFragment = new MovieListFragment();
            Log.d(logTag, "getItem: position: "+position);
            ArrayList<Movie> categoryMovies = new ArrayList<>();
            // Caps each page at six movies: a category of 10 passes indices 0 to 5, and one of 4
            // passes all four.
            if (movieData.getCategories().get(position).getMovies().size() >= 6) {
                categoryMovies.addAll(movieData.getCategories().get(position).getMovies().subList(0, 6));
            } else {
                categoryMovies = new ArrayList<>(movieData.getCategories().get(position).getMovies());
            }
            // Records the tab selected at the time the pager asks for a page; this is only logged.
            currentTab = moviesCategoriesTab.getSelectedTabPosition();
            Log.d(logTag, "getItem: getSelectedTabPosition: " + currentTab);
            Bundle data = new Bundle();
            data.putParcelableArrayList("movieslistdata", categoryMovies);
            data.putInt("tabPos", position);
            movieListFragment.setArguments(data);
            return movieListFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return movieData.getCategories().get(position).getCategoryTitle();
        }

        /**
         * Swaps in new data and refreshes. With getItemPosition returning POSITION_NONE, every
         * existing page is dropped and recreated from the new data.
         */
        public void setDataNotify(MovieData movieDataNotify) {
            movieData = movieDataNotify;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that no page keeps its position, which forces a full
            // rebuild on each notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

}
