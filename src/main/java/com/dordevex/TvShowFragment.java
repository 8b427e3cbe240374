/*
 * Shows TV shows as a 16:9 auto-scrolling banner above a vertical list of categories, and adds a
 * search overlay over that list. Data comes first from the Realm cache and then from the network:
 * a token request runs first, and a successful token response triggers the show-list and banner
 * requests. Both sources end in the same two builders, which replace the adapters each time.
 * Search filters the cached categories at once and then runs a remote search 500 ms after typing
 * stops; both write into one shared result list that the search adapter shows. The client id,
 * secret and grant type must be set before onCreateView, since fetchData sends them from there.
 */
package com.dordevex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dordevex.adapter.AutoScrollTVShowAdapter;
import com.dordevex.adapter.TvSHowSearchListAdapter;
import com.dordevex.adapter.TvShowRecyclerAdapter;
import com.dordevex.entity.BannerData;
import com.dordevex.entity.Categories;
import com.dordevex.entity.Datum;
import com.dordevex.entity.RetriveToken;
import com.dordevex.entity.TVShowMainData;
import com.dordevex.entity.Tvshow;
import com.dordevex.entity.search.SearchMainData;
import com.dordevex.tvshowlisting.TVShowViewModel;
import com.dordevex.utils.NetworkUtil;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.annotations.RealmModule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import timber.log.Timber;

@RealmModule(allClasses = true, library = true)
public class TvShowFragment extends Fragment implements SearchView.OnQueryTextListener {
    /**
     * Pager whose adapter is replaced and restarted each time banner data arrives, from the cache
     * or from the network.
     */
    AutoScrollViewPager bannerPager;

    RecyclerView tvShowRecycler;

    ProgressBar progressBar;

    FrameLayout searchProgress;


    LinearLayout noInternetLayout;

    RelativeLayout searchOverlay;
    /**
     * Holds exactly one Datum wrapping every category; the list is rebuilt on each data arrival.
     */
    List<Object> items;
    TvShowRecyclerAdapter recyclerAdapter;
    AutoScrollTVShowAdapter bannerAdapter;
    private Realm realm;
    private String clientSecretKey;
    private String grantType;
    /**
     * Client credentials sent with each token request; if the setters were not called, 0 and null
     * are sent.
     */
    private int clintId;
    /**
     * Built as token type plus a space plus access token, e.g. type "Bearer" and token "abc" give
     * "Bearer abc"; it is sent as the header value for online search.
     */
    String beareToken;
    /**
     * Trending, then Popular, then the server's own categories; offlineSearch scans this same
     * list.
     */
    RealmList<Categories> categories;
    RelativeLayout bannerLayout;
    TextView noChannelText;

    View dimView;


    /**
     * Becomes true once any banner has been shown; until then, every onHiddenChanged call requests
     * a token again.
     */
    private boolean loadedFirst=false;

    ListView searchListView;

