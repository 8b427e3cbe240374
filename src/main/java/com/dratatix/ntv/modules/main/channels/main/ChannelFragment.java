/*
 * Builds the live-TV home screen from the stored user, cached home data and a chain of presenter
 * calls. When online, onCreateView requests the channel list and banners; setChannelList stores
 * channels and asks for featured channels, setChannelFeatured stores those and asks for banners
 * again, and setBanners caches the home data and passes it to loadOfflineData. loadOfflineData
 * fills the auto-scrolling slider and the vertical channel list. When offline, cached home data is
 * shown, or a retry snackbar restarts from the splash screen. Static fields carry the token,
 * presenter and selected channel between the static buyChannel and the purchase callbacks, and
 * EventBus events update the badge, purchased channels and the voting flow.
 */
package com.dratatix.ntv.modules.main.channels.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elconfidencial.bubbleshowcase.BubbleShowCase;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.newitventure.nitvadnetwork.nitvad.NitvAds;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.HomeSearchAdapter;
import com.dratatix.ntv.adapter.channel.ChannelRecyclerViewAdapter;
import com.dratatix.ntv.adapter.channel.RecyclerAutoScrollAdapter;
import com.dratatix.ntv.adapter.news.NewsListRecyclerViewAdapter;
import com.dratatix.ntv.entity.ShowCaseCount;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.VersionCheck;
import com.dratatix.ntv.entity.ads.GridAdsLoaded;
import com.dratatix.ntv.entity.channels.Channel;
import com.dratatix.ntv.entity.channels.ChannelFeatured;
import com.dratatix.ntv.entity.channels.ChannelsData;
import com.dratatix.ntv.entity.channels.OneDayEPGList;
import com.dratatix.ntv.entity.homedata.DatumHome;
import com.dratatix.ntv.entity.homedata.HomeData;
import com.dratatix.ntv.entity.homedata.ItemHome;
import com.dratatix.ntv.entity.news.DataNews;
import com.dratatix.ntv.entity.news.NewsData;
import com.dratatix.ntv.entity.payment.SingleChannelBuyFailureData;
import com.dratatix.ntv.entity.payment.SingleChannelBuySucessData;
import com.dratatix.ntv.entity.search.DataHomeSuccess;
import com.dratatix.ntv.entity.search.SearchHomeData;
import com.dratatix.ntv.entity.userbalance.UserBalance;
import com.dratatix.ntv.entity.voting.Contestant;
import com.dratatix.ntv.entity.voting.VotingPackage;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.channels.ChannelApiInterface;
import com.dratatix.ntv.modules.main.channels.playing.ChannelPlayingActivity;
import com.dratatix.ntv.modules.main.movies.MoviesActivity;
import com.dratatix.ntv.modules.main.news.NewsApiInterface;
import com.dratatix.ntv.modules.main.news.NewsPresImpl;
import com.dratatix.ntv.modules.main.search.HomeSearchViewModel;
import com.dratatix.ntv.modules.notification.NotificationActivity;
import com.dratatix.ntv.modules.payment.PaymentApiInterface;
import com.dratatix.ntv.modules.payment.buy.SingleChannelBuyPresImpl;
import com.dratatix.ntv.modules.splash.SplashScreenActivity;
import com.dratatix.ntv.modules.userbalance.UserBalanceApiInterface;
import com.dratatix.ntv.modules.userbalance.UserBalancePresImpl;
import com.dratatix.ntv.modules.voting.VotingPackageActivity;
import com.dratatix.ntv.modules.voting.VotingViewModel;
import com.dratatix.ntv.utils.BuyDialog;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.ReloaderInterface;
import com.dratatix.ntv.utils.Utils;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Implements the search, app-bar, adapter and presenter callback interfaces, so each presenter
 * created in onCreateView reports its results back through methods of this fragment.
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "ConstantConditions"})
public class ChannelFragment extends Fragment implements SearchView.OnQueryTextListener, AppBarLayout.OnOffsetChangedListener,
        ChannelRecyclerViewAdapter.MoreCLickListener, ChannelApiInterface.ChannelView,
        NewsApiInterface.NewsView, PaymentApiInterface.SingleChannelBuyView, UserBalanceApiInterface.UserBalanceView,
        BuyDialog.SingleChannelBuyConformListener, ReloaderInterface {
    // Bundle key under which newInstance stores its first argument.
    private static final String ARG_PARAM1 = "param1";
    public static final String TAG = "ChannelFragment";
    public static boolean adsLoadedNitvGridLarge;
    // Set in onCreateView: guest users send the raw token, every other user type gets a "Bearer "
    // prefix. It is static so the static buyChannel can send it.
    static String authToken;
    // Created in onCreateView with this fragment as its view, so buyChannel only works after a
    // fragment has created its view.
    static SingleChannelBuyPresImpl channelBuyPresenter;
    // Captured by buyChannel and read back in onFinishedGettingBuyData to find the bought channel
    // and to start the player from the right source.
    static int selectedChannelPosition, playbackSource;
    public static Ad nativeGridAds, nativeGridLargeAds;
    public static NitvAds nitvGridAds, nitvGridLargeAds;
    static List<Channel> selectedChannelList;
    static List<ChannelsData> selectedChannelsData;
    // Static so buyChannel can show it; the buy result handlers hide it again, and loadOfflineData
    // hides it once content is drawn.
    public static ProgressBar channel_progress;
    User user;
    private int noOfNativeAds;
    MainApplication mainApplication;
    View rootView;
    // Current slider index advanced by AutoScrollTask; scrollReverse makes the next tick jump back
    // to index 0 once the last item is reached.
    int scrollPosition;
    boolean scrollReverse, resumedOnce, hasFreeVote;
    NewsData newsData;
    NewsPresImpl newsPresenter;
    LinearLayoutManager verticalLayoutManager, horizontalLayoutManager;
    HashMap<String, ArrayList<Channel>> channelsByGroup;
    CheckNetworkType networkChecker;
    AutoScrollTask autoScrollTask;
    List<DataNews> newsList;
    ChannelRecyclerViewAdapter channelAdapter;
    NewsListRecyclerViewAdapter newsAdapter;
    RecyclerAutoScrollAdapter sliderAdapter;
    // Replaced in onStart and on each slider touch, because a cancelled java.util.Timer cannot
    // schedule new tasks.
    Timer scrollTimer;
    // Kept as a field so onDestroyView can remove the same listener instance it added.
    ViewTreeObserver.OnGlobalLayoutListener rootLayoutListener;
    List<HomeData> homeDataList;
    // Boxed and null until either setBanners finds a contestant section or a voting response
    // arrives.
    Boolean votingOpen;
    public boolean adsLoadedNativeGrid;
    public boolean adsLoadedNitvGrid;
    @BindView(R.id.img_notification)
    ImageView imgNotification;
    @BindView(R.id.number_notification)
    TextView notificationNumber;
    @BindView(R.id.frame_notificaions)
    FrameLayout frameNotification;
    @BindView(R.id.channel_recycler_view)
    RecyclerView channelRecyclerView;
    @BindView(R.id.recycler_sliders)
    RecyclerView recyclerViewSlider;
    @BindView(R.id.txt_updating_message)
    TextView mUpdatingTextView;
    @BindView(R.id.search_product_tour)
    SearchView searchViewTour;
    @BindView(R.id.search_overlay_relative)
    RelativeLayout searchOverlayRelative;
    @BindView(R.id.search_listview)
    RecyclerView searchListView;
    @BindView(R.id.channel_progress_search)
    ProgressBar searchProgress;
    int userId;
    Realm realm;
    HomeSearchAdapter homeSearchAdapter;
    ChannelPresImpl channelPresenter;
    UserBalancePresImpl userBalancePresenter;
    // Set by loadOfflineData once any home data, cached or fresh, has been drawn.
    boolean offlineLoaded;
    @BindView(R.id.pullToRefresh)
    SwipeRefreshLayout pullToRefresh;
    private ProgressDialog progressDialog;
    // Set when setBanners receives non-null data from the server.
    private boolean loadedFirst = false;
    // Filled by offlineSearch with matching items; searchNames holds their display names in the
    // same order, plus a not-found line when nothing matches.
    List<DatumHome> searchResults = new ArrayList<>();
    ArrayList<String> searchNames = new ArrayList<>();
    List<VotingPackage> votingPackages = new ArrayList<>();
    private Contestant contestant;
    // Checked for null before each refresh because it may never be assigned before the search UI
    // is reset.
    ArrayAdapter<String> searchAdapter;

    public ChannelFragment() {
        // Required empty public constructor
    }

    // Stores the position, lists and playback source in static fields, then asks the buy presenter
    // to purchase the channel at that position. The package id and last argument are passed
    // through unchanged. The result arrives in one of the onFinishedGettingBuyData overloads or in
    // onErrorGettingBuyData, and each of those hides the progress bar shown here. Position must
    // index into selectedChannelList.
    public static void buyChannel(String paymentType, final int position, List<Channel> selectedChannelList, List<ChannelsData> selectedChannelsData, int playbackSource, String packageId, String ccavenuePayment) {
        channel_progress.setVisibility(View.VISIBLE);
        ChannelFragment.selectedChannelPosition = position;
        ChannelFragment.selectedChannelList = selectedChannelList;
        ChannelFragment.selectedChannelsData = selectedChannelsData;
        ChannelFragment.playbackSource = playbackSource;
        channelBuyPresenter.getBuyData(authToken, paymentType, selectedChannelList.get(position).getChannelId(), packageId, ccavenuePayment);
    }

    // Returns the builder without showing it; showOnce keys the guide by guideName so the library
    // displays it only once per key, and every tap on the target, the close icon, the dimmed
    // background or the bubble just dismisses it.
    public static BubbleShowCaseBuilder showGuide(Activity activity, String title, String message, View viewToSet, String guideName) {
        return new BubbleShowCaseBuilder(activity)
                .description(message)
                .targetView(viewToSet)
                .backgroundColorResourceId(R.color.colorPrimaryDark)
                .showOnce(guideName)
                .textColor(Color.WHITE).listener(new BubbleShowCaseListener() {
                    @Override
                    public void onTargetClick(BubbleShowCase bubbleShowCase) {
                        bubbleShowCase.dismiss();
                    }

                    @Override
                    public void onCloseActionImageClick(BubbleShowCase bubbleShowCase) {
                        bubbleShowCase.dismiss();
                    }

                    @Override
                    public void onBackgroundDimClick(BubbleShowCase bubbleShowCase) {
                        bubbleShowCase.dismiss();
                    }

                    @Override
                    public void onBubbleClick(BubbleShowCase bubbleShowCase) {
                        bubbleShowCase.dismiss();
                    }
                });
    }

    // Fills the ad views of the given activity with the ad stored in
    // MainApplication.nativeGridAds, and does nothing while that ad is null. The views are looked
    // up by id in the activity, so its layout must contain them. Any failure, such as a missing
    // view, is printed and dropped.
    public static void showfacebookad(Activity activity) {
        NativeAd temp = (NativeAd) MainApplication.nativeGridAds;
        if (temp != null) {
            try {
                LinearLayout nativeAdLayout = (LinearLayout) activity.findViewById(R.id.adsMainLayout);
                nativeAdLayout.setVisibility(View.VISIBLE);
                AdIconView nativeAdIcon = activity.findViewById(R.id.adIconView);
                TextView nativeAdTitle = activity.findViewById(R.id.adTitleView);
                TextView nativeAdBody = activity.findViewById(R.id.adBodyView);

                LinearLayout adChoicesContainer = activity.findViewById(R.id.adChoicesView);

                MediaView nativeAdMedia = activity.findViewById(R.id.adMediaView);

                TextView nativeAdSocialContext = activity.findViewById(R.id.adSocialContextView);

                TextView nativeAdSponsored = activity.findViewById(R.id.adSponsoredView);

                Button nativeAdCallToAction = activity.findViewById(R.id.adCallToAction);

                nativeAdTitle.setText(temp.getAdvertiserName());
                nativeAdBody.setText(temp.getAdBodyText());
                nativeAdSocialContext.setText(temp.getAdSocialContext());
                nativeAdSponsored.setText(temp.getSponsoredTranslation());
                nativeAdCallToAction.setText(temp.getAdCallToAction());

                // Old AdChoices views are removed first so repeated calls don't stack several
                // badges in the container.
                adChoicesContainer.removeAllViews();
                AdChoicesView adChoicesView = new AdChoicesView(activity, temp, true);
                adChoicesContainer.addView(adChoicesView);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdMedia);
                // Registers the whole ad layout with the ad, but only the call-to-action button
                // and the media view are passed as clickable.
                temp.registerViewForInteraction(
                        nativeAdLayout,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    // param2 is accepted but only param1 goes into the arguments bundle.
    public static ChannelFragment newInstance(String param1, String param2) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so AutoScrollTask, started in onStart, has a manager to ask for an item
        // count before loadOfflineData replaces it with one attached to the slider.
        horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_channel, container, false);
        // Binding must come before any use of the annotated views below.
        ButterKnife.bind(this, rootView);
        setRetainInstance(false);
        // Registration is needed for the @Subscribe handlers for purchase data, MainApplication,
        // ItemHome and GridAdsLoaded.
        EventBus.getDefault().register(this);
        networkChecker = new CheckNetworkType(getActivity());
        networkChecker.isOnline();
        mainApplication = (MainApplication) getActivity().getApplicationContext();
        newsPresenter = new NewsPresImpl(this);
        // A one-element array so the anonymous layout listener below can write a value that
        // outlives each callback.
        final int[] deviceAreaLastBottom = {0};
        verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        verticalLayoutManager.setAutoMeasureEnabled(true);
        loadingAds();

        final View rootLayout = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        // On each layout pass the visible window frame is compared with the full root height; a
        // smaller bottom, as when the soft keyboard covers part of the window, is remembered in
        // deviceAreaLastBottom.
        rootLayoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect visibleArea = new Rect();
                        rootView.getWindowVisibleDisplayFrame(visibleArea);
                        int rootHeight = rootLayout.getRootView().getHeight();
                        if (visibleArea.bottom != rootHeight) {
                            deviceAreaLastBottom[0] = visibleArea.bottom;
                            int lastBottom = visibleArea.bottom;
                            int lastTop = visibleArea.top;
                        } else {
                            int lastHeight = deviceAreaLastBottom[0];
                            int currentTop = visibleArea.top;
                        }
                    }
                };
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(rootLayoutListener);

        adsLoadedNativeGrid = false;
        adsLoadedNitvGrid = false;
        resumedOnce = false;
        ((AppCompatActivity) getActivity()).setSupportActionBar((Toolbar) rootView.findViewById(R.id.toolbar));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        channel_progress = rootView.findViewById(R.id.channel_progress);
        // This fragment owns this Realm instance; setChannelList swaps it for a fresh one and
        // onDestroyView closes it.
        realm = Realm.getDefaultInstance();
        // user is used without a null check below, so a stored user is required before this screen
        // opens.
        user = RealmRead.findUser(realm);
        ShowCaseCount showCaseCount = realm.where(ShowCaseCount.class).findFirst();
        final ShowCaseCount showCaseCount1 = new ShowCaseCount();
        // When no ShowCaseCount row exists, one is stored with the live-TV tour flag false;
        // otherwise the stored flag is copied into the unmanaged object used below.
        if (showCaseCount == null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    showCaseCount1.setLiveTVshowCaseShown(false);
                    realm.insertOrUpdate(showCaseCount1);
                }
            });
        } else {
            showCaseCount1.setLiveTVshowCaseShown(showCaseCount.isLiveTVshowCaseShown());
        }
        // For non-guest users the tour flag flips to true once and liveTvTourCount goes up by one.
        // For example, a first launch with no row stores false, then this branch stores true and
        // raises the count; later launches read true and skip it.
        if (!user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)) {
            if (!showCaseCount1.isLiveTVshowCaseShown()) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.delete(ShowCaseCount.class);
                        showCaseCount1.setLiveTVshowCaseShown(true);
                        realm.insertOrUpdate(showCaseCount1);
                    }
                });
                mainApplication.liveTvTourCount = mainApplication.liveTvTourCount + 1;
            }

        }
        userId = user.getUserId();
        // Guests have the notification frame hidden.
        if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)) {
            frameNotification.setVisibility(View.GONE);
            authToken = user.getToken();
        } else {
            authToken = "Bearer " + user.getToken();
        }
        // Called after authToken is set, because the voting request sends it.
        getVotingDetails(false);
        // The three presenters call back into this fragment, so they must exist before the network
        // requests further down.
        channelPresenter = new ChannelPresImpl(this);
        userBalancePresenter = new UserBalancePresImpl(this);
        channelBuyPresenter = new SingleChannelBuyPresImpl(this);
        VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
        CheckNetworkType networkCheck = null;
        CheckNetworkType.flagForFragment = "Channels";
        networkCheck = new CheckNetworkType(getActivity());
        // A zero count hides the badge; any other count is shown as text.
        if (mainApplication.notificationCount == 0) {
            notificationNumber.setVisibility(View.GONE);
        } else {
            notificationNumber.setText(String.valueOf(mainApplication.notificationCount));
            notificationNumber.setVisibility(View.VISIBLE);
        }

        searchOverlayRelative.setOnClickListener(v -> {

            searchViewTour.clearFocus();
            searchViewTour.setQuery("", false);
            searchListView.setVisibility(View.GONE);
            searchOverlayRelative.setVisibility(View.GONE);

            searchResults.clear();
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        });


        // This fragment handles typing and submit through onQueryTextChange and onQueryTextSubmit.
        searchViewTour.setOnQueryTextListener(this);
        // Hides the soft keyboard and drops focus; returning false lets SearchView still run its
        // own close handling.
        searchViewTour.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Log.e("onClose: ", "sd");
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchViewTour.getWindowToken(), 0);
                searchViewTour.clearFocus();
                return false;
            }
        });

        // Attaching or detaching the search view hides the result list and overlay; detaching also
        // drops focus and hides the keyboard.
        searchViewTour.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

                searchListView.setVisibility(View.GONE);
                searchOverlayRelative.setVisibility(View.GONE);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

                searchViewTour.clearFocus();
                searchListView.setVisibility(View.GONE);
                searchOverlayRelative.setVisibility(View.GONE);
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchViewTour.getWindowToken(), 0);
            }
        });

        // A view keeps only one click listener, so this one replaces the listener set above. A tap
        // outside the results clears the query, hides the list and overlay, and empties
        // searchNames.
        searchOverlayRelative.setOnClickListener(v -> {
            Log.d(TAG, "onClick: searchOverlayRelative");
            searchViewTour.clearFocus();
            searchViewTour.setQuery("", false);
            if (!searchViewTour.isIconified()) {
            }
            searchListView.setVisibility(View.GONE);
            searchOverlayRelative.setVisibility(View.GONE);

            searchNames.clear();
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        });

        // The host activity may pass a purchase message in its intent; any non-empty message is
        // shown once as a snackbar.
        String buyMessage = getActivity().getIntent().getStringExtra("buy_package");
        if (buyMessage != null && !buyMessage.equalsIgnoreCase("")) {
            try {
                Snackbar.make(rootView, buyMessage, Snackbar.LENGTH_SHORT).show();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        final CheckNetworkType finalNetworkCheck = networkCheck;

        // Online: the waiting message depends on which VersionCheck update flag is set; a missing
        // row or any other failure falls back to the generic message.
        if (networkCheck.isOnline()) {
            /*Load Banners*/
            try {


                if (versionCheck.ismChannelPackageUpdateCheck()) {
                    mUpdatingTextView.setText("Please wait... \n Updating package content...");
                } else if (versionCheck.isUpdateChannelData() || versionCheck.isUpdateBannerDataChannel() || user.isUpdateChannelData()) {
                    Timber.d("versioncheck" + versionCheck.isUpdateChannelData() + ":::" + versionCheck.isUpdateBannerDataChannel() + "::::" + user.isUpdateChannelData());
                    mUpdatingTextView.setText("Please wait... \n Updating content...");
                } else if (versionCheck.ismNcellPackageUpdateCheck()) {
                    mUpdatingTextView.setText("Please wait... \n Updating Package content...");
                }

            } catch (Exception exception) {
                exception.printStackTrace();
                mUpdatingTextView.setText("Please wait... \n Updating content...");
            }
            /*Load channel groups and featured channels*/
            channelPresenter.getChannelList(authToken, "channels");
            /*Load Channels for first time or if update flag is present*/
            try {
                // If any update flag is set, the spinner and message stay until fresh banners
                // arrive. Otherwise cached data with at least one section is drawn at once and
                // banners are refreshed in the background. A missing or unreadable cache lands in
                // the catch, which requests banners with the spinner shown.
                HomeData homeDataTemp = realm.where(HomeData.class).findFirst();
                final HomeData finalHomeData = realm.copyFromRealm(homeDataTemp);
                if (versionCheck.ismChannelPackageUpdateCheck() || versionCheck.isUpdateChannelData() || versionCheck.isUpdateBannerDataChannel() || versionCheck.ismNcellPackageUpdateCheck() || user.isUpdateChannelData()) {
                    channelPresenter.getBanners(authToken, "channels");
                    channel_progress.setVisibility(View.VISIBLE);
                    mUpdatingTextView.setVisibility(View.VISIBLE);
                } else {
                    if (homeDataTemp.getData().size() != 0) {
                        loadOfflineData(finalHomeData);
                    }
                    channelPresenter.getBanners(authToken, "channels");
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                channelPresenter.getBanners(authToken, "channels");
                channel_progress.setVisibility(View.VISIBLE);
                mUpdatingTextView.setVisibility(View.VISIBLE);
            }

        } else {
            // get cached home data from realm.
            HomeData homeDataTemp = realm.where(HomeData.class).findFirst();
            HomeData finalHomeData = null;
            if (homeDataTemp != null) {
                finalHomeData = realm.copyFromRealm(homeDataTemp);
            }
            if (finalHomeData != null && finalHomeData.getData().size() != 0) {
                loadOfflineData(finalHomeData);
            } else {
                Snackbar.make(getActivity().findViewById(android.R.id.content), "No Internet Connection!", Snackbar.LENGTH_INDEFINITE)
                        .setAction("Retry", (new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        })).show();
            }
        }

        // Opening notifications zeroes the shared count and posts the application object on
        // EventBus, so subscribers such as onMessageEvent(MainApplication) can refresh their
        // badges.
        frameNotification.setOnClickListener(view -> {
            Intent notification_intent = new Intent(getActivity(), NotificationActivity.class);
            notificationNumber.setVisibility(View.GONE);
            mainApplication.notificationCount = 0;
            EventBus.getDefault().post(mainApplication);
            startActivity(notification_intent);

        });
        pullToRefresh.setEnabled(true);
        // The refresh spinner scales in and travels from 200 to 300 pixels below the top.
        pullToRefresh.setProgressViewOffset(true, 200, 300);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Online refresh requests only banners; setBanners then reaches loadOfflineData,
                // which stops the spinner. Offline, the spinner is stopped here and a message is
                // shown.
                if (finalNetworkCheck.isOnline()) {
                    channelPresenter.getBanners(authToken, "channels");
                } else {
                    pullToRefresh.setRefreshing(false);
                    Snackbar.make(rootView, getActivity().getResources().getString(R.string.no_internet_message), Snackbar.LENGTH_LONG).show();

                }
            }
        });
        return rootView;
    }

    // Case-insensitive substring match over every item of every section in homeDataList, which
    // must be set beforehand. For example, the query "news" matches an item named "Sports News".
    // With no match, searchResults stays empty and searchNames gets one line of the form "Channel
    // news not found.".
    public void offlineSearch(String query) {
        searchResults.clear();
        searchNames.clear();
        for (int i = 0; i < homeDataList.size(); i++) {
            HomeData datum = homeDataList.get(i);
            for (int j = 0; j < datum.getData().size(); j++) {
                DatumHome subdatum = (DatumHome) datum.getData().get(j);
                if (subdatum.getName().toLowerCase().contains(query.toLowerCase())) {
                    searchResults.add(subdatum);
                    searchNames.add(subdatum.getName());
                }
            }
        }
        if (searchResults.isEmpty()) {
            Channel noResultFound = new Channel();
            noResultFound.setChannelName("Channel " + query + " not found.");
            searchNames.add(noResultFound.getChannelName());
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Timber.d("onQueryTextSubmit: ");
        // Returning false lets SearchView carry out its default submit behaviour after the list is
        // shown.
        searchListView.setVisibility(View.VISIBLE);
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Timber.d("onQueryTextChange: ");
        // Any non-empty text shows the spinner, overlay and list and asks the fragment-scoped
        // HomeSearchViewModel for results; an empty query hides the list and clears the names.
        searchNames.clear();
        searchListView.setVisibility(View.GONE);
        if (newText.length() >= 1) {
            searchProgress.setVisibility(View.VISIBLE);
            searchOverlayRelative.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.VISIBLE);
            // ViewModelProviders.of(this) returns the same HomeSearchViewModel for this fragment
            // on every keystroke.
            HomeSearchViewModel homeSearchViewModel = ViewModelProviders.of(this)
                    .get(HomeSearchViewModel.class);
            homeSearchViewModel.getHomeSearch(newText);
            observeSearchData(homeSearchViewModel);
        } else {
            searchListView.setVisibility(View.GONE);
            searchNames.clear();
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        }
        return false;
    }

    // Each result with response code "200", compared as a string, replaces the list adapter with a
    // new HomeSearchAdapter built from the whole response. Any other code shows the response's
    // error in a snackbar. The spinner is hidden in both cases.
    private void observeSearchData(HomeSearchViewModel homeSearchViewModel) {
        homeSearchViewModel.homeDataLiveData().observe(this, new Observer<SearchHomeData>() {
            @Override
            public void onChanged(SearchHomeData searchHomeData) {
                searchProgress.setVisibility(View.GONE);
                if (searchHomeData.getResponseCode().equalsIgnoreCase("200")) {
                    List<String> stringList = new ArrayList<>();
                    for (int i = 0; i <= searchHomeData.getData().size() - 1; i++) {
                        stringList.add(((DataHomeSuccess) searchHomeData.getData().get(i)).getTitle());

                    }
                    searchListView.setHasFixedSize(true);
                    searchListView.setNestedScrollingEnabled(false);
                    searchListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    homeSearchAdapter = new HomeSearchAdapter(user, getActivity(), searchHomeData);
                    // Nested scrolling is switched off above, then back on for API 21 and later,
                    // so it stays off only on older devices.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        searchListView.setNestedScrollingEnabled(true);
                    }
                    searchListView.setAdapter(homeSearchAdapter);
                    homeSearchAdapter.notifyDataSetChanged();
                } else {
                    Snackbar.make(getActivity().findViewById(android.R.id.content), searchHomeData.getError(), Snackbar.LENGTH_LONG).show();
                    return;
                }
            }
        });
    }


    // Non-null data replaces every cached HomeData row before drawing. The first section whose
    // slug contains "contestant" sets votingOpen. A null argument throws in the loop, and the
    // catch prints it without drawing anything.
    @Override
    public void setBanners(final HomeData homeData) {
        try {
            if (homeData != null) {
                loadedFirst = true;
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.delete(HomeData.class);
                        realm.insertOrUpdate(homeData);
                    }
                });

            }
            for (int i = 0; i < homeData.getData().size(); i++) {
                if (homeData.getData().get(i).getSlug().toLowerCase().contains("contestant")) {
                    votingOpen = homeData.getData().get(i).getVotingStatus();
                    break;
                }
            }
            loadOfflineData(homeData);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Saves the featured channels and then requests banners, which ends the loading chain in
    // setBanners.
    @Override
    public void setChannelFeatured(final ChannelFeatured channelFeatured) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.insertOrUpdate(channelFeatured);
                }
            });
            channelPresenter.getBanners(authToken, "channels");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // A new default Realm instance replaces the old one, which is then closed. In one transaction
    // the four update flags are cleared and the VersionCheck row and channel list are saved;
    // featured channels are requested only if that transaction succeeds.
    @Override
    public void setChannelList(final List<ChannelsData> channelsData) {
        Realm previousRealm = realm;
        realm = Realm.getDefaultInstance();
        previousRealm.close();
        final VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (versionCheck.ismChannelPackageUpdateCheck() || versionCheck.isUpdateChannelData() || versionCheck.isUpdateBannerDataChannel() || versionCheck.ismNcellPackageUpdateCheck()) {
                        versionCheck.setmChannelPackageUpdateCheck(false);
                        versionCheck.setUpdateChannelData(false);
                        versionCheck.setUpdateBannerDataChannel(false);
                        versionCheck.setmNcellPackageUpdateCheck(false);
                    }
                    realm.insertOrUpdate(versionCheck);
                    realm.insertOrUpdate(channelsData);
                }
            });
            channelPresenter.getChannelFeatured(authToken);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Only the first NewsData of the list is kept and stored.
    @Override
    public void setNewsList(List<NewsData> newsList) {
        newsData = newsList.get(0);
        saveNewsData(newsList.get(0));
    }

    @Override
    public void setPaginatedNewsList(NewsData newsData2) {
    }

    // Replaces every stored DataNews row, then swaps each incoming item for the stored object with
    // the same guid, compared case-insensitively. Three incoming items against three stored ones
    // take nine comparisons. The items are appended, so newsList keeps whatever it held before.
    private void saveNewsData(final NewsData newsList) {
        pullToRefresh.setRefreshing(false);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(DataNews.class);
                realm.insertOrUpdate(newsList.getData());
            }
        });
        RealmResults<DataNews> newsListReal = realm.where(DataNews.class).findAll();
        for (int i = 0; i < newsList.getData().size(); i++) {
            for (int j = 0; j < newsListReal.size(); j++) {
                if (newsListReal.get(j).getGuid().equalsIgnoreCase(newsList.getData().get(i).getGuid())) {
                    newsList.getData().set(i, newsListReal.get(j));
                }
            }
        }
        this.newsList.addAll(newsList.getData().subList(0, newsList.getData().size()));
        newsAdapter.dataSetChanged(this.newsList);
    }


    // The retry action shows the progress bar and asks for banners again; any exception while
    // building the snackbar is printed and dropped.
    @Override
    public void onError(String message) {
        try {
            Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                    .setAction("Retry", (new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            channel_progress.setVisibility(View.VISIBLE);
                            channelPresenter.getBanners(authToken, "channels");
                        }
                    })).show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onErrorGettingUserBalanceData(String errorMessage) {

    }

    @Override
    public void onFinishedGettingUserBalanceData(UserBalance userBalance) {
        // Posts the balance on EventBus for whichever subscribers display it.
        EventBus.getDefault().post(userBalance);
    }

    // Shows the server message and tags the data with the payment type. It then posts the data on
    // EventBus, which also reaches this fragment's onMessageEvent(SingleChannelBuySucessData).
    // Inside a transaction, the channel chosen in buyChannel gets the new expiry and purchase
    // details and is saved. The list is then refreshed and the player opens on the selected list
    // at the selected index.
    @Override
    public void onFinishedGettingBuyData(final SingleChannelBuySucessData singleChannelBuySucessData, String paymentType) {
        try {
            Snackbar.make(getActivity().findViewById(android.R.id.content), singleChannelBuySucessData.getSuccess(), Snackbar.LENGTH_SHORT).show();
            singleChannelBuySucessData.setPaymentType(paymentType);
            EventBus.getDefault().post(singleChannelBuySucessData);
            int channelId = singleChannelBuySucessData.getChannelId();
            realm.executeTransaction(new Realm.Transaction() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void execute(Realm realm) {
                    Channel channel1 = selectedChannelList.get(selectedChannelPosition);
                    channel1.setExpiryFlag(singleChannelBuySucessData.getExpiryFlag());
                    channel1.setPurchaseType(singleChannelBuySucessData.getPurchaseType());
                    channel1.setExpiryDate(singleChannelBuySucessData.getExpiryDate());
                    realm.insertOrUpdate(channel1);
                    channelAdapter.notifyDataSetChanged();
                    ChannelPlayingActivity.start(getActivity(), true, selectedChannelList, null, playbackSource);
                    ChannelPlayingActivity.position = selectedChannelPosition;
                    channel_progress.setVisibility(View.GONE);
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // A refused purchase shows the server's error and hides the progress bar shown by buyChannel.
    @Override
    public void onFinishedGettingBuyData(SingleChannelBuyFailureData singleChannelBuyFailureData) {
        try {
            Snackbar.make(getActivity().findViewById(android.R.id.content), singleChannelBuyFailureData.getError(), Snackbar.LENGTH_LONG).show();
            channel_progress.setVisibility(View.GONE);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // A failed purchase request does the same with the error message it receives.
    @Override
    public void onErrorGettingBuyData(String errorMessage) {
        try {
            Snackbar.make(getActivity().findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_LONG).show();
            channel_progress.setVisibility(View.GONE);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onSingleChannelBuyConform(String paymentType, String packageId, String ccavenueSingle) {

    }

    // For each group key the bought channel is looked up by channelId. is_package is cleared on
    // every stored channel, the bought one gets the new expiry and purchase details, and all of
    // them are saved. The group list is put back under its key, and the adapter receives the whole
    // map at the end.
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final SingleChannelBuySucessData singleChannelBuySucessData) {
        /*Update realm according to channel bought*/
        final int channelId = singleChannelBuySucessData.getChannelId();
        realm.executeTransaction(new Realm.Transaction() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void execute(Realm realm) {
                Channel channel1;
                for (String key : channelsByGroup.keySet()) {
                    ArrayList<Channel> channelList = channelsByGroup.get(key);
                    channel1 = realm.where(Channel.class).equalTo("channelId", channelId).findFirst();
                    RealmResults<Channel> realmChannels = realm.where(Channel.class).findAll();

                    for (Channel channel : realmChannels) {
                        channel.setIs_package(false);

                    }

                    channel1.setExpiryFlag(singleChannelBuySucessData.getExpiryFlag());
                    channel1.setPurchaseType(singleChannelBuySucessData.getPurchaseType());
                    channel1.setExpiryDate(singleChannelBuySucessData.getExpiryDate());
                    realm.insertOrUpdate(realmChannels);
                    realm.insertOrUpdate(channel1);

                    channelsByGroup.put(key, channelList);
                }
                channelAdapter.dataChanged(channelsByGroup);
            }
        });

    }


    // Shows any non-zero notification count; a zero count leaves the badge as it is, since the
    // click handler has already hidden it.
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainApplication mainApplication) {
        if (mainApplication.notificationCount == 0) {

        } else {
            notificationNumber.setVisibility(View.VISIBLE);
            notificationNumber.setText(String.valueOf(mainApplication.notificationCount));

        }
    }

    // Both post the purchase data on EventBus for its subscribers.
    private void updateUserBalance(SingleChannelBuySucessData singleChannelBuySucessData) {
        EventBus.getDefault().post(singleChannelBuySucessData);
    }

    private void updateChannelList(SingleChannelBuySucessData singleChannelBuySucessData) {
        EventBus.getDefault().post(singleChannelBuySucessData);
    }

    @Override
    public void reloadChannels() {
    }

    @Override
    public void reloadMovies() {
    }

    @Override
    public void setChannels(DatumHome data) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Timber.d("onDetach");
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops EventBus from delivering to a fragment being destroyed;
        // onDestroyView also unregisters.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        Timber.d("onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Removes the same listener instance added in onCreateView, then closes this fragment's
        // Realm instance.
        getActivity().getWindow().getDecorView().findViewById(android.R.id.content)
                .getViewTreeObserver().removeOnGlobalLayoutListener(rootLayoutListener);
        realm.close();
        Timber.d("onDestroyView");
    }

    // Leaving the screen resets the search UI and records the current time as the application's
    // background timestamp.
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        searchViewTour.clearFocus();
        searchViewTour.setQuery("", false);
        searchListView.setVisibility(View.GONE);
        searchOverlayRelative.setVisibility(View.GONE);
        searchResults.clear();
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
        mainApplication.setBackgroundTimeOutForUpdate(System.currentTimeMillis());
        Timber.d("onPause: " + mainApplication.getBackgroundTimeOutForUpdate());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locks the screen to portrait on each resume.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        CheckNetworkType networkCheck;
        // resumedOnce turns true on the first resume.
        if (resumedOnce) {
            if (!adsLoadedNativeGrid) {
            }
        } else {
            resumedOnce = true;
        }
        try {
            Log.d(TAG, "onResume: ");
            CheckNetworkType.flagForFragment = "Channels";
            networkCheck = new CheckNetworkType(getActivity());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        /*Start Auto Scroll*/
        scrollTimer = new Timer();
        autoScrollTask = new AutoScrollTask();
        scrollTimer.scheduleAtFixedRate(autoScrollTask, 3000, 3000);
    }

    @Override
    public void onStop() {
        // Auto-scroll stops whenever the fragment is not visible.
        if (autoScrollTask != null) {
            autoScrollTask.cancel();
        }
        scrollTimer.cancel();
        super.onStop();
        Timber.d("onStop");
        // While online, the current connection type is stored in VersionCheck: 3G stores MOBILE
        // and Wi-Fi stores WIFI. An existing row with a network type is updated; otherwise a new
        // VersionCheck carrying only the type is inserted.
        try {
            CheckNetworkType networkCheck = new CheckNetworkType(getActivity());
            final VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
            if (networkCheck.isOnline()) {
                if (CheckNetworkType.isConnected3G) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            String networkType = null;
                            if (versionCheck != null) {
                                networkType = versionCheck.getNetworkType();
                            }
                            if (networkType != null) {
                                versionCheck.setNetworkType(LinkConfig.MOBILE);
                                realm.insertOrUpdate(versionCheck);
                            } else {
                                VersionCheck versionCheck1 = new VersionCheck();
                                versionCheck1.setNetworkType(LinkConfig.MOBILE);
                                realm.insertOrUpdate(versionCheck1);
                            }
                        }
                    });

                } else if (CheckNetworkType.isConnectedWifi) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            String networkType = null;
                            if (versionCheck != null) {
                                networkType = versionCheck.getNetworkType();
                            }
                            if (networkType != null) {
                                versionCheck.setNetworkType(LinkConfig.WIFI);
                                realm.insertOrUpdate(versionCheck);
                            } else {
                                VersionCheck versionCheck1 = new VersionCheck();
                                versionCheck1.setNetworkType(LinkConfig.WIFI);
                                realm.insertOrUpdate(versionCheck1);

                            }
                        }
                    });
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Pull-to-refresh is enabled only while the app bar is fully expanded, at offset 0.
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            pullToRefresh.setEnabled(true);
        } else {
            pullToRefresh.setEnabled(false);
        }
    }

    // Expects at least one section; section 0 supplies the slider and extra items, and the
    // remaining sections feed the vertical list. It stops every loading indicator, so the cached
    // and the fresh path both end here.
    public void loadOfflineData(HomeData homeData) {
        offlineLoaded = true;
        pullToRefresh.setRefreshing(false);
        channel_progress.setVisibility(View.GONE);
        mUpdatingTextView.setVisibility(View.GONE);
        final RealmList<ItemHome> items = homeData.getData().get(0).getItems();
        List<ItemHome> sliderItems = new ArrayList<>();
        List<ItemHome> otherItems = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSlider()) {
                sliderItems.add(items.get(i));
            } else
                otherItems.add(items.get(i));
        }

        // The section's item list is shuffled inside a write transaction, which Realm requires if
        // the list is managed. The shuffle comes after the split, so the slider and other lists
        // keep the original order.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Collections.shuffle(items);
            }
        });

        // A fresh manager each call, since a layout manager can serve only one RecyclerView and
        // this method runs again on refresh.
        horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewSlider.setHasFixedSize(true);
        recyclerViewSlider.setNestedScrollingEnabled(false);
        recyclerViewSlider.setLayoutManager(horizontalLayoutManager);

        // Always snaps to the view nearest the snap point and ignores fling velocity. A fling
        // therefore settles on the closest item instead of skipping ahead.
        final SnapHelper snapHelperStart = new LinearSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
                    return RecyclerView.NO_POSITION;
                }
                View startView = findSnapView(layoutManager);
                if (startView == null) {
                    return RecyclerView.NO_POSITION;
                }
                int snapPosition = layoutManager.getPosition(startView);
                if (snapPosition == RecyclerView.NO_POSITION) {
                    return RecyclerView.NO_POSITION;
                } else {
                    return snapPosition;
                }
            }
        };

        // attachToRecyclerView throws if the view already has a fling listener, so the one left by
        // an earlier call is removed first.
        recyclerViewSlider.setOnFlingListener(null);
        snapHelperStart.attachToRecyclerView(recyclerViewSlider);
        // Every touch event restarts the timer, so auto-scroll resumes 3000 ms after the last
        // touch. Returning false lets the RecyclerView still scroll.
        recyclerViewSlider.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                autoScrollTask.cancel();
                scrollTimer.cancel();
                scrollTimer = new Timer();
                autoScrollTask = new AutoScrollTask();
                scrollTimer.scheduleAtFixedRate(autoScrollTask, 3000, 3000);
                return false;
            }
        });
        // The first stored one-day EPG list, which may be null, is handed to the channel adapter.
        OneDayEPGList oneDayEPGLists = realm.where(OneDayEPGList.class).findFirst();
        sliderAdapter = new RecyclerAutoScrollAdapter(getActivity(), sliderItems, homeDataList);
        recyclerViewSlider.setAdapter(sliderAdapter);
        channelRecyclerView.setHasFixedSize(true);
        channelRecyclerView.setNestedScrollingEnabled(false);
        List<DatumHome> homeList = homeData.getData();
        // Drops the slider section from the passed-in list so the vertical adapter gets only the
        // remaining sections.
        homeList.remove(0);
        try {
            // Sorts by priority, highest first: priorities 1, 5 and 3 end up as 5, 3, 1. A failure
            // leaves the order unchanged.
            Collections.sort(otherItems, new Comparator<ItemHome>() {
                @Override
                public int compare(ItemHome lhs, ItemHome rhs) {
                    return rhs.getPriority() - lhs.getPriority();
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        channelAdapter = new ChannelRecyclerViewAdapter(getActivity(), homeList, otherItems, this, oneDayEPGLists, this);
        channelRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        channelRecyclerView.setAdapter(channelAdapter);
        loadingAds();
        // Once data is drawn, the four VersionCheck update flags and the user's updateChannelData
        // flag are cleared, so the next launch draws from cache without waiting. This needs a
        // stored VersionCheck and a stored user row.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
                if (versionCheck.ismChannelPackageUpdateCheck() || versionCheck.isUpdateChannelData() || versionCheck.isUpdateBannerDataChannel() || versionCheck.ismNcellPackageUpdateCheck()) {
                    versionCheck.setmChannelPackageUpdateCheck(false);
                    versionCheck.setUpdateChannelData(false);
                    versionCheck.setUpdateBannerDataChannel(false);
                    versionCheck.setmNcellPackageUpdateCheck(false);
                }
                realm.insertOrUpdate(versionCheck);

                User userChanged = realm.where(User.class).equalTo("userId", user.getUserId()).findFirst();
                userChanged.setUpdateChannelData(false);
                realm.insertOrUpdate(userChanged);
            }
        });
    }

    // Runs on the Timer's thread, so the scroll is posted to the slider's UI thread. With four
    // items the position goes 1, 2, 3, then jumps to 0 and starts again. With no items attached
    // the count is 0, so the position stays 0.
    private class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            if (scrollPosition >= horizontalLayoutManager.getItemCount() - 1) {
                scrollReverse = true;
            } else if (scrollPosition == 0) {
                scrollReverse = false;
            }
            if (!scrollReverse)
                scrollPosition = scrollPosition + 1;
            else
                scrollPosition = 0;
            final int targetPosition = scrollPosition;
            recyclerViewSlider.post(() -> recyclerViewSlider.smoothScrollToPosition(targetPosition));
        }
    }

    // Asks the fragment-scoped VotingViewModel for voting data and observes it for the view's
    // lifetime. On code 200 it sets votingOpen, replaces the stored voting packages and sets
    // hasFreeVote true for any non-zero value. When frommoreClicked is true, the dialog from
    // onMessageEvent(ItemHome) must exist. It is then dismissed, and the screen either opens the
    // voting section or shows the no-vote or error message.
    private void getVotingDetails(boolean frommoreClicked) {

        VotingViewModel model = ViewModelProviders.of(this)
                .get(VotingViewModel.class);
        model.getVotingData(authToken);
        model.sendDataToObserver().observe(getViewLifecycleOwner(), votingDataResponse -> {
            if (votingDataResponse.getResponseCode() == 200) {
                votingOpen = votingDataResponse.getIsVotingOpen();
                votingPackages = votingDataResponse.getVotingPackages();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.delete(VotingPackage.class);
                        realm.insertOrUpdate(votingDataResponse.getVotingPackages());
                    }
                });
                if (votingDataResponse.getHasFreeVote() == 0)
                    hasFreeVote = false;
                else
                    hasFreeVote = true;
                if (frommoreClicked) {
                    progressDialog.dismiss();

                    if (votingOpen) {

                        redirectToVotingSection(votingDataResponse.getTitle());
                    } else
                        Utils.initializeSnackBar(getActivity().findViewById(android.R.id.content)).setText(getString(R.string.no_vote)).show();
                }
            } else {
                if (frommoreClicked) {
                    progressDialog.dismiss();
                    Utils.initializeSnackBar(getActivity().findViewById(android.R.id.content))
                            .setText(votingDataResponse.getError()).show();
                }
            }
        });

    }

    // Copies the tapped item's contestant fields into a Contestant that redirectToVotingSection
    // will send. It then shows a non-cancelable dialog while voting availability is fetched again.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ItemHome item) {
        Contestant contestant = new Contestant();
        contestant.setId(item.getId());
        contestant.setName(item.getName());
        contestant.setAbout(item.getAbout());
        contestant.setContestantNo(item.getContestantNo());
        contestant.setHighlight(item.getHighlight());
        contestant.setLocation(item.getLocation());
        contestant.setVoteId(item.getVoteId());
        contestant.setPhoto(item.getPhoto());
        this.contestant = contestant;
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Checking Voting availability..");
        progressDialog.show();
        getVotingDetails(true);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GridAdsLoaded gridAdsLoaded) {

    }


    // Passes the contestant, the free-vote flag, fromHome true and the response title to
    // VotingPackageActivity.
    private void redirectToVotingSection(String title) {
        Intent intent = new Intent(getActivity(), VotingPackageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("contestant", contestant);
        bundle.putBoolean("freeVote", hasFreeVote);
        bundle.putBoolean("fromHome", true);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }


    public void loadingAds() {
        loadNativeGridAd();
    }

    // On success the ad goes into MainApplication.nativeGridAds and is drawn at once; only then is
    // the large ad requested, so a failed first load also skips the second. Load errors are
    // ignored.
    private void loadNativeGridAd() {
        try {
            NativeAd nativeAd = new NativeAd(getActivity(), LinkConfig.FACEBOOK_NATIVE_ADS_ANDROID);
            nativeAd.setAdListener(new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                    MainApplication.nativeGridAds = ad;
                    showfacebookad(getActivity());
                    loadNativeGridLArgeAd();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(TAG, "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(TAG, "Native ad impression logged!");
                }
            });
            nativeAd.loadAd();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void loadNativeGridLArgeAd() {
        try {
            NativeAd nativeAd = new NativeAd(getContext(), LinkConfig.FACEBOOK_NATIVE_ADS_ANDROID);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e(TAG, "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                    // Only stored in MainApplication; nothing here displays it.
                    MainApplication.nativeGridLargeAds = ad;


                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Log.d(TAG, "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d(TAG, "Native ad impression logged!");
                }
            });

            // Request an ad
            nativeAd.loadAd();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    // "tvshow" asks the host MainActivity to load TV shows, "vod" opens MoviesActivity, and other
    // types are ignored. A host that is not MainActivity makes the cast fail, and the catch prints
    // the error.
    @Override
    public void onMoreClick(String type) {
        if (type.toLowerCase().equalsIgnoreCase("tvshow")) {
            try {
                MainActivity hostActivity = (MainActivity) getActivity();
                hostActivity.loadTvShows();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (type.toLowerCase().equalsIgnoreCase("vod")) {
            try {
                Intent moviesIntent = new Intent(getActivity(), MoviesActivity.class);
                startActivity(moviesIntent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
