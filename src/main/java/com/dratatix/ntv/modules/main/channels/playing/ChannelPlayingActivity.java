/*
 * Plays a live TV channel in an ExoPlayer view and lets the user move between channels by swiping
 * the video, by the previous and next arrows, or by tapping a horizontal strip of channel tiles.
 * Every channel change goes through checkToGetChannelUrl: a premium channel that is not bought, or
 * whose purchase has expired, gets a buy prompt; any other channel has its stream link and EPG
 * requested from the playing presenter. The answers come back through setChannelPlaying and
 * setChannelEpg, and the link is then played locally by loadViewUrl or sent to a cast session. A
 * retained ChannelRetainFragment keeps the channel list, current channel, position and link across
 * rotation, while static fields share the stream type, channel list and buy context. Ads are shown
 * or hidden from the user's premium flag and the channel's purchase type, and playvideoDataSave
 * stores per-channel watch time in Realm on channel changes, back press and stop.
 */
package com.dratatix.ntv.modules.main.channels.playing;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.login.LoginManager;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;
import com.newitventure.nitvadnetwork.nitvad.NettvAdUtil;
import com.newitventure.nitvadnetwork.nitvad.NitvAds;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.channel.ChannelTwoWayViewAdapter;
import com.dratatix.ntv.adapter.channel.EpgDaysRecyclerViewAdapter;
import com.dratatix.ntv.adapter.channel.EpgDvrRecyclerViewAdapter;
import com.dratatix.ntv.adapter.channel.EpgLandDaysListAdapter;
import com.dratatix.ntv.adapter.channel.EpgLandRecyclerViewAdapter;
import com.dratatix.ntv.adapter.channel.SimpleListAdapter;
import com.dratatix.ntv.apimanger.ShowAlertDialogForLogin;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.VersionCheck;
import com.dratatix.ntv.entity.channels.Channel;
import com.dratatix.ntv.entity.channels.ChannelsData;
import com.dratatix.ntv.entity.channels.ChannelsObjectData;
import com.dratatix.ntv.entity.channels.CurrentChannels;
import com.dratatix.ntv.entity.channels.Epg;
import com.dratatix.ntv.entity.channels.EpgTokenList;
import com.dratatix.ntv.entity.channels.OneDayEPGList;
import com.dratatix.ntv.entity.channels.Streaming;
import com.dratatix.ntv.entity.homedata.ItemHome;
import com.dratatix.ntv.entity.payment.SingleChannelBuyFailureData;
import com.dratatix.ntv.entity.payment.SingleChannelBuySucessData;
import com.dratatix.ntv.entity.playtime.PlayDateTime;
import com.dratatix.ntv.entity.playtime.PlayDurationChannel;
import com.dratatix.ntv.entity.playtime.PlayTime;
import com.dratatix.ntv.modules.login.LoginActivity;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.channels.ChannelApiInterface;
import com.dratatix.ntv.modules.main.channels.ChannelRetainFragment;
import com.dratatix.ntv.modules.main.channels.failed_to_load_record.FailedToLoadViewModel;
import com.dratatix.ntv.modules.main.channels.main.ChannelListFragment;
import com.dratatix.ntv.modules.package_new_design.PackageNewDesignActivity;
import com.dratatix.ntv.modules.payment.PaymentApiInterface;
import com.dratatix.ntv.modules.payment.buy.SingleChannelBuyPresImpl;
import com.dratatix.ntv.modules.splash.SplashScreenActivity;
import com.dratatix.ntv.modules.track_buy_intrested.TrackBuyViewModel;
import com.dratatix.ntv.utils.AnimationUtil;
import com.dratatix.ntv.utils.BuyDialog;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.OnSwipeTouchListener;
import com.dratatix.ntv.utils.ReloaderInterface;
import com.dratatix.ntv.utils.Utils;
import com.dratatix.ntv.utils.realmoperations.RealmDelete;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.lucasr.twowayview.TwoWayView;

import pl.droidsonroids.casty.Casty;
import pl.droidsonroids.casty.MediaData;

import timber.log.Timber;

/**
 * Serves as the view for the playback and single-channel purchase presenters, receives the ad
 * callbacks of MainApplication and the buy dialog's confirm callback, and restarts the app on
 * reloadChannels.
 */
public class ChannelPlayingActivity extends AppCompatActivity implements MainApplication.AdsListener, ChannelApiInterface.ChannelPlayingView, PaymentApiInterface.SingleChannelBuyView, BuyDialog.SingleChannelBuyConformListener, ReloaderInterface {