    public static TvShowFragment getInstance(){
        return new TvShowFragment();
    }
    /**
     * The cast means the context must be an Activity, otherwise a ClassCastException is thrown;
     * the result is the default display width in pixels.
     */
    public static  int getScreenWidth(Context context){
        DisplayMetrics metrics=new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
    public void setClintId(int clintId) {
        this.clintId = clintId;
    }

    public void setClientSecretKey(String clientSecretKey) {
        this.clientSecretKey = clientSecretKey;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }


    public String getBeareToken() {
        return beareToken;
    }

    public void setBeareToken(String beareToken) {
        this.beareToken = beareToken;
    }
    /**
     * A single list instance shared with the search adapter; it is cleared and refilled in place,
     * so notifyDataSetChanged is enough to refresh the list.
     */
    RealmList<Tvshow> searchResults=new RealmList<>();
    TvSHowSearchListAdapter searchListAdapter;
    SearchView searchView;
    String query;
    /**
     * Used only to delay online search; its pending callbacks are cleared on each keystroke and in
     * onDestroyView.
     */
    Handler handler =new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tvshows, container, false);
        // bindViews must run before Realm is opened and fetchData is called, because fetchData
        // touches the progress bar and the no-internet layout.
        ButterKnife.bind(this, view);
        bindViews(view);
        // Opened once per view and closed in onDestroyView, so cached reads are valid only while
        // the view exists.
        realm = Realm.getDefaultInstance();
        progressBar.setVisibility(View.VISIBLE);
        fetchData();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The no-internet layout works as a retry button: it hides itself, shows the spinner and
        // repeats the whole cache-then-network load.
        noInternetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                noInternetLayout.setVisibility(View.GONE);
                fetchData();
            }
        });
        // The existing params object is changed in place before the first layout, e.g. a 1080 px
        // wide screen gives 1080 × 0.5625 = 607.5, which truncates to 607 px.
        ViewGroup.LayoutParams params = bannerLayout.getLayoutParams();

        params.height = (int) (getScreenWidth(getActivity()) * (9.0 / 16.0));
        return view;
    }

    /**
     * Any cache hit hides the spinner at once, so cached content appears before the network
     * answers. The banner is detached with copyFromRealm, while the show data stays a managed
     * Realm object. The no-internet layout appears only when offline and both caches are empty.
     */
    private void fetchData() {
        final TVShowMainData tvShowMainData = realm.where(TVShowMainData.class).findFirst();
        if (tvShowMainData != null) {
            progressBar.setVisibility(View.GONE);

            getRealmOrApiData(tvShowMainData);
        }
        final BannerData bannerData = realm.where(BannerData.class).findFirst();
        if (bannerData != null) {
            progressBar.setVisibility(View.GONE);
            getRealmOrApiBanner(realm.copyFromRealm(bannerData));
        }
        if (NetworkUtil.isConnected(getActivity())) {
            TVShowViewModel viewModel = ViewModelProviders.of(getActivity()).get(TVShowViewModel.class);
            viewModel.sendRetriveTokenData(clintId, clientSecretKey, grantType);

            observeRetriveToken(viewModel);
            noInternetLayout.setVisibility(View.GONE);
        } else {
            if (tvShowMainData == null && bannerData == null) {
                progressBar.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Only a response code equal to "200", ignoring case, continues the chain; any other code
     * leaves the screen as it is, with no retry layout. On success, the show-list and banner
     * requests are sent and their observers registered, and the bearer token is stored.
     */
    private void observeRetriveToken(TVShowViewModel viewModel) {

        viewModel.observeRetriveToken().observe(this, new Observer<RetriveToken>() {
            @Override
            public void onChanged(RetriveToken retriveToken) {
                if (retriveToken.getResponseCode().equalsIgnoreCase("200")) {
                    TVShowViewModel tvShowViewModel = ViewModelProviders.of(getActivity()).get(TVShowViewModel.class);
                    tvShowViewModel.sendTVShowData("");
                    obserTvShowData(tvShowViewModel);
                    tvShowViewModel.sendTokenBannerData("");
                    setBeareToken(retriveToken.getTokenType() + " " + retriveToken.getAccessToken());
                    observeBannerdata(tvShowViewModel);
                }
            }
        });
    }

    /**
     * A banner whose response code is not "200" is ignored, so the cached banner stays on screen.
     */
    private void observeBannerdata(TVShowViewModel tvShowViewModel) {
        tvShowViewModel.observeBannerData().observe(this, new Observer<BannerData>() {
            @Override
            public void onChanged(BannerData bannerData) {
                if (bannerData.getResponseCode().equalsIgnoreCase("200")) {
                    getRealmOrApiBanner(bannerData);

                }

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroyView() {
        // Pending debounced searches are dropped before Realm is closed, so a delayed online
        // search cannot run after the view is gone.
        handler.removeCallbacksAndMessages(null);
        realm.close();
        super.onDestroyView();
    }
/**
 * Non-null once categories have been built; offlineSearch uses this as its sign that categories
 * can be scanned.
 */
TVShowMainData tvShowMainData;
    private void obserTvShowData(TVShowViewModel tvShowViewModel) {

        // The spinner is hidden as soon as the observer is registered, not when the data arrives.
        progressBar.setVisibility(View.GONE);
        tvShowViewModel.observeTVShowData().observe(this, new Observer<TVShowMainData>() {
            @Override
            public void onChanged(TVShowMainData tvShowMainData) {
                if (tvShowMainData.getResposneCode().equalsIgnoreCase("200")) {
                    getRealmOrApiData(tvShowMainData);
                }

            }
        });

    }

    /**
     * Builds the category list from fixed and server entries, e.g. three server categories give
     * five rows: Trending, Popular, then the three. A new adapter and layout manager are attached
     * on every call, so each network refresh replaces the cached view completely.
     */
    private void getRealmOrApiData(TVShowMainData tvShowMainData) {
        this.tvShowMainData=tvShowMainData;
        Datum dataHolder = new Datum();
        categories = new RealmList<>();
        Categories categories1 = new Categories();
        categories1.setName("Trending");
        categories1.setTvshows(tvShowMainData.getData().getTrending());
        categories.add(categories1);
        Categories categories2 = new Categories();
        categories2.setName("Popular");
        categories2.setTvshows(tvShowMainData.getData().getPopular());
        categories.add(categories2);
        categories.addAll(tvShowMainData.getData().getCategories());
        dataHolder.setCategories(categories);
        items = new ArrayList<>();

        items.add(dataHolder);
        if (items != null) {
            tvShowRecycler.setHasFixedSize(true);
            tvShowRecycler.setNestedScrollingEnabled(false);
            recyclerAdapter = new TvShowRecyclerAdapter(getActivity(), items);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            tvShowRecycler.setLayoutManager(layoutManager);
            tvShowRecycler.setAdapter(recyclerAdapter);
        }
    }


    private void getRealmOrApiBanner(BannerData bannerData) {
        // Set even when the banner comes from the cache, which stops onHiddenChanged from
        // requesting a token again.
        loadedFirst = true;
        bannerAdapter = new AutoScrollTVShowAdapter(getActivity(), bannerData);
        bannerPager.setAdapter(bannerAdapter);
        // Auto-scroll restarts with an interval of 4000 on each new banner adapter.
        bannerPager.startAutoScroll(4000);
    }



    private void bindViews(View view) {
        bannerPager = (AutoScrollViewPager) view.findViewById(R.id.tvshowsliders);
        bannerLayout = (RelativeLayout) view.findViewById(R.id.relative_banner_tvshow);
        tvShowRecycler = (RecyclerView) view.findViewById(R.id.tvShowRecycler);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        noInternetLayout = (LinearLayout) view.findViewById(R.id.no_internet_layout);
        searchProgress =  view.findViewById(R.id.search_progress);
        searchView =  view.findViewById(R.id.search_view);
        dimView =  view.findViewById(R.id.dim);
        searchOverlay = (RelativeLayout) view.findViewById(R.id.search_overlay_relative);
        searchListView = (ListView) view.findViewById(R.id.search_listview);
        noChannelText =view.findViewById(R.id.txt_nochannel);
        // change the search cursor colour

        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        // Writes TextView's private cursor-drawable field through reflection; any failure is
        // swallowed, leaving the default cursor.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.search_view_red_cursor);
        } catch (Exception e) {
        }
        // Tapping outside the results fully resets search: the query is cleared without
        // submitting, the results are emptied, and all search views are hidden.
        searchOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("ChannelFragment", "onClick: searchOverlayRelative");

                searchView.clearFocus();
                searchView.setQuery("", false);
                searchListView.setVisibility(View.GONE);
                searchOverlay.setVisibility(View.GONE);
                noChannelText.setVisibility(View.GONE);
                searchProgress.setVisibility(View.GONE);
                searchResults.clear();
                if (searchListAdapter != null) {
                    searchListAdapter.notifyDataSetChanged();
                }
                dimView.setVisibility(View.INVISIBLE);

            }
        });

        searchView.setOnQueryTextListener(this);
        // Returning false lets SearchView carry out its default close behaviour after focus is
        // cleared.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Log.e("onClose: ","sd");
                searchView.clearFocus();
                return false;
            }
        });

        // When the search view leaves the window, its UI is hidden, but unlike an overlay tap the
        // results and the query are kept.
        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                searchView.clearFocus();
                searchProgress.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                searchOverlay.setVisibility(View.GONE);
                noChannelText.setVisibility(View.GONE);
                if (searchListAdapter != null) {
                    searchListAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * This runs on every show and hide until a banner has loaded, and it requests without checking
     * connectivity first.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!loadedFirst) {
            TVShowViewModel viewModel = ViewModelProviders.of(getActivity()).get(TVShowViewModel.class);
            viewModel.sendRetriveTokenData(clintId, clientSecretKey, grantType);

            observeRetriveToken(viewModel);
        }
        Timber.d("hidden"+hidden);
    }


    /**
     * Local results appear at once and the remote ones are merged later; returning false leaves
     * SearchView's default submit handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        offlineSearch(query);
        onlineSearch(query);
        if (searchListAdapter != null) {
            searchListAdapter.notifyDataSetChanged();
        }
        searchOverlay.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        searchListView.setVisibility(View.GONE);
        // Debounce: typing "a", "ab", "abc" less than 500 ms apart sends only one online search,
        // because each keystroke removes the pending runnable and the runnable reads the query
        // field when it runs.
        if (query.length() >= 1) {
            searchOverlay.setVisibility(View.VISIBLE);

            this.query = query;
            noChannelText.setVisibility(View.GONE);
            offlineSearch(query);
            handler.removeCallbacksAndMessages(null);
            if (handler != null) handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onlineSearch(TvShowFragment.this.query);
                }
            }, 500);
            searchProgress.setVisibility(View.VISIBLE);
        } else {
            handler.removeCallbacksAndMessages(null);
            searchProgress.setVisibility(View.GONE);
        }
        // The click listener is set again on every text change; position indexes searchResults
        // directly, because the adapter displays that same list.
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {


                if (NetworkUtil.isConnected(getActivity())) {


                    // The type extra is chosen by flag: a playlist wins over a season, and
                    // anything else is sent as a single show together with the whole result list.
                    Intent intent = new Intent(getActivity(), TvShowPlayingActivity.class);

                        intent.putExtra("tvshow", searchResults.get(position));
                        intent.putExtra("cate", searchResults.get(position).getName());

                        intent.putExtra("position", position);
                        if (searchResults.get(position).getPlaylist()) {
                            intent.putExtra("type", "playlist");
                        }
                        else if (searchResults.get(position).getSeason()) {
                            intent.putExtra("type", "season");

                        } else {
                            List<Tvshow> list = new ArrayList<>();
                            list.addAll(searchResults);
                            // The cast is needed because the copy is typed as List, and
                            // putParcelableArrayListExtra requires an ArrayList of Parcelable
                            // items.
                            intent.putParcelableArrayListExtra("data_list", (ArrayList<? extends Parcelable>) list);
                            intent.putExtra("type", "single");

                    }


                    startActivity(intent);

                } else {
                    // When offline, the keyboard is hidden first so the Snackbar stays visible.
                    InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(searchListView.getWindowToken(), 0);
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Device is currently Offline. Please enable your internet connection", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        return false;
    }

    /**
     * Matching is a case-insensitive substring test, e.g. "Ab" matches "Cabin". A show listed in
     * two categories is added twice until onlineSearch removes duplicates. Nothing is searched
     * before the show data has loaded, yet the search spinner is still shown.
     */
    private void offlineSearch(String query) {
        searchResults.clear();
        searchListView.setVisibility(View.VISIBLE);


            if (tvShowMainData != null) {
                for (int i = 0; i < categories.size(); i++) {
                    for (int j = 0; j < categories.get(i).getTvshows().size(); j++) {

                        if (categories.get(i).getTvshows().get(j).getName().toLowerCase().contains(query.toLowerCase())) {
                            searchResults.add(categories.get(i).getTvshows().get(j));

                        }
                    }
                }
                searchListAdapter = new TvSHowSearchListAdapter(getActivity(), R.layout.tv_show_search_single_item, searchResults);
                searchListView.setAdapter(searchListAdapter);
                searchListAdapter.notifyDataSetChanged();
            }

        searchProgress.setVisibility(View.VISIBLE);

    }
    /**
     * A LinkedHashSet keeps the first occurrence of each show in its original order; whether two
     * shows count as equal depends on Tvshow's equals and hashCode.
     */
    LinkedHashSet<Tvshow>uniqueResults;
    /**
     * This ViewModel is scoped to the fragment, not the activity, so it is a separate instance
     * from the one used for loading. Remote results are appended after the local ones and then
     * deduplicated. "Tvshow not found." is shown only when the remote search fails or returns
     * nothing and the local search found nothing too.
     */
    private void onlineSearch(String query) {
        TVShowViewModel tvShowViewModel= ViewModelProviders.of(this).get(TVShowViewModel.class);
        tvShowViewModel.getSearchData(query,getBeareToken(), "XMLHttpRequest");
        tvShowViewModel.sendSearchMainDataToObserver().observe(this, new Observer<SearchMainData>() {
            @Override
            public void onChanged(SearchMainData searchMainData) {

                if (searchMainData != null) {
                    searchProgress.setVisibility(View.GONE);

                    if (searchMainData.getResponseCode() == 200 && searchMainData.getData() != null && !searchMainData.getData().isEmpty()) {
                        searchResults.addAll(searchMainData.getData());
                        uniqueResults = new LinkedHashSet<>(searchResults);
                        searchResults.clear();
                        searchResults.addAll(uniqueResults);
                    } else {
                        if (searchResults.isEmpty()) {
                            searchOverlay.setVisibility(View.VISIBLE);
                            noChannelText.setText("Tvshow not found.");
                            noChannelText.setVisibility(View.VISIBLE);
                            searchListView.setVisibility(View.GONE);

                        }

                    }
                    if (searchListAdapter != null) {
                        searchListAdapter.notifyDataSetChanged();
                    }
                } else {
                    searchProgress.setVisibility(View.GONE);

                }
            }
        });
    }
}