    // Static Fields
    private static final String TAG = "ChannelPlayingActivity";
    /**
     * Tag under which the retained fragment is added in onCreate; finding a fragment under this
     * tag is how onCreate tells a recreate after rotation from a first start.
     */
    private static final String TAG_RETAINED_FRAGMENT = "RetainFragment";
    /**
     * Static index of the channel to open within channelList. onCreate reads it before it reads
     * the intent, so callers must set it before start; it is later overwritten by the retained
     * fragment's position, by EventBus channel events and by a successful purchase.
     */
    public static int position;
    /**
     * Static buy context. buyChannel stores the list, categories, tab and channel position here
     * because onFinishedGettingBuyData runs later, on the presenter's answer, and needs them to
     * find and update the bought channel.
     */
    static List<Channel> buyChannelList;
    static List<ChannelsData> buyCategoryList;
    /**
     * Holds "Bearer " followed by the user's token, set in onCreate. It is static so the static
     * buyChannel method can send it with the purchase request.
     */
    static String authToken;
    /**
     * Set in onCreate. buyChannel calls it directly, so buyChannel only works after an instance of
     * this activity has been created.
     */
    static SingleChannelBuyPresImpl singleChannelBuyPresenter;
    static int buyChannelPosition;
    /**
     * Lower-case English short day names ("mon", "tue") in the order the EPG response lists its
     * days, filled by setChannelEpg. They are the keys into epgHash and the labels of the
     * landscape day list.
     */
    public static List<String> epgKey;
    static int buyTabPosition;
    /**
     * Counts the ticks of UpdatePlayVideoTask, about one per second of local playback after a
     * resume. playvideoDataSave adds it to the stored view time and resets it to 0.
     */
    public static int mPlayVideoCounter = 0;
    /**
     * Grid ads copied from MainApplication's cache when the fallback grid pages are built in
     * loadNitvGridAds.
     */
    public static NitvAds nitvGridAds, nitvGridLargeAds;
    /**
     * Facebook native ads copied from MainApplication's cache when loadNativeAdsFromCache builds
     * the grid pages.
     */
    public static Ad nativeGridPlayingAds, nativeGridLargePlayingAds;
    /**
     * Static pager adapter that onCreate hands to viewPager. The grid ad loaders call it to
     * refresh the pages once ads arrive.
     */
    public static ChannelPlayingActivity.ViewPagerAdapter fragmentPagerAdapter;
    /**
     * Either "sd" or "hd". It is chosen before each stream request ("default" purchase type gives
     * "sd", any other type gives "hd"), flipped by the HQ button, and read back in
     * setChannelPlaying to choose which link to play and which HQ icon to show.
     */
    public static String STREAM_TYPE = "sd";
    /**
     * The list that swipes and arrows move through, indexed by channelIndex. It is replaced by a
     * strip tap, by getChannelCateogryName on each stream request, by EventBus events and by a
     * successful purchase.
     */
    public static ArrayList<Channel> channelList;
    /**
     * adsLoadedNativeGrid becomes true once Facebook native ads fill the grid; the fallback grid
     * ads in loadNitvGridAds are only used while it is still false.
     */
    public boolean adsLoadedNativeGrid, adsLoadedNitvGrid;
    /**
     * Maps each day key from epgKey to that day's programme list; rebuilt on every EPG response.
     */
    public HashMap<String, List<EpgTokenList>> epgHash;
    /**
     * Channels of the category picked in the dropdown; also what the strip shows and what a strip
     * tap indexes into.
     */
    public ArrayList<Channel> categoryChannelList = new ArrayList<>();
    // Fields
    @BindView(R.id.videoView1)
    PlayerView mVideoView;
    @BindView(R.id.coverArtView)
    ImageView mCoverArt;
    @BindView(R.id.play_circle)
    ImageButton mPlayCircle;
    @BindView(R.id.imageView2)
    ImageView mPlayPause;
    @BindView(R.id.imageView3)
    ImageView mFullScreen;
    @BindView(R.id.controller_background)
    ImageView mControllerBackgroundImageView;
    private MenuItem mediaRouteMenuItem;
    @BindView(R.id.imageViewHq)
    ImageView imageViewHq;
    @BindView(R.id.container)
    View mContainer;
    @BindView(R.id.controllers)
    View mControllers;
    @BindView(R.id.tvCurrentProg)
    TextView tvCurrentProgram;
    @BindView(R.id.gad_bottom)
    LinearLayout adLinlay;
    @BindView(R.id.gad_bottom_full)
    LinearLayout adLinlayLandScape;
    @BindView(R.id.slideView)
    View slideView;
    /**
     * Handed to casty.setUpMediaRouteButton in onCreate so the cast route picker is wired to the
     * casting helper.
     */
    MediaRouteButton mediaRouteButton;
    @BindView(R.id.epgUpDownArrow)
    ImageView epgUpDownArrow;
    /**
     * Two slide-in EPG panels, one per orientation; the EPG button and the close buttons pick one
     * by ACTIVITY_IN_PORTRAIT, and a configuration change hides both.
     */
    SlideUp portraitEpgSlider, landscapeEpgSlider;
    @BindView(R.id.tvUpDownArrow)
    ImageView ivUpDownArrow;
    @BindView(R.id.lvCategory)
    ListView lvCategory;
    @BindView(R.id.lvDays)
    ListView lvDays;
    @BindView(R.id.bEpgDaysListSelector)
    TextView bListEpgDaysSelector;
    @BindView(R.id.llCategory)
    FrameLayout mCateogryFrameLayout;
    @BindView(R.id.dim)
    View dim;
    @BindView(R.id.img_buy)
    Button img_buy;
    @BindView(R.id.epgInLandscape)
    View epgInLandscapeView;
    @BindView(R.id.rvEpgGuide)
    RecyclerView rvEpgGuide;
    @BindView(R.id.bListSelector)
    TextView bListSelector;
    @BindView(R.id.twoWayView)
    TwoWayView twoWayView;
    @BindView(R.id.img_re)
    ImageView errorImageView;
    @BindView(R.id.errorTv)
    RelativeLayout errorTv;
    @BindView(R.id.errorMsg)
    LinearLayout errorMsg;
    @BindView(R.id.buyMsg)
    LinearLayout buyMsg;
    @BindView(R.id.adFrame)
    FrameLayout adFrame;
    @BindView(R.id.toolbar_common)
    Toolbar toolbar;
    @BindView(R.id.rl)
    RelativeLayout mVideoViewRelativeLayout;
    @BindView(R.id.buyTextView)
    TextView buyTextView;
    @BindView(R.id.errorTextView)
    TextView errorTextView;
    @BindView(R.id.ivCurrentChannel)
    ImageView ivCurrentImage;
    @BindView(R.id.epg_close)
    ImageView epgCloseImageView;
    @BindView(R.id.land_epg_close)
    ImageView landEPGCloseImageView;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.relatedContentPager)
    ViewPager viewPager;
    @BindView(R.id.cross_ad)
    ImageView imgCloseAd;
    @BindView(R.id.nettv_watermark)
    RelativeLayout nettv_watermark;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.ivPrev)
    ImageView ivPrev;
    @BindView(R.id.ivEpg)
    ImageView ivEpg;
    @BindView(R.id.frame_add_landscape)
    RelativeLayout frameAdLandScape;
    @BindView(R.id.imageViewDVR)
    ImageView ivDvr;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.nametxtUpNext)
    TextView tvUpNextName;
    @BindView(R.id.timetxtUpNext)
    TextView tvUpNextTime;
    @BindView(R.id.on_air_txt_name)
    TextView tvOnAirName;
    @BindView(R.id.onair_txt_time)
    TextView tvOnAirTime;
    @BindView(R.id.mtunes_img)
    ImageView ivCurrentChannelImageEpgLand;
    @BindView(R.id.mtunes_txt)
    TextView tvCurrentChannelEpgLand;
    @BindView(R.id.tvDate)
    TextView tvCurrentDateEpgLand;
    @BindView(R.id.recyclerViewDays)
    RecyclerView recyclerViewDays;
    @BindView(R.id.recyclerViewEpg)
    RecyclerView recyclerViewEpg;
    @BindView(R.id.llEpgSelector)
    LinearLayout llEpgSelector;
    @BindView(R.id.nitvad_videoview_rl)
    RelativeLayout nitvAdVideoViewRL;
    @BindView(R.id.nitvAdImageView)
    ImageView nitvAdImageView;
    @BindView(R.id.nitvAdImageView_for_fullscreen)
    ImageView nitvAdImageViewFullScreen;
    @BindView(R.id.nitvad_videoview_imgview)
    ImageView nitvAdVideoViewImgView;
    @BindView(R.id.nitvad_close_videoview_tv)
    TextView nitvAdCloseTv;
    // Events Fields
    private ChannelRetainFragment mRetainedFragment;
    /**
     * Presenter that fetches stream links and EPG and calls back setChannelPlaying, setChannelEpg
     * or onPlayError.
     */
    ChannelPlayingPresImpl playingPresenter;
    Realm realm;
    /**
     * Eight-second timer that hides the overlay ad in showVideoViewAds; the overlay's click and
     * close handlers cancel it.
     */
    CountDownTimer adCountDownTimer;
    TextView toolbarTitle;
    // Normal Fields
    MainApplication mainApplication;
    /**
     * Channel shown and playing now. getChannelUrl sets it for playable channels, and swipes set
     * it before calling checkToGetChannelUrl.
     */
    Channel currentChannel;
    /**
     * Channel whose watch time the next playvideoDataSave credits. Each save moves it to
     * currentChannel, so time watched before a switch goes to the channel that was actually on
     * screen.
     */
    Channel lastSavedChannel;
    Channel previousChannel;
    /**
     * Categories converted to lists of plain objects, so that ad objects can share a list with
     * channels on the grid pages.
     */
    List<ChannelsObjectData> channelsObjectDataList;
    List<ChannelsData> categories;
    ImageView backImageView;
    FrameLayout notificationFrame;
    /**
     * Last overlay ad received in onAdsSucess.
     */
    NitvAds videoViewAds;
    // Delay Handler
    Handler delayHandler = new Handler();
    Handler warningHandler = new Handler();
    // User id watermark
    final Random random = new Random();
    /**
     * Three handlers driving the show and hide cycle of the user id watermark; onDestroy removes
     * their callbacks.
     */
    final Handler showMacHandler = new Handler();
    final Handler hideMacHandler = new Handler();
    final Handler hideMacDelayHandler = new Handler();
    private Runnable runnableToHideMac;
    private Runnable runnableToShowMac;
    // State Fields
    boolean hdRequested, epgAvailable = false;
    /**
     * Index of currentChannel in channelList. Swipes move it by one and clamp it to the list
     * bounds; strip taps and the id searches in onCreate and the landscape refresh set it
     * directly.
     */
    int channelIndex;
    /**
     * Number of times the overlay ad was closed on this channel; onAdsSucess only shows the ad
     * while it is 0, and each swipe resets it.
     */
    int adSkipCount = 0;
    String categoryName;
    /**
     * Index of the programme on air in today's EPG list, found by getpositionofOnAir.
     * setChannelEpg later increments it to reach the "up next" entry.
     */
    int onAirEpgIndex;
    int tabPosition;
    /**
     * Number of categories; the loop bound when grid pages are built from categories.
     */
    private int noOfNativeAds;
    /**
     * Built in setExoPlayer and shared by every media source that buildMediaSource creates.
     */
    DefaultDataSourceFactory dataSourceFactory;
    SimpleExoPlayer exoPlayer;
    // Data Fields
    RealmList<PlayDateTime> playDateTimes;
    // Bundle
    private Bundle bundle;
    private Casty casty;
    private ChannelTwoWayViewAdapter twoWayAdapter;
    /**
     * Whether the controllers are shown; HideControllersTask clears it, and center touches only
     * call updateControllersVisibility while it is false.
     */
    private boolean mControllersVisible;
    /**
     * Timer behind the five-second auto-hide of the controllers; started and cancelled by
     * startControllersTimer and stopControllersTimer.
     */
    private Timer mControllersTimer;
    private Timer mWarning;
    /**
     * Fixed-rate timer that advances mPlayVideoCounter while local playback runs after a resume.
     */
    private Timer mPlayVideoTimer;
    private Timer mPlayVideoDataTimer;
    /**
     * Start and end of the watched span as seconds since the epoch, stored as strings in
     * PlayDateTime by playvideoDataSave.
     */
    private String startVideoTime;
    private String endVideoTime;
    /**
     * Main-thread handler. Timer tasks run on the timer's own thread and post their view changes
     * through it, since views may only be touched on the main thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * State used by togglePlayback to decide whether a tap pauses, resumes or restarts the stream.
     */
    private PlaybackState mPlaybackState;
    /**
     * While REMOTE, startControllersTimer does not schedule the auto-hide, so the controllers stay
     * visible.
     */
    private PlaybackLocation mLocation;
    private MyPhoneStateListener phoneStateListener;
    /**
     * Orientation flags kept opposite to each other; they choose which EPG panel opens and whether
     * loadAds loads banners.
     */
    private boolean ACTIVITY_IN_LANDSCAPE = false;
    private boolean ACTIVITY_IN_PORTRAIT = true;
    /**
     * Last link handed to loadViewUrl. An empty string means no stream is loaded; the cast connect
     * handler and the IDLE case of togglePlayback play it again.
     */
    private String channelLink = "";
    /**
     * Stored user read from Realm in onCreate; its premium flag and user type steer ads, HD access
     * and purchase flow.
     */
    private User user;
    private int warningShow = 0;

    /**
     * Start ChannelPlayingActivity
     *
     * @param context
     * @param shouldStart
     * @param channelList
     * @param tabPosition
     */

    public static void start(Context context, final boolean shouldStart, final List<Channel> channelList, List<ChannelsData> categories, int tabPosition) {

        // The channel to open is not an extra: onCreate takes it from the static position, so it
        // must be set before this call. The list is cast to ArrayList, so a List of another class
        // throws ClassCastException here.
        Intent intent = new Intent(context, ChannelPlayingActivity.class);
        intent.putExtra("shouldStart", shouldStart);
        intent.putExtra("tab-pos", tabPosition);
        intent.putParcelableArrayListExtra("channel-list", (ArrayList<Channel>) channelList);
        context.startActivity(intent);
    }

    /**
     * Start by buying method
     *
     * @param paymentType
     * @param channelPosition
     * @param channelList
     * @param tabPosition
     * @param user
     */

    public static void buyChannel(String paymentType, int channelPosition, List<Channel> channelList, List<ChannelsData> categories, int tabPosition, String user, String password) {

        // The purchase context is stored in statics before the request is sent, because
        // onFinishedGettingBuyData reads them when the answer arrives later.
        ChannelPlayingActivity.buyChannelPosition = channelPosition;
        ChannelPlayingActivity.buyChannelList = channelList;
        ChannelPlayingActivity.buyCategoryList = categories;
        ChannelPlayingActivity.buyTabPosition = tabPosition;

        // The channel id comes from channelList at channelPosition, so the position must be within
        // that list.
        singleChannelBuyPresenter.getBuyData(authToken, paymentType, channelList.get(channelPosition).getChannelId(), user, password);
    }

    /**
     * This method to set ExoPlayer
     */

    private void setExoPlayer() {
        // Adaptive track selection lets the player switch between the bitrate variants of an
        // adaptive stream as bandwidth changes.
        TrackSelection.Factory adaptiveTrackSelection = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector(adaptiveTrackSelection);

        // One player is created per activity instance; every later channel change reuses it
        // through playVideo.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), defaultTrackSelector);
        // Shows the buffering spinner whenever the player buffers, whether or not playback is
        // requested.
        mVideoView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);
        mVideoView.setPlayer(exoPlayer);

        // Produces DataSource instances through which media data is loaded.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getResources().getString(R.string.app_name)), new TransferListener() {
            @Override
            public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {

            }

            @Override
            public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {

            }

            @Override
            public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {

            }

            @Override
            public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {

            }
        });

        // Playback starts as soon as a prepared source is ready.
        exoPlayer.setPlayWhenReady(true);

    }

    private MediaSource buildMediaSource(Uri uri) {
        // Util.inferContentType decides by the extension of the URI path: a path ending in .mpd
        // gives DASH, .m3u8 gives HLS, .ism gives SmoothStreaming, anything else gives TYPE_OTHER,
        // which is handled by the extractor source.
        @C.ContentType int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            // Progressive media such as plain MP4 files goes through the extractor source. If
            // creating it throws, the exception is caught and control falls through into default,
            // which throws IllegalStateException.
            case C.TYPE_OTHER:
                try {
                    return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                } catch (Exception e) {

                }
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Each call builds a new source and prepares the player with it, replacing whatever stream was
     * playing before.
     */
    public void playVideo(String entry) {
        MediaSource mediaSource = buildMediaSource(Uri.parse(entry));
        exoPlayer.prepare(mediaSource);
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * OnCreate
     *
     * @param savedInstanceState
     */

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Block screenshots and keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_channel_playing);

        // Bind
        ButterKnife.bind(this);

        // Set exo player
        setExoPlayer();
        // The PlayerView's built-in controller is turned off because this activity draws its own
        // controllers and gesture handling over the video.
        mVideoView.setUseController(false);

        // Main Application for ads
        mainApplication = (MainApplication) getApplicationContext();

        // Controller retain fragment
        adsLoadedNativeGrid = false;
        FragmentManager fm = getSupportFragmentManager();
        // This is non-null only when the activity was recreated, for example after rotation; the
        // branches below restore state from it instead of from the intent.
        mRetainedFragment = (ChannelRetainFragment) fm.findFragmentByTag(TAG_RETAINED_FRAGMENT);

        // checking internet connection before making network call.
        CheckNetworkType.flagForFragment = "ChannelPlayingActivity";
        new CheckNetworkType(this);

        // Initialize Realm
        realm = Realm.getDefaultInstance();
        // Created before any EPG response arrives, because setChannelEpg clears the list first.
        epgList = new ArrayList<>();
        user = RealmRead.findUser(realm);
        // With no stored user, a guest is logged in and the app restarts at MainActivity in a
        // fresh task. The early return skips all setup below, although the player was already
        // created above.
        if (user == null) {
            SplashScreenActivity.loginGuestUser(realm, this);
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }
        // Guest users see a login prompt but can still use the screen.
        if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)) {
            ShowAlertDialogForLogin.showAlertDailog(this);
        }


        userId = user.getUserId();
        // The token is sent in Bearer form by every request that reads authToken.
        authToken = "Bearer " + user.getToken();

        // Load Ad
        if (user.getPremium()) {
            adFrame.setVisibility(View.GONE);
        }

        if (!user.getPremium()) {
            loadNitvGridAd();
        }

        // Load Toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Status and navigation bar colors can only be set from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // Video view ad
        nitvAdVideoViewRL.setVisibility(View.GONE);

        // Setup caster
        casty = Casty.create(this).withMiniController();

        // Current Active channel
        bundle = getIntent().getExtras();
        // Sets the class loader used to read the Channel parcelables from the extras.
        getIntent().setExtrasClassLoader(Channel.class.getClassLoader());

        // FragmentPositions
        tabPosition = getIntent().getIntExtra("tab-pos", 0);
        // Starts from the static position; the id search further down corrects it to the channel's
        // index in the list shown.
        channelIndex = position;


        //if fragment is already not created create a new one
        if (mRetainedFragment == null) {
            // Get Categories
            channelList = bundle.getParcelableArrayList("channel-list");
        } else {
            channelList = (ArrayList<Channel>) mRetainedFragment.getChannelList();
        }

        // The static position must be within the list that was just loaded.
        if (channelList != null && channelList.size() > 0) {
            currentChannel = channelList.get(position);
        }

        // Toolbar
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        backImageView = toolbar.findViewById(R.id.back_channel);

        //Notification
        notificationFrame = toolbar.findViewById(R.id.frame_notificaion);
        notificationFrame.setVisibility(View.GONE);

        // The back arrow goes through onBackPressed, so the notification redirect and the
        // watch-time save run for it as well.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Set Current channel infos
        setCurrentChannelInfos(currentChannel);

        // Set last saved channel for play time.
        lastSavedChannel = currentChannel;

        // Presenter
        playingPresenter = new ChannelPlayingPresImpl(this);
        singleChannelBuyPresenter = new SingleChannelBuyPresImpl(this);

        // Purchase type "default" plays SD; any other type, for example "bought", requests HD
        // first.
        if (currentChannel.getPurchaseType().equalsIgnoreCase("default")) {
            STREAM_TYPE = "sd";
        } else {
            STREAM_TYPE = "hd";
        }

        if (STREAM_TYPE.equalsIgnoreCase("sd")) {
            // While SD plays the HQ icon offers HD.
            imageViewHq.setImageDrawable(getResources().getDrawable(R.drawable.hq));
        }

        // Slider Epg Slider next step click
        portraitEpgSlider = new SlideUpBuilder(slideView).withListeners(new SlideUp.Listener.Slide() {
            @Override
            public void onSlide(float percent) {
                // Alpha goes linearly from 1 to 0 as percent goes from 0 to 100; for example
                // percent 25 gives alpha 0.75.
                dim.setAlpha(1 - (percent / 100));
            }
        }).withStartGravity(Gravity.END).withLoggingEnabled(true).withStartState(SlideUp.State.HIDDEN).build();

        landscapeEpgSlider = new SlideUpBuilder(epgInLandscapeView).withListeners(new SlideUp.Listener.Slide() {
            @Override
            public void onSlide(float percent) {
                dim.setAlpha(1 - (percent / 100));
            }
        }).withStartGravity(Gravity.END).withLoggingEnabled(true).withStartState(SlideUp.State.HIDDEN).build();

        // Perform when category is changed.
        twoWayView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Every tap starts from SD; the purchase-type check below may switch it to HD.
                STREAM_TYPE = "sd";
                Timber.d("position %s", pos);
                int parentWidth = twoWayView.getWidth();
                int childWidth = view.getWidth();
                // Offset that centers the tapped tile: with a strip 1000 px wide and tiles 200 px
                // wide the tile's left edge is placed 500 − 100 = 400 px from the strip's start.
                // The scroll takes 2500 ms.
                int offSideScroll = parentWidth / 2 - childWidth / 2;
                twoWayView.smoothScrollToPositionFromOffset(pos, offSideScroll, 2500);
                twoWayAdapter.setItemPosition(pos);
                twoWayAdapter.notifyDataSetChanged();
                showOrHidePrevNextArrow(pos);
                // The tap position belongs to the list the strip shows, which is the one stored in
                // the retained fragment by the category dropdown, so channelList is switched to
                // that list before it is indexed.
                categoryChannelList = (ArrayList<Channel>) mRetainedFragment.getChannelList();
                channelList = new ArrayList<Channel>();
                channelList = categoryChannelList;
                if (channelList.get(pos).getPurchaseType().equalsIgnoreCase("default")) {
                    STREAM_TYPE = "sd";
                } else {
                    STREAM_TYPE = "hd";
                }
                mRetainedFragment.setChannelList(channelList);
                // The old stream is paused before the new channel is requested.
                exoPlayer.setPlayWhenReady(false);
                checkToGetChannelUrl(channelList.get(pos), pos, STREAM_TYPE);
                setCurrentChannelInfos(channelList.get(pos));
                // Non-premium users see the landscape ad unless the tapped channel is bought and
                // not expired; premium users never see it.
                if (!user.getPremium()) {
                    if (channelList.get(pos).getPurchaseType().equalsIgnoreCase("default")) {
                        frameAdLandScape.setVisibility(View.VISIBLE);
                    } else if (channelList.get(pos).getPurchaseType().equalsIgnoreCase("bought") && !channelList.get(pos).isExpiryFlag()) {
                        frameAdLandScape.setVisibility(View.GONE);
                    } else {
                        frameAdLandScape.setVisibility(View.VISIBLE);
                    }
                } else {
                    frameAdLandScape.setVisibility(View.GONE);
                }
                setImmediateChannelInfos(pos);
                // This runs after checkToGetChannelUrl, which for a playable channel has already
                // made the tapped channel currentChannel.
                previousChannel = currentChannel;
                channelIndex = pos;
            }
        });

        mainApplication = (MainApplication) getApplicationContext();
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        try {
            categoryName = getIntent().getStringExtra("category");
        } catch (NullPointerException exe) {
            exe.printStackTrace();
        }

        categories = new ArrayList<>();
        // All ChannelsData stored in Realm, in query order; the dropdown, tab titles and grid
        // pages index into this list.
        categories.addAll(realm.where(ChannelsData.class).findAll());

        // The arrows are first set from the static position; the id search below may move
        // channelIndex afterwards.
        showOrHidePrevNextArrow(position);

        // Builds the plain grid pages before any ad data exists.
        channelsDataToObject();

        if (mRetainedFragment == null) {

            // The fragment is added without UI so it survives rotation; it receives the list,
            // categories and adapters' state from here on.
            mRetainedFragment = new ChannelRetainFragment();
            fm.beginTransaction().add(mRetainedFragment, TAG_RETAINED_FRAGMENT).commit();

            mRetainedFragment.setChannelList(channelList);
            mRetainedFragment.setChannelCategories(realm.where(ChannelsData.class).findAll());
            lvCategory.setAdapter(new SimpleListAdapter(this, R.layout.simple_list, categories));

            viewPager.setAdapter(fragmentPagerAdapter);
            viewPager.setCurrentItem(tabPosition);

            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.setupWithViewPager(viewPager);
            // On a fresh fragment this reads the position the fragment starts with.
            setImmediateChannelInfos(mRetainedFragment.getViewPagerPos());

            this.twoWayAdapter = new ChannelTwoWayViewAdapter(this, R.layout.grid_item_channel, channelList);
            this.twoWayView.setAdapter(this.twoWayAdapter);
            // Highlights the current channel in the strip and aligns channelIndex with it by
            // channel id. If the id is absent, the strip highlight is unchanged and channelIndex
            // keeps the static position.
            for (int i = 0; i < channelList.size(); i++) {
                if (channelList.get(i).getChannelId() == currentChannel.getChannelId()) {
                    this.twoWayAdapter.setItemPosition(i);
                    channelIndex = i;
                    break;
                }
            }

            this.twoWayAdapter.notifyDataSetChanged();

            // tabPosition comes from the "tab-pos" extra and must be a valid index into
            // categories.
            bListSelector.setText(categories.get(tabPosition).getCategoryTitle());
            lvCategory.setVisibility(View.INVISIBLE);
            lvCategory.setAdapter(new SimpleListAdapter(this, R.layout.simple_list, categories));

            // Picking a category only refills the strip and highlights the playing channel if that
            // category contains it, else it scrolls to the first tile. The playing channel and
            // channelList stay as they are until a tile is tapped.
            lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    bListSelector.setText(categories.get(pos).getCategoryTitle());
                    lvCategory.setVisibility(View.INVISIBLE);
                    ivUpDownArrow.setImageDrawable(ContextCompat.getDrawable(ChannelPlayingActivity.this, R.drawable.arrow_down));

                    categoryChannelList = new ArrayList<Channel>(categories.get(pos).getChannels());
                    mRetainedFragment.setChannelList(categoryChannelList);
                    twoWayAdapter = new ChannelTwoWayViewAdapter(ChannelPlayingActivity.this, R.layout.grid_item_channel, categoryChannelList);
                    twoWayView.setAdapter(twoWayAdapter);
                    int scrollToPosition = 0;

                    for (int i = 0; i < categoryChannelList.size(); i++) {
                        if (categoryChannelList.get(i).getChannelId() == currentChannel.getChannelId()) {
                            twoWayAdapter.setItemPosition(i);
                            scrollToPosition = i;
                            break;
                        }
                    }

                    twoWayView.smoothScrollToPosition(scrollToPosition);
                    twoWayAdapter.notifyDataSetChanged();

                }
            });
            // Starts the stream request for the opening channel; the link arrives in
            // setChannelPlaying.
            if (STREAM_TYPE.equalsIgnoreCase("sd")) {
                checkToGetChannelUrl(currentChannel, channelIndex, ChannelPlayingActivity.STREAM_TYPE);
            } else {
                checkToGetChannelUrl(currentChannel, channelIndex, ChannelPlayingActivity.STREAM_TYPE);
            }
        } else {
            Timber.d("motherfucker link %s", mRetainedFragment.getChannelLink());
            // Release and assign current channel to retained channel and prev channel
            currentChannel = mRetainedFragment.getCurrentChannel();
            previousChannel = currentChannel;
            Timber.d("retained current channel %s", previousChannel.getChannelName());

            // Retained channel pos
            position = mRetainedFragment.getViewPagerPos();

            // Adjust viewPager
            viewPager.setAdapter(fragmentPagerAdapter);
            viewPager.setCurrentItem(tabPosition);

            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.setupWithViewPager(viewPager);

            showOrHidePrevNextArrow(position);

            // Set channel List
            channelList = (ArrayList<Channel>) mRetainedFragment.getChannelList();

            Timber.e("1st channel retain %s", channelList.get(position).getChannelName());

            // Set current channel info
            setCurrentChannelInfos(currentChannel);

            // Set immediate next and previous channel infos
            setImmediateChannelInfos(mRetainedFragment.getViewPagerPos());

            // TwoWayView
            this.twoWayAdapter = new ChannelTwoWayViewAdapter(this, R.layout.grid_item_channel, channelList);
            this.twoWayView.setAdapter(this.twoWayAdapter);
            for (int i = 0; i < channelList.size(); i++) {
                if (channelList.get(i).getChannelId() == currentChannel.getChannelId()) {
                    this.twoWayAdapter.setItemPosition(i);
                    channelIndex = i;
                    break;
                }
            }
            this.twoWayAdapter.notifyDataSetChanged();

            bListSelector.setText(categories.get(tabPosition).getCategoryTitle());
            lvCategory.setVisibility(View.INVISIBLE);
            lvCategory.setAdapter(new SimpleListAdapter(this, R.layout.simple_list, categories));

            // Same category-pick behavior as on a first start: only the strip changes until a tile
            // is tapped.
            lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

                    bListSelector.setText(categories.get(pos).getCategoryTitle());
                    lvCategory.setVisibility(View.INVISIBLE);
                    ivUpDownArrow.setImageDrawable(ContextCompat.getDrawable(ChannelPlayingActivity.this, R.drawable.arrow_down));

                    categoryChannelList = new ArrayList<Channel>(categories.get(pos).getChannels());
                    mRetainedFragment.setChannelList(categoryChannelList);
                    twoWayAdapter = new ChannelTwoWayViewAdapter(ChannelPlayingActivity.this, R.layout.grid_item_channel, categoryChannelList);
                    twoWayView.setAdapter(twoWayAdapter);
                    int scrollToPosition = 0;
                    for (int i = 0; i < categoryChannelList.size(); i++) {
                        if (categoryChannelList.get(i).getChannelId() == currentChannel.getChannelId()) {
                            twoWayAdapter.setItemPosition(i);
                            scrollToPosition = i;
                            break;
                        }
                    }

                    twoWayView.smoothScrollToPosition(scrollToPosition);
                    twoWayAdapter.notifyDataSetChanged();
                }

            });
            // Requests the stream again because the player of the new activity instance has
            // nothing prepared.
            if (STREAM_TYPE.equalsIgnoreCase("sd")) {
                checkToGetChannelUrl(currentChannel, channelIndex, ChannelPlayingActivity.STREAM_TYPE);
            } else {
                checkToGetChannelUrl(currentChannel, channelIndex, ChannelPlayingActivity.STREAM_TYPE);
            }
        }

        // Fills the channel grid pages with native ads for non-premium users.
        loadingAds();
        // Connects the cast route button to the casting helper.
        casty.setUpMediaRouteButton(mediaRouteButton);

        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipePrevious();
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeNext();
            }
        });

        ivEpg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A premium channel whose purchase type is "buy" shows the buy prompt over the
                // video before the EPG check runs.
                if (currentChannel.getIsPremium() == 1) {
                    if (currentChannel.getPurchaseType().equalsIgnoreCase("buy")) {
                        stopControllersTimer();
                        mPlayPause.setVisibility(View.INVISIBLE);
                        mControllerBackgroundImageView.setVisibility(View.VISIBLE);
                        mControllers.setVisibility(View.VISIBLE);
                        buyTextView.setText("You have to purchase " + currentChannel.getChannelName());
                        buyMsg.setVisibility(View.VISIBLE);
                    }
                }
                // The panel opens only once an EPG response has set epgAvailable, and it opens on
                // the side that matches the current orientation.
                if (epgAvailable) {
                    if (ACTIVITY_IN_PORTRAIT) {
                        portraitEpgSlider.show();
                    } else {
                        landscapeEpgSlider.show();
                    }
                } else {
                    Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), "EPG not available for this channel.", Snackbar.LENGTH_SHORT).show();
                }
            }
        });


        bListSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the category dropdown and its arrow icon.
                if (lvCategory.getVisibility() == View.INVISIBLE) {
                    lvCategory.setVisibility(View.VISIBLE);
                    ivUpDownArrow.setImageDrawable(ContextCompat.getDrawable(ChannelPlayingActivity.this, R.drawable.arrow_down));
                } else {
                    lvCategory.setVisibility(View.INVISIBLE);
                    ivUpDownArrow.setImageDrawable(ContextCompat.getDrawable(ChannelPlayingActivity.this, R.drawable.arrow_up));
                }
            }
        });

        epgCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides whichever EPG panel belongs to the current orientation.
                if (ACTIVITY_IN_PORTRAIT) {
                    portraitEpgSlider.hide();
                } else {
                    landscapeEpgSlider.hide();
                }
            }
        });


        imageViewHq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks that HD was asked for, so a player error handler can tell this case apart.
                hdRequested = true;
                /** if current channel is not bought, show image and message */
                if (currentChannel.getIsPremium() == 1) {
                    if (currentChannel.getPurchaseType().equalsIgnoreCase("buy")) {
                        stopControllersTimer();
                        mPlayPause.setVisibility(View.INVISIBLE);
                        mControllerBackgroundImageView.setVisibility(View.VISIBLE);
                        mControllers.setVisibility(View.VISIBLE);
                        buyTextView.setText("You have to purchase " + currentChannel.getChannelName());
                        buyMsg.setVisibility(View.VISIBLE);
                    }
                }

                // The fragment's channel is used because checkToGetChannelUrl records even a
                // buy-prompt channel there.
                currentChannel = mRetainedFragment.getCurrentChannel();
                // The flip happens before any of the checks below, so a later request uses the
                // flipped type whichever branch runs.
                if (STREAM_TYPE.equalsIgnoreCase("sd")) {
                    STREAM_TYPE = "hd";
                } else {
                    STREAM_TYPE = "sd";
                }

                // Premium users get the new stream for a "default" channel that has an HD stream
                // (getHd() == 1) or for any bought, unexpired channel; other cases show a message.
                if (user.getPremium()) {
                    if (currentChannel.getPurchaseType().equalsIgnoreCase("default")) {
                        if (currentChannel.getHd() == 1) {
                            checkToGetChannelUrl(currentChannel, channelIndex, STREAM_TYPE);
                        } else {
                            Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), "HD stream is not available for this channel.", Snackbar.LENGTH_SHORT).show();
                        }
                    } else if (currentChannel.getPurchaseType().equalsIgnoreCase("bought") && !currentChannel.isExpiryFlag()) {
                        checkToGetChannelUrl(currentChannel, channelIndex, STREAM_TYPE);
                    } else {
                        Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), "You have to buy this channel for HD streaming.", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    // Non-premium users on a "default" channel are offered the package screen; a
                    // bought, unexpired channel with an HD stream plays it; anything else shows a
                    // message.
                    if (currentChannel.getPurchaseType().equalsIgnoreCase("default")) {
                        Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), "You need to buy a package to unlock this feature.", Snackbar.LENGTH_LONG)
                                .setAction("Buy Package", new View.OnClickListener() {
                                    @SuppressLint("ResourceType")
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ChannelPlayingActivity.this, PackageNewDesignActivity.class);
                                        startActivity(intent);
                                        // The player screen closes when the user leaves for the
                                        // package screen.
                                        finish();
                                    }
                                }).setActionTextColor(ContextCompat.getColor(ChannelPlayingActivity.this, R.color.colorPrimaryDark)).show();
                    } else if (currentChannel.getPurchaseType().equalsIgnoreCase("bought") && !currentChannel.isExpiryFlag()) {
                        if (currentChannel.getHd() == 1) {
                            checkToGetChannelUrl(currentChannel, channelIndex, STREAM_TYPE);
                        } else {
                            Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), "HD stream is not available for this channel.", Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), "You have to buy this channel for HD streaming.", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        });

        mFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button checks the current orientation and locks the opposite one. The system
                // then delivers onConfigurationChanged, which resizes the video; this handler only
                // sets flags, the toolbar and ads.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ACTIVITY_IN_PORTRAIT = true;
                    ACTIVITY_IN_LANDSCAPE = false;
                    ChannelPlayingActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mFullScreen.setImageResource(R.drawable.minimize);
                    getSupportActionBar().show(); //show the ActionBar
                    if (!user.getPremium()) {
                        adFrame.setVisibility(View.VISIBLE);
                    }
                    frameAdLandScape.setVisibility(View.GONE);
                    // In portrait the portrait ad image is shown again and the landscape ad is
                    // hidden.
                    nitvAdImageView.setVisibility(View.VISIBLE);
                } else {
                    ACTIVITY_IN_PORTRAIT = false;
                    ACTIVITY_IN_LANDSCAPE = true;
                    ChannelPlayingActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getSupportActionBar().hide(); //hide the ActionBar
                    mFullScreen.setImageResource(R.drawable.maximize);
                    if (!user.getPremium()) {

                        // In landscape the landscape ad shows for "default" channels, both frames
                        // hide for bought and unexpired channels, and both frames show for any
                        // other purchase type.
                        if (currentChannel.getPurchaseType().equalsIgnoreCase("default")) {
                            adFrame.setVisibility(View.GONE);
                            frameAdLandScape.setVisibility(View.VISIBLE);
                        } else if (currentChannel.getPurchaseType().equalsIgnoreCase("bought") && !currentChannel.isExpiryFlag()) {
                            adFrame.setVisibility(View.GONE);
                            frameAdLandScape.setVisibility(View.GONE);
                        } else {
                            frameAdLandScape.setVisibility(View.VISIBLE);
                            adFrame.setVisibility(View.VISIBLE);
                        }
                    } else {
                        frameAdLandScape.setVisibility(View.GONE);
                        adFrame.setVisibility(View.GONE);
                    }
                    nitvAdImageView.setVisibility(View.GONE);
                }
            }
        });

        ivDvr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // As with the EPG and HQ buttons, a premium channel in purchase type "buy" shows
                // the buy prompt first.
                if (currentChannel.getIsPremium() == 1) {
                    if (currentChannel.getPurchaseType().equalsIgnoreCase("buy")) {
                        stopControllersTimer();
                        mPlayPause.setVisibility(View.INVISIBLE);
                        mControllerBackgroundImageView.setVisibility(View.VISIBLE);
                        mControllers.setVisibility(View.VISIBLE);
                        buyTextView.setText("You have to purchase " + currentChannel.getChannelName());
                        buyMsg.setVisibility(View.VISIBLE);
                    }
                }

                currentChannel = mRetainedFragment.getCurrentChannel();
                // Premium users get a message only when the channel is allowed but has no DVR
                // path, or when it needs to be bought; no DVR playback starts here.
                if (user.getPremium()) {
                    if (currentChannel.getPurchaseType().equalsIgnoreCase("default")) {
                        if (!currentChannel.getDvrPath()) {
                            Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), "DVR not Available.", Snackbar.LENGTH_SHORT).show();
                        }
                    } else if (currentChannel.getPurchaseType().equalsIgnoreCase("bought") && !currentChannel.isExpiryFlag()) {
                        if (!currentChannel.getDvrPath()) {
                            Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), "DVR not Available.", Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), "You have to buy this channel to watch DVR.", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    // Non-premium users on a "default" channel are offered the package screen;
                    // bought and unexpired channels get the same DVR path check as for premium
                    // users.
                    if (currentChannel.getPurchaseType().equalsIgnoreCase("default")) {
                        Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), "You need to buy a package to unlock this feature.", Snackbar.LENGTH_LONG)
                                .setAction("Buy Package", new View.OnClickListener() {
                                    @SuppressLint("ResourceType")
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ChannelPlayingActivity.this, PackageNewDesignActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).show();
                    } else if (currentChannel.getPurchaseType().equalsIgnoreCase("bought") && !currentChannel.isExpiryFlag()) {

                        if (!currentChannel.getDvrPath()) {
                            Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), "DVR not Available.", Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), "You have to buy this channel to watch DVR.", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a share chooser with a plain-text message naming the current channel and
                // the app's store page; any failure is caught and ignored.
                try {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Example Streams");
                    String shareBodyText = "\nI am watching " + currentChannel.getChannelName() + " on Example Streams \n\n";
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText  + "https://play.google.com/store/apps/details?id=" +getPackageName() +" \n\n");
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception ex) {

                }
            }
        });

        landEPGCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This close button hides the landscape panel only while in landscape.
                if (ACTIVITY_IN_LANDSCAPE) {
                    landscapeEpgSlider.hide();
                }
            }
        });

        lvCategory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches on the dropdown and the strip restart the five-second auto-hide, but
                // only for free channels or premium channels whose purchase has not expired.
                // Returning false leaves the touch to the view's own handling.
                if (currentChannel.getIsPremium() == 0 || (currentChannel.getIsPremium() == 1 && !currentChannel.isExpiryFlag())) {
                    stopControllersTimer();
                    startControllersTimer();
                }
                return false;
            }
        });

        twoWayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (currentChannel.getIsPremium() == 0 || (currentChannel.getIsPremium() == 1 && !currentChannel.isExpiryFlag())) {
                    stopControllersTimer();
                    startControllersTimer();
                }
                return false;
            }
        });

        errorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry always falls back to SD for the channel currently shown.
                STREAM_TYPE = "sd";
                checkToGetChannelUrl(currentChannel, channelIndex, ChannelPlayingActivity.STREAM_TYPE);
            }
        });

        casty.setOnConnectChangeListener(new Casty.OnConnectChangeListener() {
            @Override
            public void onConnected() {
                // When a cast session starts, local playback pauses, the dim overlay and play
                // circle mark that video plays remotely, and the last link is loaded on the cast
                // device.
                if (casty.isConnected()) {
                    Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), "Connected with Chromecast.", Snackbar.LENGTH_SHORT).show();
                    if (channelLink != null) {
                        exoPlayer.setPlayWhenReady(false);
                        dim.setVisibility(View.VISIBLE);
                        mPlayCircle.setVisibility(View.VISIBLE);
                        mControllers.setVisibility(View.GONE);
                        mControllersVisible = false;
                        casty.getPlayer().loadMediaAndPlay(createSampleMediaData(channelLink));
                    }
                }
            }

            @Override
            public void onDisconnected() {
                // When the session ends, local playback resumes in SD for the channel at the
                // static position, which may differ from channelIndex.
                Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), "Disonnected with Chromecast.", Snackbar.LENGTH_SHORT).show();
                dim.setVisibility(View.GONE);
                mPlayCircle.setVisibility(View.INVISIBLE);
                STREAM_TYPE = "sd";
                checkToGetChannelUrl(channelList.get(position), position, STREAM_TYPE);
            }
        });

        img_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap is reported as a buy click. These three login types go to the package
                // screen in a cleared task. Other users confirm buying the current channel.
                ViewModelProviders.of(ChannelPlayingActivity.this).get(TrackBuyViewModel.class).sendTrackBuy(authToken, mRetainedFragment.getCurrentChannel().getChannelId(), "channel", "");
                // Every tap is first reported as a buy interest for the fragment's channel. Users
                // of the three LinkConfig login types named here go to the package screen;
                // everyone else gets the single-channel buy dialog, whose confirm calls
                // onSingleChannelBuyConform.
                if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NCELL) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NTC)) {
                    Intent intent = new Intent(ChannelPlayingActivity.this, PackageNewDesignActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    currentChannel = mRetainedFragment.getCurrentChannel();
                    BuyDialog buyDialog = new BuyDialog();
                    buyDialog.setOnSingleChannelBuyConformListener(ChannelPlayingActivity.this);
                    buyDialog.showSingleChannelBuyDialog(ChannelPlayingActivity.this, currentChannel);
                }
            }
        });

        // The overlay ad is only requested while no overlay image link is cached and the fragment
        // holds a channel; the result arrives in onAdsSucess with the channel id it was loaded
        // for.
        if (NettvAdUtil.videoViewAdsImageLink.equals("") && mRetainedFragment.getCurrentChannel() != null) {
            mainApplication.loadNitvVideoViewAd(this, mainApplication.getNitvOverlayAdCode(), nitvAdVideoViewImgView, mRetainedFragment.getCurrentChannel().getChannelId());
            mainApplication.setOnAdsListener(this);
        }

        loadAds();

        /** if in landscape load view in landscape */
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setmFullScreen();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullScreen();
        }

        imgCloseAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the landscape ad for 180000 ms, three minutes. Each tap posts its own
                // delayed show, so several taps queue several re-shows.
                frameAdLandScape.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frameAdLandScape.setVisibility(View.VISIBLE);
                    }
                }, 180000);
            }
        });

    }

    /**
     * Create channeldata object for swipeable ads
     */

    public void channelsDataToObject() {
        /** convert channel data to channel object */
        noOfNativeAds = categories.size(); // no of categories size
        channelsObjectDataList = new ArrayList<>();
        for (int i = 0; i < noOfNativeAds; i++) {
            ChannelsObjectData channelsObjectData = new ChannelsObjectData();
            List<Object> channelObjectList = new ArrayList<>(); // new channel object list
            for (int j = 0; j < categories.get(i).getChannels().size(); j++) {
                channelObjectList.add(categories.get(i).getChannels().get(j));
            }
            channelsObjectData.setCategoryId(categories.get(i).getCategoryId());
            channelsObjectData.setCategoryTitle(categories.get(i).getCategoryTitle());
            channelsObjectData.setCategoryDesc(categories.get(i).getCategoryDesc());
            channelsObjectData.setChannels(channelObjectList);
            channelsObjectDataList.add(channelsObjectData);
        }
    }

    /**
     * Loading ads
     */

    public void loadingAds() {
        // Only non-premium users with grid ads switched on get native ads. When both native ads
        // are cached they are reused, otherwise a new load chain starts.
        if (!user.getPremium()) {
            /** native grid ads */
            if (MainApplication.nitvGridStatus) {
                if (MainApplication.nativeGridAds != null && MainApplication.nativeGridLargeAds != null) {
                    loadNativeAdsFromCache();
                } else {
                    loadNativeGridAd();
                }
            }
        }
    }

    /**
     * Called when the Facebook native ad fails, to fill the grid with the fallback grid ads
     */

    private void loadNitvGridAds() {
        // Fallback when a Facebook native ad fails: only runs when no native ads are on the grid
        // yet and at least one grid ad is cached.
        if (!user.getPremium()) {
            if (MainApplication.nitvGridStatus) {
                if (!adsLoadedNativeGrid) {
                    if (MainApplication.nitvGridAds != null || MainApplication.nitvGridLargeAds != null) {
                        adsLoadedNitvGrid = true;
                        nitvGridAds = MainApplication.nitvGridAds;
                        nitvGridLargeAds = MainApplication.nitvGridLargeAds;

                        List<ChannelsObjectData> objectDataList = new ArrayList<>();
                        ChannelsObjectData channelsObjectData;

                        // Each page becomes [small ad, channels..., large ad], with an ad slot
                        // left out when that ad is missing. For a category with 3 channels and
                        // both ads the page lists 5 items.
                        for (int i = 0; i < noOfNativeAds; i++) {
                            channelsObjectData = new ChannelsObjectData();
                            List<Object> objectList = new ArrayList<>();

                            if (MainApplication.nitvGridAds != null)
                                objectList.add(nitvGridAds);

                            objectList.addAll(categories.get(i).getChannels());
                            if (MainApplication.nitvGridLargeAds != null)
                                objectList.add(nitvGridLargeAds);

                            channelsObjectData.setCategoryId(categories.get(i).getCategoryId());
                            channelsObjectData.setCategoryTitle(categories.get(i).getCategoryTitle());
                            channelsObjectData.setCategoryDesc(categories.get(i).getCategoryDesc());
                            channelsObjectData.setChannels(objectList);
                            objectDataList.add(channelsObjectData);
                        }

                        // The adapter's getItemPosition returns POSITION_NONE, so notifying it
                        // rebuilds the pages.
                        fragmentPagerAdapter.setObjectDataNotify(objectDataList);
                        fragmentPagerAdapter.notifyDataSetChanged(); //notify the adapter of the new data
                    }
                }
            }
        }
    }

    /**
     * Native Ads for Channels
     */

    private void loadNativeGridAd() {
        // First step of a two-step chain: once the small ad loads, the large ad is requested, and
        // once both are cached the grid is built from them. A failure at either step falls back to
        // the grid ads.
        NativeAd nativeAds = new NativeAd(this, LinkConfig.FACEBOOK_NATIVE_ADS_ANDROID);

        nativeAds.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                loadNitvGridAds();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // The loaded ad is cached in the application so later screens can reuse it through
                // loadingAds.
                MainApplication.nativeGridAds = ad;
                loadNativeGridLArgeAd();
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
        nativeAds.loadAd();
    }

    /**
     * Native Large Ads for Channels
     */

    private void loadNativeGridLArgeAd() {
        // Second step of the chain; requested only after the first native ad has loaded.
        NativeAd nativeAds = new NativeAd(this, LinkConfig.FACEBOOK_NATIVE_ADS_ANDROID);

        nativeAds.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                loadNitvGridAds();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                MainApplication.nativeGridLargeAds = ad;
                loadNativeAdsFromCache();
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
        nativeAds.loadAd();
    }

    /**
     * It will load native ads from cache variable called nativeGridAds, nativeGridLargeAds
     */

    public void loadNativeAdsFromCache() {
        // Builds the pages once at least one native ad is cached, and marks the grid as filled so
        // the fallback grid ads are skipped.
        if (MainApplication.nativeGridAds != null || MainApplication.nativeGridLargeAds != null) {
            adsLoadedNativeGrid = true;
            nativeGridPlayingAds = MainApplication.nativeGridLargeAds;
            nativeGridLargePlayingAds = MainApplication.nativeGridAds;

            List<ChannelsObjectData> objectDataList = new ArrayList<>();
            ChannelsObjectData channelsObjectData;

            // Same page layout as the fallback: an optional ad before the channels and an optional
            // ad after them.
            for (int i = 0; i < noOfNativeAds; i++) {
                channelsObjectData = new ChannelsObjectData();
                List<Object> objectList = new ArrayList<>();

                if (MainApplication.nativeGridAds != null)
                    objectList.add(nativeGridPlayingAds);

                objectList.addAll(categories.get(i).getChannels());
                if (MainApplication.nativeGridLargeAds != null)
                    objectList.add(nativeGridLargePlayingAds);

                channelsObjectData.setCategoryId(categories.get(i).getCategoryId());
                channelsObjectData.setCategoryTitle(categories.get(i).getCategoryTitle());
                channelsObjectData.setCategoryDesc(categories.get(i).getCategoryDesc());
                channelsObjectData.setChannels(objectList);
                objectDataList.add(channelsObjectData);
            }

            fragmentPagerAdapter.setObjectDataNotify(objectDataList);
            fragmentPagerAdapter.notifyDataSetChanged(); //notify the adapter of the new data
        }
    }

    /**
     * Load banner ads
     */

    public void loadAds() {
        // Banners are only loaded in portrait; in landscape the portrait ad frame is hidden
        // instead. The NitvAds banner fills both the portrait and the landscape containers; AdMob
        // is used when only its banner is switched on.
        if (ACTIVITY_IN_PORTRAIT) {
            mainApplication = (MainApplication) getApplicationContext();
            if (mainApplication.isNitvBannerAd()) {
                mainApplication.loadNitvBannerAd(this, adLinlay, mainApplication.getNitvBannerAdCode(), mainApplication.getAdMobBannerAdCode(), nitvAdImageView);
                mainApplication.loadNitvBannerAdFull(this, adLinlayLandScape, mainApplication.getNitvBannerAdCode(), nitvAdImageViewFullScreen, imgCloseAd);
            } else {
                if (mainApplication.isAdMobBannerAd()) {
                    mainApplication.loadAdMobBannerAd(this, adLinlay, mainApplication.getAdMobBannerAdCode());
                }
            }
            if (!user.getPremium()) {
                adFrame.setVisibility(View.VISIBLE);
            }
        } else if (ACTIVITY_IN_LANDSCAPE) {
            adFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Load grid ads
     */

    private void loadNitvGridAd() {
        // The grid ad is only requested with a non-empty code; registering as listener makes
        // onGridAdsSucess receive the result.
        if (mainApplication.getNitvGridAdCode() != null && !mainApplication.getNitvGridAdCode().equalsIgnoreCase("")) {
            mainApplication.loadNitvGridAd(this, mainApplication.getNitvGridAdCode());
            mainApplication.setOnAdsListener(this);
        }
    }

    /**
     * Load large grid ads
     */

    private void loadNitvGridLArgeAd() {
        // Uses the overlay ad code for the large grid ad; the result arrives in
        // onGridLargeAdsSucess, which rebuilds the grid.
        if (mainApplication.getNitvOverlayAdCode() != null && !mainApplication.getNitvOverlayAdCode().equalsIgnoreCase("")) {
            mainApplication.loadNitvGridLargeAd(this, mainApplication.getNitvOverlayAdCode());
            mainApplication.setOnAdsListener(this);
        }
    }

    /**
     * Visible and invisible button next and previous
     *
     * @param item
     */

    public void setImmediateChannelInfos(int item) {

        // Arrow visibility by index: with 5 channels, item 0 hides the previous arrow and item 4
        // hides the next arrow because 4 + 1 >= 5. Unlike showOrHidePrevNextArrow this uses
        // INVISIBLE, so the arrows keep their space.
        int nextItemNumer = item + 1;
        // next and prev channel
        if ((item - 1) < 0) {
            ivPrev.setVisibility(View.INVISIBLE);
        } else {
            ivPrev.setVisibility(View.VISIBLE);
        }
        if (nextItemNumer >= channelList.size()) {
            int datasize = channelList.size();
            ivNext.setVisibility(View.INVISIBLE);
        } else {
            ivNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * OnResume
     */

    @Override
    protected void onResume() {
        Timber.d("onResume");
        super.onResume();

        // Marks this screen again for the network check after returning from another screen.
        CheckNetworkType.flagForFragment = "ChannelPlayingActivity";

        if (currentChannel != null) {

            // A bought, unexpired channel asks for a fresh stream link on every resume, for
            // example after returning from a purchase.
            if (currentChannel.getPurchaseType().equalsIgnoreCase("bought") && !currentChannel.isExpiryFlag()) {
                playingPresenter = new ChannelPlayingPresImpl(this);
                playingPresenter.getChannelPlaying(ChannelPlayingActivity.authToken, currentChannel.getChannelId(), ChannelPlayingActivity.STREAM_TYPE, "");
            }

            exoPlayer.setPlayWhenReady(true);
            nitvAdVideoViewRL.setVisibility(View.GONE);
            // While casting, local playback stays paused so audio does not play twice.
            if (casty.isConnected()) {
                exoPlayer.setPlayWhenReady(false);
            } else {
                if (currentChannel.getIsPremium() != 1 || !currentChannel.isExpiryFlag()) {
                    if (exoPlayer.getPlaybackState() == Player.STATE_READY) {
                        exoPlayer.getPlayWhenReady();
                    }
                }

                // Re-applies the orientation layout and the ad rule, because the system bars and
                // ad state may have changed while the activity was in the background.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ACTIVITY_IN_PORTRAIT = false;
                    ACTIVITY_IN_LANDSCAPE = true;

                    if (!user.getPremium()) {
                        if (currentChannel.getPurchaseType().equalsIgnoreCase("default")) {
                            frameAdLandScape.setVisibility(View.VISIBLE);
                        } else if (currentChannel.getPurchaseType().equalsIgnoreCase("bought") && !currentChannel.isExpiryFlag()) {
                            frameAdLandScape.setVisibility(View.GONE);
                        } else {
                            frameAdLandScape.setVisibility(View.VISIBLE);
                        }
                    } else {
                        frameAdLandScape.setVisibility(View.GONE);
                    }
                    setActivityToFullScreen();

                    mFullScreen.setImageResource(R.drawable.minimize);
                    adFrame.setVisibility(View.GONE);

                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ACTIVITY_IN_PORTRAIT = true;
                    ACTIVITY_IN_LANDSCAPE = false;
                    Timber.d("ooo");
                    exitActivityFromFullScreen();
                    mFullScreen.setImageResource(R.drawable.maximize);
                    frameAdLandScape.setVisibility(View.GONE);
                    if (!user.getPremium()) {
                        adFrame.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * onPause
     */

    @Override
    protected void onPause() {
        // Pauses the stream whenever the activity leaves the foreground.
        exoPlayer.setPlayWhenReady(false);
        Timber.d("onPause");
        super.onPause();
        // Records when the app went to the background; MainApplication reads it for its update
        // check.
        mainApplication.setBackgroundTimeOutForUpdate(System.currentTimeMillis());
        Timber.d("onPause: " + mainApplication.getBackgroundTimeOutForUpdate());
        errorTv.setVisibility(View.GONE);
    }

    /**
     * Set current live playing infos
     *
     * @param currentChannelSent
     */

    public void setCurrentChannelInfos(Channel currentChannelSent) {

        ivCurrentImage.setVisibility(View.VISIBLE);
        tvCurrentProgram.setVisibility(View.VISIBLE);

        // An empty logo path loads the placeholder drawable instead of a URL.
        if (!currentChannelSent.getChannelLogo().equalsIgnoreCase("")) {
            Picasso.get()
                    .load(currentChannelSent.getChannelLogo())
                    .placeholder(R.drawable.placeholder_livetv)
                    .into(ivCurrentImage);
        } else {
            Picasso.get()
                    .load(R.drawable.placeholder_livetv)
                    .placeholder(R.drawable.placeholder_livetv)
                    .into(ivCurrentImage);
        }

        toolbarTitle.setText(currentChannelSent.getChannelName());
        tvCurrentProgram.setText(currentChannelSent.getChannelName());

        // The same logo and name are shown in the header of the landscape EPG panel.
        if (!currentChannelSent.getChannelLogo().equalsIgnoreCase("")) {
            Picasso.get()
                    .load(currentChannelSent.getChannelLogo())
                    .placeholder(R.drawable.placeholder_livetv)
                    .into(ivCurrentChannelImageEpgLand);
        } else {
            Picasso.get()
                    .load(R.drawable.placeholder_livetv)
                    .placeholder(R.drawable.placeholder_livetv)
                    .into(ivCurrentChannelImageEpgLand);
        }

        tvCurrentChannelEpgLand.setText(currentChannelSent.getChannelName());

        Calendar calendar = Calendar.getInstance();
        // Today's date in yyyy-MM-dd form for the landscape EPG header.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = simpleDateFormat.format(calendar.getTime());

        Timber.d("value of date %s", todayDate);

        tvCurrentDateEpgLand.setText(todayDate);
    }

    /**
     * When the configuration changes
     *
     * @param newConfig
     */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Timber.d("onconfigurationchanged");
        // Both EPG panels are hidden because each panel is laid out for one orientation only.
        if (portraitEpgSlider.isVisible()) {
            portraitEpgSlider.hide();
        }
        if (landscapeEpgSlider.isVisible()) {
            landscapeEpgSlider.hide();
        }
        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setmFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullScreen();
        }
    }

    /**
     * Enter full screen
     */

    public void setmFullScreen() {
        ACTIVITY_IN_PORTRAIT = false;
        ACTIVITY_IN_LANDSCAPE = true;
        int scrollToPost = 0;
        mFullScreen.setImageResource(R.drawable.minimize);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        Timber.e("onconfigurationchanged landscape" + displaymetrics.widthPixels + displaymetrics.heightPixels);
        // In landscape the video container takes the full display height and is pinned to all four
        // parent edges.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, displaymetrics.heightPixels);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params2.setMargins(0, 0, 0, 0);
        mVideoViewRelativeLayout.setLayoutParams(params2);
        mVideoView.setLayoutParams(params2);
        setActivityToFullScreen();
        twoWayView.setVisibility(View.VISIBLE);
        // Non-premium users see the landscape ad unless the channel is bought and unexpired; the
        // portrait ad frame is always hidden here.
        if (!user.getPremium()) {
            if (currentChannel.getPurchaseType().equalsIgnoreCase("default")) {
                frameAdLandScape.setVisibility(View.VISIBLE);
            } else if (currentChannel.getPurchaseType().equalsIgnoreCase("bought") && !currentChannel.isExpiryFlag()) {
                frameAdLandScape.setVisibility(View.GONE);
            } else {
                frameAdLandScape.setVisibility(View.VISIBLE);
            }
        }
        adFrame.setVisibility(View.GONE);
        mCateogryFrameLayout.setVisibility(View.VISIBLE);
        // The strip is rebuilt for the current channelList with the playing channel highlighted
        // and scrolled into view.
        this.twoWayAdapter = new ChannelTwoWayViewAdapter(ChannelPlayingActivity.this, R.layout.grid_item_channel, channelList);
        this.twoWayView.setAdapter(this.twoWayAdapter);
        for (int i = 0; i < channelList.size(); i++) {
            if (channelList.get(i).getChannelId() == currentChannel.getChannelId()) {
                this.twoWayAdapter.setItemPosition(i);
                scrollToPost = i;
                break;
            }
        }
        this.twoWayView.smoothScrollToPosition(scrollToPost);
        this.twoWayAdapter.notifyDataSetChanged();
    }

    /**
     * Exit from full screen
     */

    public void exitFullScreen() {
        mFullScreen.setImageResource(R.drawable.maximize);
        ACTIVITY_IN_PORTRAIT = true;
        ACTIVITY_IN_LANDSCAPE = false;
        // Convert the dps to pixels
        final float scale = getResources().getDisplayMetrics().density;
        // 200 dp converted to pixels and rounded to the nearest pixel: with density 2.0 this is
        // (int) 400.5 = 400 px.
        int pixels = (int) (200 * scale + 0.5f);
        Timber.e("onconfigurationchanged potrait");
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mVideoView.setLayoutParams(params1);
        // Top margin of 50 dp moves the video container below the toolbar; with density 2.0 it is
        // 100 px.
        int px = (int) (50 * scale + 0.5f);
        params.setMargins(0, px, 0, 0);
        mVideoViewRelativeLayout.setLayoutParams(params);
        // Portrait hides the channel strip, the category selector and the landscape ad.
        twoWayView.setVisibility(View.GONE);
        mCateogryFrameLayout.setVisibility(View.GONE);
        frameAdLandScape.setVisibility(View.GONE);
        if (!user.getPremium()) {
            adFrame.setVisibility(View.VISIBLE);
        }
        getSupportActionBar().show(); //show the ActionBar

    }

    /**
     * Set toc channel from the bundle
     *
     * @param channelListSent
     */

    public void setChannelFromBundle(List<Channel> channelListSent) {
        // Finds the index of currentChannel in the given list by id, 0 when absent; the result is
        // only logged.
        int scrollToPost = 0;
        for (int i = 0; i < channelListSent.size(); i++) {
            if (currentChannel.getChannelId() == channelListSent.get(i).getChannelId()) {
                scrollToPost = i;
                break;
            }
        }
        Timber.d("scrool to post %s", scrollToPost);
    }

    /**
     * Check which channel needs to run when user swipe gesture and click channel from twoWayVeiw
     */

    public void checkToGetChannelUrl(Channel channelSent, int posChannel, String streamType) {
        // The watermark is hidden on every channel check.
        nettv_watermark.setVisibility(View.GONE);
        /** if the selected channel is premium && not bought then show a buy message */
        if (channelSent.getIsPremium() == 1) {
            if (channelSent.getPurchaseType().equalsIgnoreCase("bought") && !channelSent.isExpiryFlag()) {
                getChannelUrl(channelSent, posChannel, streamType);
            } else {
                // Only when a stream was loaded: the link is cleared and the player is prepared
                // with the empty link, replacing the previous channel's stream.
                if (!channelLink.equalsIgnoreCase("")) {
                    channelLink = "";
                    playVideo(channelLink);
                }
                stopControllersTimer();
                mPlayPause.setVisibility(View.INVISIBLE);
                mControllerBackgroundImageView.setVisibility(View.VISIBLE);
                mControllers.setVisibility(View.VISIBLE);
                img_buy.setVisibility(View.VISIBLE);
                buyTextView.setVisibility(View.VISIBLE);
                buyTextView.setText("You have to purchase " + channelSent.getChannelName());
                buyMsg.setVisibility(View.VISIBLE);
                mRetainedFragment.setCurrentChannel(channelSent);
                // Swipe handling is installed here as well, so the user can still swipe away from
                // a channel that shows the buy prompt.
                mVideoView.setOnTouchListener(new OnSwipeTouchListener(this) {
                    @Override
                    public void onSwipeRight() {
                        Timber.d("value of position right before %s", position);
                        playvideoDataSave();
                        adSkipCount = 0;
                        swipePrevious();
                    }

                    @Override
                    public void onSwipeLeft() {
                        playvideoDataSave();
                        adSkipCount = 0;
                        swipeNext();
                    }

                    @Override
                    public void onCenterTouch() {
                        // The center tap only reveals controllers for free channels or premium
                        // channels whose purchase has not expired.
                        if (currentChannel.getIsPremium() == 0 || (currentChannel.getIsPremium() == 1 && !currentChannel.isExpiryFlag())) {
                            if (!mControllersVisible) {
                                if (casty.isConnected()) {
                                    updateControllersVisibility(false);
                                } else {
                                    updateControllersVisibility(true);
                                }
                            }
                            startControllersTimer();
                        }
                    }
                });

            }

        } else {
            // Free channels always go straight to the stream request.
            getChannelUrl(channelSent, posChannel, streamType);
        }
    }

    /**
     * Get Channel Url
     *
     * @param channelSent
     */

    public void getChannelUrl(Channel channelSent, int posChannel, String streamType) {
        // Clears the error and buy overlays left by the previous channel before the new request.
        errorTv.setVisibility(View.GONE);
        buyMsg.setVisibility(View.GONE);
        setCurrentChannelInfos(channelSent);
        setImmediateChannelInfos(posChannel);
        currentChannel = channelSent;
        Timber.d("current channel %s", currentChannel.getChannelName());
        // The fragment keeps the channel and position so a recreate after rotation resumes this
        // channel.
        mRetainedFragment.setCurrentChannel(currentChannel);
        mRetainedFragment.setViewPagerPos(posChannel);
        // Shows the buffering state until the link arrives and loadViewUrl sets PLAYING.
        updatePlayButton(PlaybackState.BUFFERING);
        mPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.movie_controller_pause));
        // Besides returning the title, this replaces channelList with the channels of the category
        // that contains the channel, so later swipes move within that category.
        categoryName = getChannelCateogryName(currentChannel);
        bListSelector.setText(categoryName);

        // EPG is only requested when the channel has an EPG URL. The query carries the channel's
        // EPG token, today's date as MM/dd/yyyy and the device's time zone id; the result arrives
        // in setChannelEpg or onEpgError.
        if (channelSent.getEpgUrl() != null && !channelSent.getEpgUrl().equalsIgnoreCase("")) {
            epgAvailable = true;
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
            String todayDate = simpleDateFormat.format(calendar.getTime());
            Timber.d("value of date %s", todayDate);

            // Looking the zone up again by its own id gives the same zone; the result is only
            // logged.
            TimeZone timeZoneToGet = TimeZone.getDefault();
            String timeZoneIdToGet = timeZoneToGet.getID();
            TimeZone timeZone = TimeZone.getTimeZone(timeZoneIdToGet);
            Timber.d("time zone from id %s", timeZone);

            playingPresenter.getChannelEpg(channelSent.getEpgUrl() + "?token=" + channelSent.getEpgToken() + "&date=" + todayDate + "&location=" + timeZoneIdToGet);
        } else {
            epgAvailable = false;
        }
        // Requests the stream link for the chosen quality; the answer comes back in
        // setChannelPlaying or onPlayError.
        playingPresenter.getChannelPlaying(ChannelPlayingActivity.authToken, channelSent.getChannelId(), streamType, "");
    }


    /**
     * Programme days of the last EPG response; setChannelEpg replaces it.
     */
    List<Epg> epgList;

    /**
     * Numeric user id shown by the watermark in randomDisplayUserID.
     */
    int userId;

    /**
     * Returns the index of the programme airing now, or 0 if none matches.
     */
    private int getpositionofOnAir(List<EpgTokenList> epgTokenLists) {
        // Times are compared as HHmmss integers: 14:30:00 becomes 143000 and a current time of
        // 15:05:10 becomes 150510. Programme times must be in HH:mm:ss form so their digits line
        // up.
        String currentTime = new SimpleDateFormat("HHmmss").format(new Date());
        int timeInIntegerCurrent = Integer.parseInt(currentTime);
        int width = epgTokenLists.size();
        for (int i = 0; i < width; i++) {
            EpgTokenList epgTokenList = epgTokenLists.get(i);
            String startTime = epgTokenList.getStartTime().replace(":", "");
            String endTime = epgTokenList.getEndTime().replace(":", "");
            int startTimeInt = Integer.parseInt(startTime);
            int endTimeInt = Integer.parseInt(endTime);
            // Returns the first programme whose start and end bracket now, ends included. A
            // programme crossing midnight, such as 23:00:00 to 01:00:00, gives 230000 and 10000
            // and never matches. With no match, or an empty list, the result is 0.
            if (startTimeInt <= timeInIntegerCurrent && timeInIntegerCurrent <= endTimeInt) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Load video view on a particular view
     */
    private void loadViewUrl(String entry) {
        if (bundle != null) {
            channelLink = entry;
            // Reads the start extras.
            boolean shouldStart = bundle.getBoolean("shouldStart");
            int startPosition = bundle.getInt("startPosition", 0);
            try {
                // While casting, the link is only remembered and a message is shown; the cast
                // device was already given the link by setChannelPlaying.
                if (casty.isConnected()) {
                    Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), currentChannel.getChannelName() + " is Casted to Cast Device", Snackbar.LENGTH_SHORT).show();
                } else {
                    playVideo(channelLink);
                }
            } catch (Exception exe) {
                exe.printStackTrace();
            }
            // The state is set to PLAYING even before the player reports ready, so the first tap
            // on the play/pause button pauses.
            mPlaybackState = PlaybackState.PLAYING;
            exoPlayer.addListener(new Player.EventListener() {

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // On a player error the quality is flipped and hdRequested cleared. When a
                    // link was loaded, the branch below then sets STREAM_TYPE from the purchase
                    // type again, because hdRequested is false by then.
                    if (STREAM_TYPE.equalsIgnoreCase("hd")) {
                        STREAM_TYPE = "sd";
                    } else {
                        STREAM_TYPE = "hd";
                    }
                    hdRequested = false;
                    mControllers.setVisibility(View.VISIBLE);
                    // With a loaded link the error overlay shows the player's message, playback
                    // pauses, watch time is saved, and the ExoPlaybackException type is reported
                    // to the server through sendErrorReason.
                    if (!channelLink.equalsIgnoreCase("")) {
                        mPlayPause.setVisibility(View.INVISIBLE);
                        errorTv.setVisibility(View.VISIBLE);
                        errorTv.setBackgroundResource(R.drawable.player_bg_gradient_dark);
                        errorMsg.setVisibility(View.VISIBLE);
                        buyMsg.setVisibility(View.GONE);
                        errorTextView.setVisibility(View.VISIBLE);
                        errorTextView.setText(error.getMessage());
                        errorImageView.setVisibility(View.VISIBLE);
                        exoPlayer.setPlayWhenReady(false);
                        if (!hdRequested) {
                            if (currentChannel.getPurchaseType().equalsIgnoreCase("default")) {
                                STREAM_TYPE = "sd";
                            } else {
                                STREAM_TYPE = "hd";
                            }
                            hdRequested = false;
                        }
                        playvideoDataSave();
                        sendErrorReason(error.type);
                    }
                    errorImageView.setVisibility(View.VISIBLE);
                    errorTextView.setVisibility(View.VISIBLE);
                    errorMsg.setVisibility(View.VISIBLE);
                }
            });

            // Set Play when ready to true
            exoPlayer.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (playWhenReady && playbackState == Player.STATE_READY) {
                        exoPlayer.setPlayWhenReady(true);
                    }
                }
            });

            // Swipes save watch time for the channel being left, reset the overlay-ad skip count
            // and move one channel; a right swipe goes back, a left swipe goes forward.
            mVideoView.setOnTouchListener(new OnSwipeTouchListener(this) {
                @Override
                public void onSwipeRight() {
                    Timber.d("value of position right before %s", position);
                    playvideoDataSave();
                    adSkipCount = 0;
                    swipePrevious();
                }

                @Override
                public void onSwipeLeft() {
                    playvideoDataSave();
                    adSkipCount = 0;
                    swipeNext();
                }

                @Override
                public void onCenterTouch() {
                    // Center taps show the controllers for playable channels and start the
                    // five-second auto-hide. While casting the controllers stay hidden because
                    // updateControllersVisibility(false) hides them.
                    if (currentChannel.getIsPremium() == 0 || (currentChannel.getIsPremium() == 1 && !currentChannel.isExpiryFlag())) {
                        if (!mControllersVisible) {
                            if (casty.isConnected()) {
                                updateControllersVisibility(false);
                            } else {
                                updateControllersVisibility(true);
                            }
                        }
                        startControllersTimer();
                    }
                }
            });

            // The play/pause button toggles between playing and paused through togglePlayback.
            mPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePlayback();
                }
            });

        }
    }


    /**
     * Swipe to next channel
     */

    public void swipeNext() {
        // Watch time is saved and the current stream paused before the index moves.
        playvideoDataSave();
        exoPlayer.setPlayWhenReady(false);
        //check if activity is in landscape enter full screen
        if (ACTIVITY_IN_LANDSCAPE) {
            setActivityToFullScreen();
        }

        // At the last channel the index is clamped, for example index 2 in a list of 3 stays 2,
        // and no other channel is loaded.
        channelIndex = channelIndex + 1;
        if (channelIndex > channelList.size() - 1) {
            channelIndex = channelList.size() - 1;
        } else {
            Timber.d("value of count left %s", channelIndex);
            currentChannel = channelList.get(channelIndex);
            // The new channel starts in SD for "default" channels and HD for any other purchase
            // type.
            if (currentChannel.getPurchaseType().equalsIgnoreCase("default")) {
                STREAM_TYPE = "sd";
            } else {
                STREAM_TYPE = "hd";
            }
            AnimationUtil animationUtil = new AnimationUtil();
            animationUtil.SlideRight(mVideoView, ChannelPlayingActivity.this);
            checkToGetChannelUrl(currentChannel, channelIndex, STREAM_TYPE);
            showOrHidePrevNextArrow(channelIndex);
            toolbarTitle.setText(currentChannel.getChannelName());
            setCurrentChannelInfos(currentChannel);
            setImmediateChannelInfos(channelIndex);
            //refresh the channel strip in landscape
            if (ACTIVITY_IN_LANDSCAPE) {
                this.twoWayAdapter = new ChannelTwoWayViewAdapter(ChannelPlayingActivity.this, R.layout.grid_item_channel, channelList);
                this.twoWayView.setAdapter(this.twoWayAdapter);
                for (int i = 0; i < channelList.size(); i++) {
                    if (channelList.get(i).getChannelId() == currentChannel.getChannelId()) {
                        this.twoWayAdapter.setItemPosition(i);
                        channelIndex = i;
                        break;
                    }
                }
                this.twoWayAdapter.notifyDataSetChanged();
            }

            mPlayPause.setVisibility(View.INVISIBLE);
            // The fragment keeps the new channel and list so a recreate resumes it.
            mRetainedFragment.setCurrentChannel(currentChannel);
            mRetainedFragment.setChannelList(channelList);
            TimeZone timeZoneToGet = TimeZone.getDefault();
            Timber.d("time zone %s", timeZoneToGet.getDisplayName(false, TimeZone.SHORT));
            // Reloads banners; this only has an effect in portrait, see loadAds.
            loadAds();
        }
    }

    /**
     * Swipe previous channel
     */

    public void swipePrevious() {
        playvideoDataSave();
        exoPlayer.setPlayWhenReady(false);
        //check if activity is in landscape enter full screen
        if (ACTIVITY_IN_LANDSCAPE) {
            setActivityToFullScreen();
        }

        // At the first channel the index is clamped to 0 and no other channel is loaded.
        channelIndex = channelIndex - 1;
        if (channelIndex < 0) {
            channelIndex = 0;
        } else {
            Timber.d("value of count right %s", channelIndex);
            currentChannel = channelList.get(channelIndex);
            // Same quality rule as swipeNext: SD for "default", HD for any other purchase type.
            if (currentChannel.getPurchaseType().equalsIgnoreCase("default")) {
                STREAM_TYPE = "sd";
            } else {
                STREAM_TYPE = "hd";
            }
            showOrHidePrevNextArrow(channelIndex);

            AnimationUtil animationUtil = new AnimationUtil();
            animationUtil.SlideLeft(mVideoView, ChannelPlayingActivity.this);

            checkToGetChannelUrl(currentChannel, channelIndex, STREAM_TYPE);
            toolbarTitle.setText(currentChannel.getChannelName());
            setCurrentChannelInfos(currentChannel);
            setImmediateChannelInfos(channelIndex);
            //refresh the channel strip in landscape
            if (ACTIVITY_IN_LANDSCAPE) {
                this.twoWayAdapter = new ChannelTwoWayViewAdapter(ChannelPlayingActivity.this, R.layout.grid_item_channel, channelList);
                this.twoWayView.setAdapter(this.twoWayAdapter);
                for (int i = 0; i < channelList.size(); i++) {
                    if (channelList.get(i).getChannelId() == currentChannel.getChannelId()) {
                        this.twoWayAdapter.setItemPosition(i);
                        channelIndex = i;
                        break;
                    }
                }
                this.twoWayAdapter.notifyDataSetChanged();
            }


            mPlayPause.setVisibility(View.INVISIBLE);
            mRetainedFragment.setCurrentChannel(currentChannel);
            mRetainedFragment.setChannelList(channelList);
            loadAds();
        }
    }

    /**
     * Toggle video playback whether it is playing or paused
     */

    private void togglePlayback() {
        // The auto-hide is stopped first; the PAUSED case starts it again.
        stopControllersTimer();
        switch (mPlaybackState) {
            // Resuming restarts the watch-time counter and schedules the auto-hide of the
            // controllers.
            case PAUSED:
                startControllersTimer();
                updatePlaybackLocation(PlaybackLocation.LOCAL);
                exoPlayer.setPlayWhenReady(true);
                Timber.d(TAG + " %s", "Playing locally...");
                mPlaybackState = PlaybackState.PLAYING;
                startControllersTimer();
                restartPlayVideoTimer();
                break;
            // Pausing stops the watch-time counter so paused time is not counted.
            case PLAYING:
                mPlaybackState = PlaybackState.PAUSED;
                exoPlayer.setPlayWhenReady(false);
                stopPlayVideoTimer();
                break;
            // From IDLE the last link is prepared again and played.
            case IDLE:
                playVideo(channelLink);
                exoPlayer.setPlayWhenReady(true);
                mPlaybackState = PlaybackState.PLAYING;
                updatePlaybackLocation(PlaybackLocation.LOCAL);
                stopPlayVideoTimer();
                break;
            default:
                break;
        }
        // The button shows the state just entered: a pause icon while playing, a play icon while
        // paused.
        updatePlayButton(mPlaybackState);
    }

    private void updatePlaybackLocation(PlaybackLocation location) {
        // Playing or buffering schedules the auto-hide; any other state keeps the controllers
        // visible.
        mLocation = location;
        if (mPlaybackState == PlaybackState.PLAYING
                || mPlaybackState == PlaybackState.BUFFERING) {
            startControllersTimer();
        } else {
            stopControllersTimer();
        }
    }

    private void updatePlayButton(PlaybackState state) {
        Timber.d(TAG + " %s", "Controls: PlayBackState: " + state);

        // Each state sets only the views it is listed with; views left out keep their previous
        // visibility.
        switch (state) {
            case PAUSED:
                mPlayPause.setVisibility(View.VISIBLE);
                mPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.movie_controller_play));
                mPlayCircle.setVisibility(View.GONE);
                break;
            case PLAYING:
                mControllers.setVisibility(View.GONE);
                mPlayPause.setVisibility(View.VISIBLE);
                mPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.movie_controller_pause));
                break;
            case IDLE:
                mPlayCircle.setVisibility(View.VISIBLE);
                mControllers.setVisibility(View.GONE);
                mCoverArt.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.INVISIBLE);
                break;
            case BUFFERING:
                mPlayCircle.setVisibility(View.INVISIBLE);
                mPlayPause.setVisibility(View.INVISIBLE);
                mControllers.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void stopControllersTimer() {
        if (mControllersTimer != null) {
            mControllersTimer.cancel();
        }
    }

    // should be called from the main thread
    private void startControllersTimer() {
        // Any earlier timer is cancelled first so only one hide is pending. During a remote
        // session no hide is scheduled.
        if (mControllersTimer != null) {
            mControllersTimer.cancel();
        }
        if (mLocation == PlaybackLocation.REMOTE) {
            return;
        }
        mControllersTimer = new Timer();
        // HideControllersTask runs on the Timer's thread 5000 ms later and posts the hide to the
        // main thread.
        mControllersTimer.schedule(new HideControllersTask(), 5000);
    }

    // should be called from the main thread
    private void updateControllersVisibility(boolean show) {
        // With show true this toggles: controllers already on screen are hidden, otherwise they
        // are shown along with the ads the channel allows.
        if (show) {
            if (mControllers.isShown()) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    getSupportActionBar().hide(); //hide the ActionBar
                    adFrame.setVisibility(View.GONE);
                }
                mControllers.setVisibility(View.INVISIBLE);
            } else {
                // Landscape shows the landscape ad only for non-premium users on "default"
                // channels; portrait shows the portrait ad for non-premium users unless the
                // channel is bought and unexpired.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (!user.getPremium()) {
                        if (currentChannel.getPurchaseType().equalsIgnoreCase("default")) {
                            frameAdLandScape.setVisibility(View.VISIBLE);
                        } else if (currentChannel.getPurchaseType().equalsIgnoreCase("bought") && !currentChannel.isExpiryFlag()) {
                            frameAdLandScape.setVisibility(View.GONE);
                        } else {
                            frameAdLandScape.setVisibility(View.GONE);
                        }
                    } else {
                        frameAdLandScape.setVisibility(View.GONE);
                    }
                    adFrame.setVisibility(View.GONE);
                } else {
                    getSupportActionBar().show(); //show the ActionBar
                    if (!user.getPremium()) {
                        if (currentChannel.getPurchaseType().equalsIgnoreCase("default")) {
                            adFrame.setVisibility(View.VISIBLE);
                        } else if (currentChannel.getPurchaseType().equalsIgnoreCase("bought") && !currentChannel.isExpiryFlag()) {
                            adFrame.setVisibility(View.GONE);
                        } else {
                            adFrame.setVisibility(View.VISIBLE);
                        }
                    } else {
                        adFrame.setVisibility(View.GONE);
                    }
                }
                mControllers.setVisibility(View.VISIBLE);
                mControllers.requestLayout();
            }
        } else {
            // Outside portrait the action bar is hidden together with the controllers.
            if (!Utils.isOrientationPortrait(this)) {
                getSupportActionBar().hide();
            }
            mControllers.setVisibility(View.INVISIBLE);
        }
    }

    /*
     * Hides the system bars; from KitKat on the immersive sticky mode is used.
     */

    public void setActivityToFullScreen() {
        // Android Version is less than KitKat
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            // Before KitKat the bars are hidden with the window's full-screen flag.
            final View decorView = getWindow().getDecorView();

            // No Actionbar
            decorView.setSystemUiVisibility(8);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            final View decorView = getWindow().getDecorView();
            // From KitKat on, immersive sticky mode is used: the bars return briefly on a swipe
            // from the screen edge and hide again by themselves.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void exitActivityFromFullScreen() {
        // The second call replaces the first, so the decor keeps only the layout-fullscreen flag,
        // and the window keeps FLAG_FULLSCREEN.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onBackPressed() {
        // After a notification opened this screen, back goes to MainActivity on its first tab and
        // the redirect flag is cleared. Otherwise watch time is saved before the normal back
        // handling.
        if (LinkConfig.IS_REDIRECT_NOTIFICATION) {
            Intent intent = new Intent(ChannelPlayingActivity.this, MainActivity.class);
            intent.putExtra("position", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            LinkConfig.IS_REDIRECT_NOTIFICATION = false;
        } else {
            playvideoDataSave();
            super.onBackPressed();
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CurrentChannels currentChannels) {
        ArrayList<Channel> currentChannelList = currentChannels.getChannelArrayList();
        position = currentChannels.getPosition();
        channelIndex = position;
        setImmediateChannelInfos(channelIndex);
        mRetainedFragment.setCurrentChannel(currentChannelList.get(position));
        mRetainedFragment.setChannelList(currentChannelList);
        mRetainedFragment.setCurrentChannels(currentChannels);
        Timber.d("1st channel %s", currentChannelList.get(0).getChannelName());
        showOrHidePrevNextArrow(position);
        currentChannel = currentChannelList.get(position);
        previousChannel = currentChannel;
        // Saving credits the time so far to the channel that was on screen and then moves
        // lastSavedChannel to the newly picked channel.
        playvideoDataSave();
        loadAds();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so channel events are only received while the
        // activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Watch time is saved whenever the activity stops.
        playvideoDataSave();
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Local playback states used by togglePlayback and updatePlayButton.
     */
    public static enum PlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }

    /**
     * Where playback runs; REMOTE disables the controllers' auto-hide.
     */
    public static enum PlaybackLocation {
        LOCAL,
        REMOTE
    }

    private void sendErrorReason(int reason) {
        // Reports the ExoPlaybackException type for the current channel to the server.
        FailedToLoadViewModel failedLoadViewModel = ViewModelProviders.of(this).get(FailedToLoadViewModel.class);
        failedLoadViewModel.sendFailedToLoad(authToken, currentChannel.getChannelId(), reason);
    }

    /**
     * Runs on the Timer's thread, so the view change is posted to the main thread through
     * mHandler.
     */
    private class HideControllersTask extends TimerTask {
        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateControllersVisibility(false);
                    mControllersVisible = false;
                }
            });
        }
    }

    // Randomly shows the user id on screen as a watermark
    private void randomDisplayUserID() {
        // The watermark cycle: the id appears 60 s after this call, hides 5 s later, shows again
        // 180 s after that, and repeats. Each show and hide moves the label to new random margins
        // of 0 to 499 px on every side.
        final TextView userID = findViewById(R.id.tvUserID);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(userID.getLayoutParams());

        runnableToHideMac = new Runnable() {
            @Override
            public void run() {

                layoutParams.setMargins(random.nextInt(500), random.nextInt(500), random.nextInt(500), random.nextInt(500));
                userID.setLayoutParams(layoutParams);
                userID.setVisibility(View.INVISIBLE);
                Log.e("box is invisible", "box is invisible");
                // Posting the show from here keeps the cycle going until onDestroy removes the
                // callbacks.
                hideMacHandler.postDelayed(runnableToShowMac, 180000);
            }
        };

        runnableToShowMac = new Runnable() {
            @Override
            public void run() {
                layoutParams.setMargins(random.nextInt(500), random.nextInt(500), random.nextInt(500), random.nextInt(500));

                userID.setText(String.valueOf(userId));
                userID.bringToFront();
                userID.setLayoutParams(layoutParams);
                userID.setVisibility(View.VISIBLE);
                Log.e("box is visible", "box is visible");
                // Hides the id again after 5000 ms.
                hideMacDelayHandler.postDelayed(runnableToHideMac, 5000);
            }
        };
        showMacHandler.postDelayed(runnableToShowMac, 60000);
    }

    /**
     * Hides the overlay ad from the Timer's thread by posting to the main thread.
     */
    private class HideWarningTask extends TimerTask {

        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    nitvAdVideoViewRL.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Set Channel Playing when channel playing presenter
     *
     * @param streaming
     */

    @Override
    public void setChannelPlaying(Streaming streaming) {
        Timber.d("value of streaming %s", streaming.getLink());
        // For SD the link is stored in the fragment as the fallback link, the HQ icon offers HD,
        // and the link is played locally or sent to the cast device.
        if (STREAM_TYPE.equalsIgnoreCase("sd")) {
            imageViewHq.setImageDrawable(getResources().getDrawable(R.drawable.hq));
            mRetainedFragment.setChannelLink(streaming.getLink());
            ChannelPlayingActivity.STREAM_TYPE = "sd";
            if (casty.isConnected()) {
                exoPlayer.setPlayWhenReady(false);
                mPlayCircle.setVisibility(View.VISIBLE);
                casty.getPlayer().loadMediaAndPlay(createSampleMediaData(streaming.getLink()));
            } else {
                loadViewUrl(streaming.getLink());
            }
        } else {
            // When HD was asked for but no HD link came back, the stored SD link is played again
            // and the HQ icon switches to the SD drawable.
            if (streaming.getLink() == null || streaming.getLink().equalsIgnoreCase("")) {
                Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), "HD stream is not available for this channel.", Snackbar.LENGTH_SHORT).show();
                imageViewHq.setImageDrawable(getResources().getDrawable(R.drawable.ic_sd));
                if (casty.isConnected()) {
                    exoPlayer.setPlayWhenReady(false);
                    mPlayCircle.setVisibility(View.VISIBLE);
                    casty.getPlayer().loadMediaAndPlay(createSampleMediaData(streaming.getLink()));
                } else {
                    loadViewUrl(mRetainedFragment.getChannelLink());
                }
                ChannelPlayingActivity.STREAM_TYPE = "hd";
            } else {
                // A valid HD link is played, and the HQ icon shows the SD drawable so the next tap
                // switches back to SD.
                imageViewHq.setImageDrawable(getResources().getDrawable(R.drawable.ic_sd));
                mRetainedFragment.setChannelLink(streaming.getLink());
                if (casty.isConnected()) {
                    exoPlayer.setPlayWhenReady(false);
                    mPlayCircle.setVisibility(View.VISIBLE);
                    casty.getPlayer().loadMediaAndPlay(createSampleMediaData(streaming.getLink()));
                } else {
                    loadViewUrl(streaming.getLink());
                }
                ChannelPlayingActivity.STREAM_TYPE = "hd";
            }
        }
    }

    /**
     * setChannelEpg when presenter return value
     *
     * @param epgs
     */

    @Override
    public void setChannelEpg(List<Epg> epgs) {
        epgList.clear();
        epgList = epgs;
        // Each EPG day becomes a key made of the English short weekday in lower case, such as
        // "mon", and maps to that day's programmes. Two days with the same weekday give two equal
        // keys, and the later one replaces the earlier list in epgHash.
        epgKey = new ArrayList<>();
        epgHash = new HashMap<>();
        if (epgList.size() != 0) {
            try {
                for (Epg epg : epgList) {
                    Date date = null;
                    try {
                        // A date that does not parse leaves date null, and formatting it throws;
                        // the outer catch then skips the rest of the setup, while epgAvailable is
                        // still set to true below.
                        date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(epg.getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String day = new SimpleDateFormat("EE", Locale.ENGLISH).format(date).toLowerCase();
                    epgKey.add(day);
                    epgHash.put(day, epg.getEpgTokenList());
                }

                Date todayDate = Calendar.getInstance().getTime();
                String todayDateString = new SimpleDateFormat("EE", Locale.ENGLISH)
                        .format(todayDate).toLowerCase();

                // Guide views are only set up when the response contains today's weekday.
                if (epgKey.contains(todayDateString)) {
                    int todayPost = 0;
                    // todayPost ends as the last index whose key is today.
                    for (int i = 0; i < epgList.size(); i++) {
                        if (epgKey.get(i).equals(todayDateString)) {
                            todayPost = i;
                        }
                    }
                    // Finds the on-air programme in today's list; both portrait adapters get it so
                    // they can highlight and scroll to it.
                    onAirEpgIndex = getpositionofOnAir(epgHash.get(new SimpleDateFormat("EE", Locale.ENGLISH).format(todayDate.getTime()).toLowerCase()));
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChannelPlayingActivity.this, LinearLayoutManager.VERTICAL, false);
                    LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(ChannelPlayingActivity.this, LinearLayoutManager.VERTICAL, false);
                    recyclerViewDays.setLayoutManager(linearLayoutManager);
                    recyclerViewEpg.setLayoutManager(linearLayoutManager2);
                    recyclerViewDays.setAdapter(new EpgDaysRecyclerViewAdapter(ChannelPlayingActivity.this, epgHash, epgKey, recyclerViewEpg, todayPost, onAirEpgIndex));
                    EpgDvrRecyclerViewAdapter epgDvrRecyclerViewAdapter = new EpgDvrRecyclerViewAdapter(ChannelPlayingActivity.this, epgHash, todayDateString, onAirEpgIndex);
                    recyclerViewEpg.setAdapter(epgDvrRecyclerViewAdapter);
                    recyclerViewEpg.smoothScrollToPosition(onAirEpgIndex);
                    recyclerViewEpg.setSelected(true);
                    epgDvrRecyclerViewAdapter.notifyDataSetChanged();

                    //landscape
                    lvDays.setAdapter(new EpgLandDaysListAdapter(ChannelPlayingActivity.this, R.layout.simple_list, epgKey));
                    LinearLayoutManager linearLayoutManagerEpg = new LinearLayoutManager(ChannelPlayingActivity.this, LinearLayoutManager.VERTICAL, false);
                    rvEpgGuide.setLayoutManager(linearLayoutManagerEpg);
                    rvEpgGuide.setAdapter(new EpgLandRecyclerViewAdapter(ChannelPlayingActivity.this, epgHash, todayDateString, onAirEpgIndex));
                    bListEpgDaysSelector.setText(todayDateString);

                    llEpgSelector.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (lvDays.getVisibility() == View.INVISIBLE) {
                                lvDays.setVisibility(View.VISIBLE);
                                epgUpDownArrow.setImageDrawable(ContextCompat.getDrawable(ChannelPlayingActivity.this, R.drawable.arrow_down));
                            } else {
                                lvDays.setVisibility(View.INVISIBLE);
                                epgUpDownArrow.setImageDrawable(ContextCompat.getDrawable(ChannelPlayingActivity.this, R.drawable.up_arrow));
                            }
                        }
                    });

                    // Picking a day shows its name, toggles the dropdown and rebuilds the
                    // programme list for that day.
                    lvDays.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                            bListEpgDaysSelector.setText(epgKey.get(pos));

                            if (lvDays.getVisibility() == View.INVISIBLE) {
                                lvDays.setVisibility(View.VISIBLE);
                                epgUpDownArrow.setImageDrawable(ContextCompat.getDrawable(ChannelPlayingActivity.this, R.drawable.arrow_down));
                            } else {
                                lvDays.setVisibility(View.INVISIBLE);
                                epgUpDownArrow.setImageDrawable(ContextCompat.getDrawable(ChannelPlayingActivity.this, R.drawable.up_arrow));
                            }
                            rvEpgGuide.setAdapter(new EpgLandRecyclerViewAdapter(ChannelPlayingActivity.this, epgHash, epgKey.get(pos), onAirEpgIndex));
                        }
                    });

                    // The on-air and up-next labels read the first day of the response, using the
                    // index found in today's list. Times are cut to HH:mm, for example 14:30:00
                    // becomes 14:30.
                    String onAirTimeS[] = epgList.get(0).getEpgTokenList().get(onAirEpgIndex).getStartTime().split(":");
                    String onAirTimeE[] = epgList.get(0).getEpgTokenList().get(onAirEpgIndex).getEndTime().split(":");

                    tvOnAirTime.setText(onAirTimeS[0] + ":" + onAirTimeS[1] + " - " + onAirTimeE[0] + ":" + onAirTimeE[1]);
                    tvOnAirName.setText(epgList.get(0).getEpgTokenList().get(onAirEpgIndex).getProgramName());

                    ++onAirEpgIndex;

                    // Example: the on-air index 3 in a list of 4 becomes 4, which is not below 4,
                    // so "-" is shown for up next.
                    if (onAirEpgIndex >= epgList.get(0).getEpgTokenList().size()) {
                        tvUpNextTime.setText("-");
                        tvUpNextName.setText("-");
                    } else {
                        String upNextTimeS[] = epgList.get(0).getEpgTokenList().get(onAirEpgIndex).getStartTime().split(":");
                        String upNextTimeE[] = epgList.get(0).getEpgTokenList().get(onAirEpgIndex).getEndTime().split(":");

                        tvUpNextTime.setText(upNextTimeS[0] + ":" + upNextTimeS[1] + " - " + upNextTimeE[0] + ":" + upNextTimeE[1]);
                        tvUpNextName.setText(epgList.get(0).getEpgTokenList().get(onAirEpgIndex).getProgramName());
                    }
                }
            } catch (Exception exe) {
                exe.printStackTrace();
            }

            // Any non-empty response marks EPG as available.
            epgAvailable = true;
        } else {
            epgAvailable = false;
        }

    }

    @Override
    public void setOneDayEpg(OneDayEPGList oneDayEPGList) {

    }

    /**
     * Play Error if there is something gone wrong
     *
     * @param msg
     */

    @Override
    public void onPlayError(String msg) {

        // "cleardata" means the session expired: the user is logged out of Facebook if logged in,
        // sent to login, and the local Realm data is cleared.
        if (msg.equalsIgnoreCase("cleardata")) {
            Toast.makeText(this, "Your session has been expired.", Toast.LENGTH_LONG).show();
            LoginManager loginManager = LoginManager.getInstance();
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                Timber.d("accesssToken" + accessToken);
                loginManager.logOut();
            }
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            RealmDelete.clearDataLogout(realm);
        }
        // Every message, including "cleardata", fills and shows the error overlay.
        mPlayPause.setVisibility(View.INVISIBLE);
        errorTv.setVisibility(View.VISIBLE);
        errorTv.setBackgroundResource(R.drawable.player_bg_gradient_dark);
        errorMsg.setVisibility(View.VISIBLE);
        buyMsg.setVisibility(View.GONE);
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(msg);
        errorImageView.setVisibility(View.VISIBLE);

        // "noterror" is not a playback failure: the error icon and text are hidden again, the play
        // button returns and the user is offered the package screen.
        if (msg.equalsIgnoreCase("noterror")) {
            errorImageView.setVisibility(View.GONE);
            mPlayPause.setVisibility(View.VISIBLE);
            errorTextView.setVisibility(View.GONE);
            Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), "Please buy at least one Channel package to access this feature.", Snackbar.LENGTH_LONG)
                    .setAction("Buy Package", new View.OnClickListener() {
                        @SuppressLint("ResourceType")
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ChannelPlayingActivity.this, PackageNewDesignActivity.class);
                            startActivity(intent);
                        }
                    }).setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark)).show();
        }
        // The next request starts from SD.
        STREAM_TYPE = "sd";
    }

    /**
     * On Epg error
     *
     * @param msg
     */

    @Override
    public void onEpgError(String msg) {
        // The EPG button then shows the "not available" message.
        epgAvailable = false;
    }

    @Override
    public void onAdsSucess() {
    }

    /**
     * Shows the video view ad for the channel it was loaded for
     *
     * @param channelId
     */

    @Override
    public void onAdsSucess(NitvAds ads, int channelId) {
        // An ad loaded for a channel the user has since left is ignored by the channel id check.
        videoViewAds = ads;
        if (checkConditionForVideoViewAds()) {
            if (channelId == mRetainedFragment.getCurrentChannel().getChannelId()) {
                Picasso.get().load(ads.getAd()).into(nitvAdVideoViewImgView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The overlay is only shown while the user has not closed it on this
                        // channel. Non-premium users see it only when the channel is neither
                        // "default" nor bought and unexpired; on "default" channels only the ad
                        // frame shows.
                        if (adSkipCount == 0) {
                            if (!user.getPremium()) {
                                if (currentChannel.getPurchaseType().equalsIgnoreCase("default")) {
                                    adFrame.setVisibility(View.VISIBLE);
                                } else if (currentChannel.getPurchaseType().equalsIgnoreCase("bought") && !currentChannel.isExpiryFlag()) {
                                    adFrame.setVisibility(View.GONE);
                                    frameAdLandScape.setVisibility(View.GONE);
                                } else {
                                    nitvAdVideoViewRL.setVisibility(View.VISIBLE);
                                    nitvAdVideoViewImgView.setVisibility(View.VISIBLE);
                                    adFrame.setVisibility(View.VISIBLE);
                                }
                            } else {
                                frameAdLandScape.setVisibility(View.GONE);
                                adFrame.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });


                // Closing hides the overlay and raises adSkipCount, so this callback stops showing
                // it until a swipe resets the count.
                nitvAdCloseTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        nitvAdVideoViewRL.setVisibility(View.GONE);
                        adSkipCount++;
                    }
                });
            }
        }
    }

    /**
     * OnAdsFailure
     */

    @Override
    public void onAdsFailure() {

    }


    @Override
    public void onFinishedGettingBuyData(SingleChannelBuySucessData success, String paymentType) {

        // Shows the server's success text. For the three LinkConfig payment types named here the
        // new balance is shown; for other types the data is posted on the EventBus.
        Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), success.getSuccess(), Snackbar.LENGTH_SHORT).show();
        success.setPaymentType(paymentType);
        if (paymentType.equals(LinkConfig.LOGIN_SMARTCELL) || paymentType.equals(LinkConfig.LOGIN_NCELL) || paymentType.equalsIgnoreCase(LinkConfig.LOGIN_NTC)) {
            Toast.makeText(ChannelPlayingActivity.this, "Your network balance is now: " + success.getUserBalance(), Toast.LENGTH_SHORT).show();
        } else {
            updateUserBalance(success);
        }
        // Posts the same data again so the channel lists elsewhere can mark the channel as bought.
        updateChannelList(success);

        if (ACTIVITY_IN_LANDSCAPE) {
            setActivityToFullScreen();
        }
        int channelId = success.getChannelId();

        // Writes the new purchase type, expiry flag and expiry date onto the channel in the static
        // buy context and stores it in Realm.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Channel channel = ChannelPlayingActivity.buyChannelList.get(ChannelPlayingActivity.buyChannelPosition);
                channel.setExpiryFlag(success.getExpiryFlag());
                channel.setPurchaseType(success.getPurchaseType());
                channel.setExpiryDate(success.getExpiryDate());

                realm.insertOrUpdate(channel);
            }
        });

        // The bought channel becomes the one playing: the buy list and position replace
        // channelList and position, and HD is requested.
        ChannelPlayingActivity.channelList = (ArrayList<Channel>) ChannelPlayingActivity.buyChannelList;
        ChannelPlayingActivity.position = ChannelPlayingActivity.buyChannelPosition;
        ChannelPlayingActivity.STREAM_TYPE = "hd";
        checkToGetChannelUrl(ChannelPlayingActivity.channelList.get(position), position, STREAM_TYPE);
        CurrentChannels currentChannels = new CurrentChannels();
        currentChannels.setPosition(ChannelPlayingActivity.position);
        currentChannels.setChannelArrayList(ChannelPlayingActivity.channelList);
        setImmediateChannelInfos(ChannelPlayingActivity.position);
        // The fragment gets the same channel, list and position so a recreate keeps the bought
        // channel.
        mRetainedFragment.setCurrentChannel(ChannelPlayingActivity.channelList.get(ChannelPlayingActivity.position));
        mRetainedFragment.setChannelList(ChannelPlayingActivity.channelList);
        mRetainedFragment.setCurrentChannels(currentChannels);

    }


    @Override
    public void onFinishedGettingBuyData(SingleChannelBuyFailureData failureData) {
        // The presenter's failure message is shown as is.
        Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), failureData.getError(), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onErrorGettingBuyData(String error) {
        Snackbar.make(ChannelPlayingActivity.this.findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void reloadChannels() {
        // Marks the stored version check so channel data is loaded again, then restarts at
        // MainActivity on its first tab in a fresh task.
        VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                versionCheck.setUpdateChannelData(true);
            }
        });
        Intent intent = new Intent(ChannelPlayingActivity.this, MainActivity.class);
        intent.putExtra("position", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }

    @Override
    public void reloadMovies() {

    }

    @Override
    public void onSingleChannelBuyConform(String paymentType, String paymentName, String paymentPassword) {
        // Buys the channel at channelIndex in the fragment's list, with the payment type and
        // credentials entered in the dialog.
        buyChannel(paymentType, channelIndex, mRetainedFragment.getChannelList(), mRetainedFragment.getChannelCategories(), tabPosition, paymentName, paymentPassword);
    }

    /**
     * Send the buy channel data to fragment
     *
     * @param data
     */

    private void updateUserBalance(SingleChannelBuySucessData data) {
        // EventBus subscribers elsewhere receive the purchase data to update the balance.
        EventBus.getDefault().post(data);
    }

    /**
     * Channel List changed so that transfer data to fragment.
     *
     * @param data
     */

    private void updateChannelList(SingleChannelBuySucessData data) {
        EventBus.getDefault().post(data);
    }

    /**
     * Cast video to chromecast
     *
     * @param url
     * @return
     */

    private MediaData createSampleMediaData(String url) {
        // Describes the stream for the cast device as a live stream, titled with the current
        // channel's name and showing its logo.
        return new MediaData.Builder(url)
                .setStreamType(MediaData.STREAM_TYPE_LIVE)
                .setContentType("videos/mp4")
                .setMediaType(MediaData.MEDIA_TYPE_MOVIE)
                .setTitle(currentChannel.getChannelName())
                .addPhotoUrl(currentChannel.getChannelLogo())
                .build();
    }


    /**
     * Controlling Buttons
     *
     * @param index
     */
    public void showOrHidePrevNextArrow(int index) {
        // Unlike setImmediateChannelInfos, this uses GONE. With a single channel, index 0 hides
        // both arrows.
        if (index == 0) {
            ivPrev.setVisibility(View.GONE);
        } else {
            ivPrev.setVisibility(View.VISIBLE);
        }
        if (index == channelList.size() - 1) {
            ivNext.setVisibility(View.GONE);
        } else {
            ivNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Channel category
     *
     * @param currentChannelSent
     * @return
     */

    public String getChannelCateogryName(Channel currentChannelSent) {
        List<String> stringList = new ArrayList<>();
        // Returns the title of the category that contains the channel, or "" when none does. The
        // break only leaves the inner loop, so when several categories contain the channel the
        // last one wins.
        for (int i = 0; i < categories.size(); i++) {
            stringList.add(categories.get(i).getCategoryTitle());
        }
        String categoryTitle = "";
        try {
            for (int i = 0; i < stringList.size(); i++) {
                for (int j = 0; j < categories.get(i).getChannels().size(); j++) {
                    if (categories.get(i).getChannels().get(j).getChannelId() == currentChannelSent.getChannelId()) {
                        categoryTitle = categories.get(i).getCategoryTitle();
                        // Side effect: channelList becomes a copy of that category's channels,
                        // which is the list swipes and arrows then use. With no match channelList
                        // is left unchanged.
                        channelList = new ArrayList<>(categories.get(i).getChannels());
                        break;
                    }
                }
                stringList.get(i).equalsIgnoreCase(categoryTitle);
            }
        } catch (Exception exe) {
            exe.printStackTrace();
        }

        return categoryTitle;
    }

    /**
     * Caches the loaded grid ad
     *
     * @param nitvAd
     */
    @Override
    public void onGridAdsSucess(NitvAds nitvAd, int position) {
        // Caches the grid ad in the application so later screens can reuse it.
        MainApplication.nitvGridAds = nitvAd;
        Timber.e("Ads Nitv Grid : %s", MainApplication.nitvGridAds);
    }

    @Override
    public void onGridLargeAdsSucess(NitvAds nitvAd, int position) {
        // When the large grid ad arrives the fallback grid pages are built, provided native ads
        // have not filled them yet.
        MainApplication.nitvGridLargeAds = nitvAd;
        Timber.e("Ads Nitv Grid Large : %s", MainApplication.nitvGridLargeAds);
        loadNitvGridAds();
    }

    /**
     * VIDEOVIEW AD
     */

    private void showVideoViewAds() {
        // Shows the cached overlay image for eight seconds on channels that allow ads; a tap opens
        // its action link and the close text hides it.
        if (checkConditionForVideoViewAds()) {
            Picasso.get().load(NettvAdUtil.videoViewAdsImageLink).into(nitvAdVideoViewImgView, new Callback() {
                @Override
                public void onSuccess() {
                    nitvAdVideoViewRL.setVisibility(View.VISIBLE);
                    nitvAdVideoViewImgView.setVisibility(View.VISIBLE);

                    // 8000 ms in total with a tick every 1000 ms; only the finish acts, hiding the
                    // overlay.
                    adCountDownTimer = new CountDownTimer(8000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            nitvAdVideoViewRL.setVisibility(View.GONE);
                        }
                    }.start();

                    nitvAdVideoViewRL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!NettvAdUtil.videoViewAdsAction.equals("")) {
                                ChannelPlayingActivity.this.openPlaystore(NettvAdUtil.videoViewAdsAction);
                            }
                            adCountDownTimer.cancel();
                        }
                    });
                }

                @Override
                public void onError(Exception e) {

                }
            });

            nitvAdCloseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nitvAdVideoViewRL.setVisibility(View.GONE);
                    adCountDownTimer.cancel();
                }
            });
        }
    }

    public boolean checkConditionForVideoViewAds() {
        // Overlay ads show for non-premium users on "default" channels and on channels that are
        // neither "default" nor bought and unexpired; premium users never get them.
        if (user.getPremium()) {
            return false;
        } else if (currentChannel.getPurchaseType().equalsIgnoreCase("default")) {
            return true;
        } else if (currentChannel.getPurchaseType().equalsIgnoreCase("bought") && !currentChannel.isExpiryFlag()) {
            return false;
        } else {
            return true;
        }
    }

    public void openPlaystore(String url) {
        // A link with an "id" query parameter opens the store app's details page for that package;
        // any other link opens as is. With no app to handle it, the web store page for the same id
        // is opened instead.
        String appPackageName = null;
        try {
            Uri uri = Uri.parse(url);
            appPackageName = uri.getQueryParameter("id");
            if (appPackageName != null) {
                ChannelPlayingActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                ChannelPlayingActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (ActivityNotFoundException anfe) {
            ChannelPlayingActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }


    private void stopPlayVideoTimer() {
        if (mPlayVideoTimer != null) {
            mPlayVideoTimer.cancel();
        }
    }

    private void restartPlayVideoTimer() {
        // Starts counting again from a single timer; the first tick comes after 100 ms and then
        // one every 1000 ms.
        stopPlayVideoTimer();
        mPlayVideoTimer = new Timer();
        mPlayVideoTimer.scheduleAtFixedRate(new UpdatePlayVideoTask(), 100, 1000);
    }

    private class UpdatePlayVideoTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's thread; each tick counts roughly one second of playback.
            mPlayVideoCounter++;
        }
    }


    private void playvideoDataSave() {
        // Counting stops while the time is saved.
        stopPlayVideoTimer();
        realm = Realm.getDefaultInstance();
        // Start and end are stored as seconds since the epoch; the start is only set when it is
        // still empty.
        if (startVideoTime == null || startVideoTime.equalsIgnoreCase("")) {
            startVideoTime = "" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        }
        endVideoTime = "" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Finds the stored watch-time record of lastSavedChannel, or creates one with
                    // that channel's id, then appends this span and adds mPlayVideoCounter to its
                    // view time. Example: a stored view time of 120 plus 30 ticks becomes 150.
                    PlayDurationChannel playTime = RealmRead.findByPlayDurationChannel(realm, lastSavedChannel.getChannelId());
                    if (playTime == null) {
                        playDateTimes = new RealmList<>();
                        playTime = new PlayDurationChannel();
                        playTime.setId(lastSavedChannel.getChannelId());
                    } else {
                        playDateTimes = playTime.getDateTime();
                    }
                    PlayDateTime playDateTime = realm.createObject(PlayDateTime.class);
                    playDateTime.setStartDate(startVideoTime);
                    playDateTime.setEndDate(endVideoTime);
                    playDateTimes.add(playDateTime);

                    playTime.setViewTime(playTime.getViewTime() + mPlayVideoCounter);
                    playTime.setDateTime(playDateTimes);

                    realm.insertOrUpdate(playTime);
                    // From here on, saved time goes to the channel now on screen.
                    lastSavedChannel = currentChannel;
                }
            });
        } catch (Exception exe) {
            exe.printStackTrace();
        }

        // The counter restarts at 0 whether or not the transaction succeeded.
        mPlayVideoCounter = 0;

        // Copies the id and view time of every stored record into plain objects outside Realm.
        RealmResults<PlayDurationChannel> playDurationChannels = RealmRead.findPlayDurationChannelList(realm);
        PlayTime playTime = new PlayTime();
        List<PlayDurationChannel> playDurationChannelList = new ArrayList<>();

        if (playDurationChannels.size() > 0) {
            PlayDurationChannel copyPlaydurationChannel;
            for (PlayDurationChannel pDuration : playDurationChannels) {
                copyPlaydurationChannel = new PlayDurationChannel();
                copyPlaydurationChannel.setId(pDuration.getId());
                copyPlaydurationChannel.setViewTime(pDuration.getViewTime());
                playDurationChannelList.add(copyPlaydurationChannel);
            }
            for (final PlayDurationChannel pDuration : playDurationChannelList) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the watermark callbacks so no pending show or hide runs after the activity is
        // gone.
        showMacHandler.removeCallbacks(runnableToShowMac);
        hideMacHandler.removeCallbacks(runnableToShowMac);
        hideMacDelayHandler.removeCallbacks(runnableToHideMac);
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
            // LISTEN_NONE stops the phone listener; any exception is caught and printed.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Pauses playback when a call starts ringing and remembers the last non-empty incoming number.
     */
    public class MyPhoneStateListener extends PhoneStateListener {
        private Context context;
        public String lastIncomingNumber;

        public MyPhoneStateListener(Context ctx) {
            Log.i("CallRecorder", "PhoneListener constructor");
            context = ctx;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNo) {
            if (!TextUtils.isEmpty(incomingNo)) {
                lastIncomingNumber = incomingNo;
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:

                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // called when someone is ringing to this phone
                    Log.d("CallRecorder", "CALL_STATE_RINGING");

                    // The state is forced to PLAYING first, so togglePlayback always pauses,
                    // whatever the state was.
                    mPlaybackState = PlaybackState.PLAYING;
                    togglePlayback();
                    break;
            }
        }
    }

    /**
     * Two pages, "Live Channel" and "Live Event"; each page is a ChannelListFragment given the
     * items and its tab index.
     */
    public static class ViewPagerAdapter extends FragmentStatePagerAdapter {

        String[] pageTitles = {"Live Channel", "Live Event"};
        List<ItemHome> items;

        public ViewPagerAdapter(FragmentManager fm, List<ItemHome> items) {
            super(fm);
            this.items = items;
        }

        @Override
        public Fragment getItem(int position) {
            Timber.e("ChannelPlayingActivity ChannelInclude Viewpager Position: %s", position);

            Fragment channelListFragmentItem = new ChannelListFragment();

            Bundle bundle = new Bundle(); //create bundle instance
            // Both pages get the same item list; the fragment tells them apart by "tabPos".
            bundle.putParcelableArrayList("channelsObjectData", (ArrayList) items);
            bundle.putInt("tabPos", position);
            channelListFragmentItem.setArguments(bundle);

            return channelListFragmentItem;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title comes from pageTitles, so getCount must not exceed its two entries.
            return pageTitles[position];
        }

        public void setObjectDataNotify(List<ChannelsObjectData> objectDataList) {
            // Notifying makes the pager ask getItemPosition, whose POSITION_NONE answer recreates
            // every page.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Must match the length of pageTitles.
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and rebuild each page whenever the adapter is
            // notified, so new ad data reaches the fragments.
            return POSITION_NONE;
        }
    }

}
