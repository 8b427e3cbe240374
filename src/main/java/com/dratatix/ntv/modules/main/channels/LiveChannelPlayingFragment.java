/*
 * Plays a live TV channel in ExoPlayer and wraps it with a programme guide (EPG), a video-quality
 * menu, next/previous channel buttons, portrait and full-screen layouts, and an image ad overlay.
 * Launch extras go through loadData into channelClick, which asks ChannelPlayingPresImpl for the
 * stream; the presenter's setChannelPlaying callback then builds a new player in setExoPlayer. The
 * player's listener fills the quality popup when tracks change, and after each seek it refreshes
 * the "Now Playing" text from the one-day EPG stored in Realm and the LIVE/DVR label. Tapping the
 * EPG icon, or a child ChannelListFragment's selector, fetches the full guide into setChannelEpg,
 * which fills the portrait or landscape slide-up panel. The Realm instance opened in onCreateView
 * and the player are both released in onDestroyView, so the two lifecycles must stay paired.
 */
package com.dratatix.ntv.modules.main.channels;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;
import com.newitventure.nitvadnetwork.nitvad.NettvAdUtil;
import com.newitventure.nitvadnetwork.nitvad.NitvAds;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.channel.EpgDaysRecyclerViewAdapter;
import com.dratatix.ntv.adapter.channel.EpgDvrRecyclerViewAdapter;
import com.dratatix.ntv.adapter.channel.EpgLandDaysListAdapter;
import com.dratatix.ntv.adapter.channel.EpgLandRecyclerViewAdapter;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.channels.ChannelFeatured;
import com.dratatix.ntv.entity.channels.ChannelsData;
import com.dratatix.ntv.entity.channels.Epg;
import com.dratatix.ntv.entity.channels.EpgTokenList;
import com.dratatix.ntv.entity.channels.OneDayEPGList;
import com.dratatix.ntv.entity.channels.Streaming;
import com.dratatix.ntv.entity.homedata.DatumHome;
import com.dratatix.ntv.entity.homedata.HomeData;
import com.dratatix.ntv.entity.homedata.ItemHome;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.channels.main.ChannelListFragment;
import com.dratatix.ntv.modules.main.channels.playing.ChannelPlayingPresImpl;
import com.dratatix.ntv.utils.CustomViewPager;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Acts as the view for both channel presenters, receives ad callbacks from MainApplication and
 * back presses from MainActivity, and serves as the EPG-selector listener for its child channel
 * lists.
 */
public class LiveChannelPlayingFragment extends Fragment implements
        MainApplication.AdsListener,
        MainActivity.OnBackPressedListner,
        ChannelApiInterface.ChannelPlayingView,
        ChannelApiInterface.ChannelView,
        OtherChannelClicked,
        ChannelListFragment.OnEpgSelectorListener {
    /**
     * Static, so its value is shared by every instance and survives the fragment; set true by
     * setmFullScreen and false by exitFullScreen, and read by onBackPressed and the landscape EPG
     * close button.
     */
    public static boolean ACTIVITY_IN_LANDSCAPE;
    private static final String TAG = "LiveChannelPlaying";
    /**
     * Last playback state recorded by the player listener; it is static and only written, never
     * read, in this class.
     */
    private static int STATE = Player.STATE_IDLE;
    /**
     * Lowercase three-letter weekday keys (such as "mon") in the order the EPG response lists its
     * days; rebuilt on each setChannelEpg call.
     */
    public List<String> epgKey;
    /**
     * Maps each weekday key to that day's programme list; a later day with the same weekday key
     * replaces the earlier one.
     */
    public HashMap<String, List<EpgTokenList>> epgHash;
    @BindView(R.id.videoView1)
    PlayerView playerView;
    @BindView(R.id.rl)
    RelativeLayout mVideoViewRelativeLayout;
    @BindView(R.id.on_air_txt_name)
    TextView tvOnAirName;
    @BindView(R.id.onair_txt_time)
    TextView tvOnAirTime;
    @BindView(R.id.nametxtUpNext)
    TextView tvUpNextName;
    @BindView(R.id.timetxtUpNext)
    TextView tvUpNextTime;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.relatedContentPager)
    CustomViewPager viewPager;
    @BindView(R.id.recyclerViewEpg)
    RecyclerView recyclerViewEpg;
    @BindView(R.id.recyclerViewDays)
    RecyclerView recyclerViewDays;
    @BindView(R.id.dim)
    View dim;
    @BindView(R.id.epgUpDownArrow)
    ImageView epgUpDownArrow;
    @BindView(R.id.slideView)
    View slideView;
    @BindView(R.id.epgInLandscape)
    View epgInLandscapeView;
    @BindView(R.id.nitvad_videoview_rl)
    RelativeLayout nitvAdVideoViewRL;
    @BindView(R.id.nitvad_videoview_imgview)
    ImageView nitvAdVideoViewImgView;
    @BindView(R.id.nitvad_close_videoview_tv)
    TextView nitvAdCloseTv;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_common)
    Toolbar toolbarLive;
    @BindView(R.id.epg_close)
    ImageView epgCloseImageView;
    @BindView(R.id.land_epg_close)
    ImageView landEPGCloseImageView;
    @BindView(R.id.progressExoplayer)
    ProgressBar prorgressExoplayer;
    @BindView(R.id.lvDays)
    ListView lvDays;
    @BindView(R.id.rvEpgGuide)
    RecyclerView rvEpgGuide;
    @BindView(R.id.bEpgDaysListSelector)
    TextView bListEpgDaysSelector;
    @BindView(R.id.llEpgSelector)
    LinearLayout llEpgSelector;
    BottomNavigationView bottomNavigation;
    SlideUp portraitSlideUp;
    SlideUp landscapeSlideUp;
    SimpleExoPlayer player;
    List<Epg> epgList;
    MainApplication mainApplication;
    User user;
    Realm realm;
    /**
     * Position of the current channel in the list used by next/previous; wraps at both ends.
     */
    int currentIndex = 0;
    /**
     * Channel position from the "positionLive" launch extra, 0 when absent; handed to the pager
     * adapter and to the first channelClick.
     */
    int livePosition;
    /**
     * Slug of the channel on screen; it selects the EPG list in getOnAirEPG and getPositionEPG and
     * forms the EPG request URL, with empty or "ntv" meaning the main channel.
     */
    String channelSlug = "";
    /**
     * Built in setExoPlayer before any media source is created; buildMediaSource and playVideo
     * depend on it being set first.
     */
    DefaultDataSourceFactory dataSourceFactory;
    /**
     * Becomes true only when the Picasso load of the overlay ad succeeds, so later ad callbacks do
     * not load the image again.
     */
    private boolean isAdShown;
    private ImageView fullScreenButton;
    private ImageView exo_next;
    private ImageView exo_prev;
    private TextView tvVideoName;
    private TextView videoPlayingTime;
    private TextView tvLiveOrDvr;
    /**
     * Counts channel switches; on the fifth the ad overlay is shown and the count restarts at 0.
     */
    private int skipCount = 0;
    private TextView tvQuality;
    /**
     * True in the portrait layout; decides which slide-up panel setChannelEpg shows and which one
     * the close button hides.
     */
    private boolean ACTIVITY_IN_PORTRAIT = true;
    private ImageView upArrow;
    private PopupMenu popupMenu;
    private android.app.Activity mActivity;
    private String videoQualityType;
    private DefaultTrackSelector trackSelector;
    /**
     * Heights of the video tracks in the current video group, one per menu entry after "Auto", in
     * menu order.
     */
    private int[] tracksList = new int[0];
    /**
     * True while the quality menu is on "Auto"; any other menu title sets it false and forces a
     * fixed track.
     */
    private boolean isAdaptive = true;
    /**
     * Track position inside the video group chosen from the quality menu, looked up through
     * qualityTracks.
     */
    private int trackIndex;
    /**
     * Index of the player renderer that handles video, found while building the quality menu.
     */
    private int videoRenderIndex;
    /**
     * Track groups of the video renderer, kept so a quality override can name them.
     */
    private TrackGroupArray trackedGroups;
    /**
     * Maps a video height in pixels to its track position, e.g. 720 to 2 when the third format is
     * 720 pixels tall; two formats of equal height keep the later position.
     */
    private SparseIntArray qualityTracks = new SparseIntArray();
    private NitvAds nitvAds;
    private ImageView epg;
    /**
     * Presenter reused for EPG requests; channelClick creates its own fresh presenter for each
     * stream request.
     */
    ChannelPlayingPresImpl channelPresenter;
    private TextView exo_duration;
    /**
     * Index of the on-air programme for today; after setChannelEpg fills the panel it holds the
     * index of the next programme.
     */
    int onAirPosition;

    /**
     * Finds the programme airing now by turning the clock and each entry's start and end times
     * into HHmmss integers; returns the first entry whose range contains the current time, or 0
     * when none does or the list is empty.
     */
    public static int getpositionofOnAir(List<EpgTokenList> EpgTokenLists) {
        //Checking for on-air.
        int timeonline = Integer.parseInt(new SimpleDateFormat("HHmmss").format(new Date()));
        for (int i = 0; i < EpgTokenLists.size(); i++) {
            EpgTokenList token = EpgTokenLists.get(i);
            // For example, at 14:30:05 the clock gives 143005, and an entry from "14:00:00" to
            // "15:00:00" gives 140000 and 150000, so 140000 <= 143005 <= 150000 selects it. Both
            // ends are inclusive.
            if ((Integer.parseInt(token.getStartTime().replace(":", "")) <= timeonline) && (timeonline <= Integer.parseInt(token.getEndTime().replace(":", "")))) {
                Timber.d("epgs" + EpgTokenLists.get(i).getProgramName());
                return i;
            }
        }
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // Binds every @BindView field to this inflated view; all later lookups and listeners need
        // this to run first.
        View view = inflater.inflate(R.layout.activity_live_channel_playing, parent, false);
        ButterKnife.bind(this, view);

        // FLAG_SECURE stops screenshots and screen recording of the window, and KEEP_SCREEN_ON
        // keeps the display on while the player shows.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This Realm instance serves every EPG and user query in the fragment and is closed in
        // onDestroyView.
        realm = Realm.getDefaultInstance();
        user = RealmRead.findUser(realm);
        fullScreenButton = playerView.findViewById(R.id.fullScreen);
        exo_next = playerView.findViewById(R.id.exo_next);
        exo_prev = playerView.findViewById(R.id.exo_prev);
        tvVideoName = playerView.findViewById(R.id.videoName);
        videoPlayingTime = playerView.findViewById(R.id.video_time_playing);
        tvQuality = playerView.findViewById(R.id.abr);
        upArrow = playerView.findViewById(R.id.up_arrow);
        this.tvLiveOrDvr = view.findViewById(R.id.liveOrDvr);
        epg = view.findViewById(R.id.epg);
        mainApplication = (MainApplication) getActivity().getApplicationContext();
        // Loads the overlay ad and registers for ad callbacks only while no ad image link is known
        // yet.
        if (NettvAdUtil.videoViewAdsImageLink.equals("")) {
            mainApplication.loadNitvVideoViewAd(getActivity(), mainApplication.getNitvOverlayAdCode(), nitvAdVideoViewImgView, 0);
            mainApplication.setOnAdsListener(this);
        }
        // Hides the ad overlay when its close text is tapped; setViewForImageAds later swaps in a
        // listener that also brings the ad back.
        nitvAdCloseTv.setOnClickListener(v -> {
            nitvAdVideoViewRL.setVisibility(View.GONE);
        });
        epgList = new ArrayList<>();
        // Takes the stored home section at index 1 as the channel list that the next and previous
        // buttons step through.
        RealmResults<DatumHome> results = realm.where(DatumHome.class).findAll();
        DatumHome datum = null;
        if (results != null) {
            datum = results.get(1);
        }
        // Runs with the initial empty slug, so it shows the main channel's on-air title until
        // loadData picks the launch channel.
        getOnAirEPG(channelSlug, -1);
        DatumHome finalDatum = datum;
        // Disables itself until the new stream is set up in setExoPlayer or onPlayError re-enables
        // it, so rapid taps do not queue several channel requests.
        exo_next.setOnClickListener(v -> {
            exo_next.setClickable(false);
            // Steps forward and wraps to the first item after the last; e.g. with 5 items at index
            // 4 it goes to 0.
            if (currentIndex < finalDatum.getItems().size() - 1) {
                currentIndex++;
                channelSlug = finalDatum.getItems().get(currentIndex).getSlug() + "";
                channelClick(finalDatum.getItems().get(currentIndex).getTitle(), channelSlug, getActivity(), currentIndex);
            } else {
                currentIndex = 0;
                channelSlug = finalDatum.getItems().get(currentIndex).getSlug() + "";
                channelClick(finalDatum.getItems().get(currentIndex).getTitle(), channelSlug, getActivity(), currentIndex);
            }
        });
        // Mirrors the next button, but stops the current playback first and wraps from index 0 to
        // the last item.
        exo_prev.setOnClickListener(v -> {
            exo_prev.setClickable(false);
            player.stop();
            if (currentIndex > 0) {
                currentIndex--;
                channelSlug = finalDatum.getItems().get(currentIndex).getSlug() + "";
                channelClick(finalDatum.getItems().get(currentIndex).getTitle(), channelSlug, getActivity(), currentIndex);
            } else {
                currentIndex = finalDatum.getItems().size() - 1;
                channelSlug = finalDatum.getItems().get(currentIndex).getSlug() + "";
                channelClick(finalDatum.getItems().get(currentIndex).getTitle(), channelSlug, getActivity(), currentIndex);
            }
        });
        bottomNavigation = getActivity().findViewById(R.id.bottom_navigaion);
        loadData();
        ((MainActivity) getActivity()).setOnBackPressedListener(this);
        // The portrait EPG panel starts hidden, slides in from the end edge, and fades the dim
        // overlay as it moves.
        portraitSlideUp = new SlideUpBuilder(slideView)
                .withListeners(new SlideUp.Listener.Slide() {
                    @Override
                    public void onSlide(float percent) {
                        // Slide percent runs 0 to 100, so alpha goes from 1 at 0 to 0 at 100; at
                        // 40 the dim view sits at 0.6.
                        dim.setAlpha(1 - (percent / 100));
                    }
                })
                .withStartGravity(Gravity.END).withLoggingEnabled(true)
                .withStartState(SlideUp.State.HIDDEN).build();

        landscapeSlideUp = new SlideUpBuilder(epgInLandscapeView)
                .withListeners(new SlideUp.Listener.Slide() {
                    @Override
                    public void onSlide(float percent) {
                        dim.setAlpha(1 - (percent / 100));
                    }
                })
                .withStartGravity(Gravity.END).withLoggingEnabled(true)
                .withStartState(SlideUp.State.HIDDEN).build();
        // Toggles orientation by the current configuration: landscape returns to portrait,
        // anything else goes full screen. The layout change runs first, and the rotation request
        // then triggers onConfigurationChanged.
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    exitFullScreen();
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setmFullScreen();
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        // Only acts while in landscape, where this close button's panel is the one in use.
        landEPGCloseImageView.setOnClickListener(v -> {
            if (ACTIVITY_IN_LANDSCAPE) {
                landscapeSlideUp.hide();
            }
        });
        tvQuality.setClickable(true);
        // The popup is replaced each time tracks change in setQuality, so the try block covers a
        // tap before any menu exists.
        tvQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("tvQualityClicked");
                try {
                    popupMenu.show();
                    upArrow.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        channelPresenter = new ChannelPlayingPresImpl(this);
        // Builds the EPG request URL from the slug that is current at tap time; the reply arrives
        // in setChannelEpg or onEpgError.
        epg.setOnClickListener(v -> {
            channelPresenter.getChannelEpg("https://epg.example/api/channels/" + channelSlug + "/epgs?token=YOUR_EPG_TOKEN");
        });
        // Hides whichever panel matches the current layout, since both share this close control.
        epgCloseImageView.setOnClickListener(v -> {
            if (ACTIVITY_IN_PORTRAIT) {
                portraitSlideUp.hide();
            } else {
                landscapeSlideUp.hide();
            }
        });
        return view;
    }

    /**
     * Shows the "Now Playing" title and time over the player for a channel. A negative pos picks
     * the on-air entry by clock time, and any other value is used as the index. Empty, null or
     * "ntv" slugs use the main list, four named slugs use their own lists, and any other slug
     * leaves an empty entry, which yields "Coming Soon".
     */
    private void getOnAirEPG(String channelSlug, int pos) {
        // Reads only the first stored one-day EPG record; nothing is shown unless its main channel
        // list is non-empty, even when another channel is playing.
        OneDayEPGList epgList = realm.where(OneDayEPGList.class).findFirst();
        EpgTokenList list = new EpgTokenList();
        if (epgList != null && epgList.getNtv() != null && epgList.getNtv().size() > 0) {
            if (channelSlug != null && !channelSlug.equalsIgnoreCase("") && !channelSlug.equalsIgnoreCase("ntv")) {
                if (channelSlug.equalsIgnoreCase("ntv-plus")) {
                    int position = pos < 0 ? getpositionofOnAir(epgList.getNtv_plus()) : pos;
                    if (epgList.getNtv_plus().size() > 0) {
                        list = epgList.getNtv_plus().get(position);
                    }
                } else if (channelSlug.equalsIgnoreCase("ntv-news")) {
                    int position = pos < 0 ? getpositionofOnAir(epgList.getNtvNews()) : pos;
                    if (epgList.getNtvNews().size() > 0) {
                        list = epgList.getNtvNews().get(position);
                    }
                } else if (channelSlug.equalsIgnoreCase("ntv-kohalpur")) {
                    int position = pos < 0 ? getpositionofOnAir(epgList.getNtv_kohalpur()) : pos;
                    if (epgList.getNtv_kohalpur().size() > 0) {
                        list = epgList.getNtv_kohalpur().get(position);
                    }
                } else if (channelSlug.equalsIgnoreCase("ntv-itahari")) {
                    int position = pos < 0 ? getpositionofOnAir(epgList.getNtv_itahari()) : pos;
                    if (epgList.getNtv_itahari().size() > 0) {
                        list = epgList.getNtv_itahari().get(position);
                    }
                }
            } else {
                // The main channel list is indexed without a size check; the outer condition has
                // already made sure it has at least one entry.
                int position = pos < 0 ? getpositionofOnAir(epgList.getNtv()) : pos;
                list = epgList.getNtv().get(position);
            }
        }
        // A null programme name means no list matched, so the else branch hides the time and shows
        // "Coming Soon".
        if (list.getProgramName() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat sdf_ = new SimpleDateFormat("d MMM yyyy ", Locale.ENGLISH);
            Date d = null;
            try {
                d = sdf.parse(list.getStartDate());
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
            // Reformats the entry's yyyy-MM-dd start date as day, short month and year, with a
            // trailing space before the start and end times.
            String date = sdf_.format(d);
            videoPlayingTime.setVisibility(View.VISIBLE);
            tvVideoName.setVisibility(View.VISIBLE);
            videoPlayingTime.setText(date + " " + list.getStartTime() + " " + list.getEndTime());
            tvVideoName.setText("Now Playing- " + list.getProgramName());
        } else {
            videoPlayingTime.setVisibility(View.GONE);
            tvVideoName.setText("Coming Soon");
        }
    }

    /**
     * Shows the programme that was airing at the point the player has seeked to.
     * seekTimeBackMillis is how far behind live the player sits, so the target instant is now
     * minus that amount. Channel lists are chosen by slug exactly as in getOnAirEPG.
     */
    private void getPositionEPG(String slug, double seekTimeBackMillis) {
        OneDayEPGList epgList = realm.where(OneDayEPGList.class).findFirst();
        List<EpgTokenList> lists = new ArrayList<>();
        if (epgList != null && epgList.getNtv() != null && epgList.getNtv().size() > 0) {
            if (slug != null && !slug.equalsIgnoreCase("") && !slug.equalsIgnoreCase("ntv")) {
                if (slug.equalsIgnoreCase("ntv-plus")) {
                    lists = epgList.getNtv_plus();
                } else if (slug.equalsIgnoreCase("ntv-news")) {
                    if (epgList.getNtvNews().size() > 0) {
                        lists = epgList.getNtvNews();
                    }
                } else if (slug.equalsIgnoreCase("ntv-kohalpur")) {
                    if (epgList.getNtv_kohalpur().size() > 0) {
                        lists = epgList.getNtv_kohalpur();
                    }
                } else if (slug.equalsIgnoreCase("ntv-itahari")) {
                    if (epgList.getNtv_itahari().size() > 0) {
                        lists = epgList.getNtv_itahari();
                    }
                }
            } else {
                lists = epgList.getNtv();
            }
        }
        // Each entry's date and start time are joined into one timestamp so programmes that cross
        // midnight compare correctly.
        SimpleDateFormat sdf_ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date mDate = new Date();
        int position = 0;
        // Keeps the highest index whose start falls before the target. With entries in start order
        // this is the one airing then; e.g. seeking 1 hour back at 15:20 gives 14:20, and starts
        // of 13:00, 14:00 and 15:00 select index 1. Entries that fail to parse are skipped.
        for (int i = 0; i < lists.size(); i++) {
            try {
                long mills = sdf_.parse(lists.get(i).getStartDate() + " " + lists.get(i).getStartTime()).getTime();
                Timber.d("milliseconds %s", mills);
                Timber.d("seekbarchanged %s", mDate.getTime() - seekTimeBackMillis);
                if (mDate.getTime() - seekTimeBackMillis > mills) {
                    position = i;
                }
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
        }
        // When the list is empty, or nothing starts before the target, index 0 is used if the list
        // has entries, otherwise "EPG Not Available" is shown.
        if (!lists.isEmpty() && lists.get(position).getProgramName() != null) {
            Timber.d("progranamename" + lists.get(position).getProgramName());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat sdf_s = new SimpleDateFormat("d MMM yyyy ", Locale.ENGLISH);
            Date d = null;
            try {
                d = sdf.parse(lists.get(position).getStartDate());
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
            String date = sdf_s.format(d);
            videoPlayingTime.setVisibility(View.VISIBLE);
            tvVideoName.setVisibility(View.VISIBLE);
            videoPlayingTime.setText(date + " " + lists.get(position).getStartTime() + " " + lists.get(position).getEndTime());
            tvVideoName.setText("Now Playing- " + lists.get(position).getProgramName());
        } else {
            videoPlayingTime.setVisibility(View.GONE);
            tvVideoName.setText("EPG Not Available");
        }
    }

    /**
     * Reads the launch extras from the host activity's intent, then sets up the tab pager and
     * starts the first channel. The finally block makes the pager and first playback happen even
     * when the extras are missing and the read throws.
     */
    private void loadData() {
        List<ItemHome> chennelInclude = new ArrayList<>();
        String channelName = "";
        try {
            channelSlug = getActivity().getIntent().getExtras().getString("slug");
            livePosition = getActivity().getIntent().getExtras().getInt("positionLive", 0);
            channelName = getActivity().getIntent().getExtras().getString("channelName");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The channel list passed here is empty; the adapter forwards it to each tab as its
            // channel data.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), chennelInclude, currentIndex, channelSlug, livePosition);
            viewPager.setAdapter(adapter);
            // Swiping is off, so tabs change only through the TabLayout.
            viewPager.setPagingEnabled(false);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.setupWithViewPager(viewPager);
            // A launch slug plays that channel under its name, or "NTV" when the name is empty;
            // with no slug the main "ntv" channel plays.
            if (channelSlug != null && !channelSlug.equalsIgnoreCase("")) {
                channelClick(channelName, channelSlug, getActivity(), livePosition);
                // channelClick has already stored the same index, so this line leaves currentIndex
                // unchanged.
                currentIndex = livePosition;
                toolbarTitle.setText(channelName);
                if (channelName.equalsIgnoreCase("")) {
                    toolbarTitle.setText("NTV");
                }
            } else {
                channelSlug = "ntv";
                channelClick("NTV", channelSlug, getActivity(), livePosition);
            }
        }
    }

    /**
     * Reapplies the layout for the current orientation on return, since the system UI flags may
     * have been reset while the fragment was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setmFullScreen();
            setActivityToFullScreen();
        } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullScreen();
            exitActivityFromFullScreen();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
    }

    //EPG Fragment handlings as EPG Selector List View Selected.
    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Registers this fragment with each child ChannelListFragment so its EPG selector reaches
        // epgSelected here.
        if (childFragment instanceof ChannelListFragment) {
            ChannelListFragment channelListFragment = (ChannelListFragment) childFragment;
            channelListFragment.setOnEpgSelectorListener(this);
        }
    }

    /**
     * Seeks the stream back to the start of the given EPG entry by working out how many
     * milliseconds ago it began; position is that entry's index, used afterwards to update the
     * title.
     */
    public void dvrSeekBackMillis(EpgTokenList tokenList, int position) {
        SimpleDateFormat sdf_ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date d = null;
        try {
            d = sdf_.parse(tokenList.getStartDate() + " " + tokenList.getStartTime());
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        // A parse failure leaves d null, so this line relies on the entry's date and time being in
        // the yyyy-MM-dd HH:mm:ss form.
        long mill = d.getTime();
        Timber.d("mill %s", mill);
        long millisecondsFromNow = new Date().getTime() - mill;
        Timber.d("millisecondsFromNow %s", millisecondsFromNow);
        getSeekTime(millisecondsFromNow, position);
    }

    /**
     * Converts "milliseconds since the programme started" into a position inside the player's
     * seekable window, which ends at the live edge.
     */
    private void getSeekTime(long millisecondsFromNow, int position) {
        if (player != null) {
            // A negative duration means the player has no timeline length yet, so the user is
            // asked to wait instead of seeking.
            if (player.getDuration() < 0) {
                Snackbar.make(getActivity().findViewById(android.R.id.content), "Player not ready yet!! Please wait.", Snackbar.LENGTH_SHORT).show();
                return;
            }
            // Only programmes that began inside the window qualify: with a 2-hour window
            // (7,200,000 ms), a start 30 minutes ago seeks to 5,400,000. A start 3 hours ago, or a
            // future start giving a negative value, shows "DVR Not Available".
            if (millisecondsFromNow < player.getDuration() && millisecondsFromNow >= 0) {
                // The title is set from the chosen EPG index rather than the clock, so the
                // selected programme shows at once.
                player.seekTo(player.getDuration() - millisecondsFromNow);
                getOnAirEPG(channelSlug, position);
            } else {
                Snackbar.make(getActivity().findViewById(android.R.id.content),
                        "DVR Not Available.", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * Restores the portrait layout: chrome visible again, player shortened to a fraction of screen
     * height, and its container pushed below the toolbar.
     */
    private void exitFullScreen() {
        // On Android P and later the no-limits layout flag is cleared so the window stops drawing
        // under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        toolbarLive.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        fullScreenButton.setImageResource(R.drawable.minimize);
        tabLayout.setVisibility(View.VISIBLE);
        // Marks this fragment as not visible to the user through the Fragment visibility hint.
        setUserVisibleHint(false);
        bottomNavigation.setVisibility(View.VISIBLE);
        fullScreenButton.setImageResource(R.drawable.maximize);
        ACTIVITY_IN_PORTRAIT = true;
        ACTIVITY_IN_LANDSCAPE = false;
        float scale = getResources().getDisplayMetrics().density;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The player takes about a third of the screen height; e.g. 1920 pixels divided by 3.15
        // gives 609 pixels.
        int height = (int) (metrics.heightPixels / 3.15);
        Timber.e("onconfigurationchanged potrait");
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        playerView.setLayoutParams(params1);
        // Converts 50 dp to pixels with rounding; at density 3.0 this is 150 pixels of top margin.
        int pixels = (int) (50 * scale + 0.5f);
        params2.setMargins(0, pixels, 0, 0);
        mVideoViewRelativeLayout.setLayoutParams(params2);
        exitActivityFromFullScreen();
    }

    /**
     * Undoes the fullscreen request: from KitKat on it resets the system UI flags, below that it
     * clears the window fullscreen flag.
     */
    private void exitActivityFromFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Switches to the landscape layout: player and container fill the screen height, the system
     * bars hide, and the pager, tabs, toolbar and bottom navigation disappear. The final icon set
     * is "minimize", which replaces the one set a few lines earlier.
     */
    public void setmFullScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // One params object is shared by the container and the player, so both take the full
        // screen height and align to the bottom.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, metrics.heightPixels);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mVideoViewRelativeLayout.setLayoutParams(params);
        playerView.setLayoutParams(params);
        setActivityToFullScreen();
        viewPager.setVisibility(View.GONE);
        toolbarLive.setVisibility(View.GONE);
        fullScreenButton.setImageResource(R.drawable.maximize);
        tabLayout.setVisibility(View.GONE);
        bottomNavigation.setVisibility(View.GONE);
        ACTIVITY_IN_PORTRAIT = false;
        ACTIVITY_IN_LANDSCAPE = true;
        fullScreenButton.setImageResource(R.drawable.minimize);
    }

    /**
     * Hides the status and navigation bars; from KitKat on, the immersive sticky flags keep them
     * hidden after a swipe briefly reveals them.
     */
    public void setActivityToFullScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //for higher api versions.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Replaces any current player with a new one for the given stream URL. The track selector,
     * HTTP data source and media source are built in dependency order, and the listener attached
     * here drives the quality menu, the LIVE/DVR label and the EPG title.
     */
    private void setExoPlayer(final Activity activity, final String streamUrl) {
        // Releasing first frees the decoders and network of the previous channel before a second
        // player is created.
        if (player != null) player.release();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupMenu = new PopupMenu(getContext(), tvQuality, Gravity.TOP);
        }
        prorgressExoplayer.setVisibility(View.GONE);
        TrackSelection.Factory VideoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // Adaptive selection lets the player switch video quality by bandwidth until the user
        // picks a fixed quality.
        trackSelector = new DefaultTrackSelector(VideoTrackSelectionFactory);
        DefaultRenderersFactory factory = new DefaultRenderersFactory(getActivity());
        player = ExoPlayerFactory.newSimpleInstance(getActivity(), factory, trackSelector);
        playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);
        playerView.setPlayer(player);
        String useragent = com.google.android.exoplayer2.util.Util.getUserAgent(activity, Util.getUserAgent(activity, getResources().getString(R.string.app_name)));
        // The final true lets HTTP redirects cross between http and https; the default connect and
        // read timeouts are used.
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(useragent, null, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);
        // Must be assigned before buildMediaSource runs, because every media source factory reads
        // this field.
        dataSourceFactory = new DefaultDataSourceFactory(getActivity(), null, httpDataSourceFactory);
        if (streamUrl != null) {
            MediaSource audioSource = buildMediaSource(Uri.parse(streamUrl));
            player.prepare(audioSource);
            player.setPlayWhenReady(true);
            // A newly prepared stream starts at the live edge, so the label shows LIVE until a
            // seek changes it.
            tvLiveOrDvr.setText("LIVE");
            // Re-enables the channel buttons that the next/previous handlers disabled while
            // switching.
            exo_prev.setClickable(true);
            exo_next.setClickable(true);
            // The listener is attached to each new player; the old one goes with the released
            // player.
            player.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    // New track groups mean a new set of qualities, so the popup menu is rebuilt.
                    setQuality();
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // States are handled only while the player wants to play; if the fragment
                    // tagged "LiveChannelPlayingFragment" is missing or hidden, playback is paused
                    // instead.
                    if (playWhenReady == true) {
                        Fragment newFragment = getFragmentManager().findFragmentByTag("LiveChannelPlayingFragment");
                        if (newFragment == null || !newFragment.isVisible()) {
                            player.setPlayWhenReady(false);
                        }
                        // Screen-on is kept for buffering, ready and ended and dropped only when
                        // idle; the state is copied into the static STATE.
                        switch (playbackState) {
                            case Player.STATE_BUFFERING:
                                STATE = Player.STATE_BUFFERING;
                                playerView.setKeepScreenOn(true);
                                break;
                            case Player.STATE_ENDED:
                                playerView.setKeepScreenOn(true);
                                STATE = Player.STATE_ENDED;
                                break;
                            case Player.STATE_IDLE:
                                STATE = Player.STATE_IDLE;
                                playerView.setKeepScreenOn(false);
                                break;
                            case Player.STATE_READY:
                                playerView.setKeepScreenOn(true);
                                setLiveDVR();
                                Timber.d("buffered_time" + player.isCurrentWindowDynamic());
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                }

                @Override
                public void onSeekProcessed() {
                    // Duration minus current position is how far behind live the player is; e.g.
                    // duration 7,200,000 and position 5,400,000 give 1,800,000 ms, and the guide
                    // entry airing 30 minutes ago is shown.
                    getPositionEPG(channelSlug, player.getDuration() - player.getCurrentPosition());
                    String tvdvrliveStatus = null;
                    // Behind the end of the window means DVR, exactly at the end means LIVE, and a
                    // position past the duration leaves the label text null.
                    if (player.getCurrentPosition() < player.getDuration()) {
                        tvdvrliveStatus = "DVR";
                    } else if (player.getCurrentPosition() == player.getDuration()) {
                        tvdvrliveStatus = "LIVE";
                    }
                    tvLiveOrDvr.setText(tvdvrliveStatus);
                    setLiveDVR();
                }
            });
        }
    }

    /**
     * Compares the playback position with the duration and writes only a debug log line for the
     * DVR or LIVE case; no view or player state changes.
     */
    private void setLiveDVR() {
        if (player.getCurrentPosition() < player.getDuration()) {
            Timber.d("defaultTimbeBarDVR");

        } else if (player.getCurrentPosition() >= player.getDuration()) {
            Timber.d("defaultTimbeBarLIVE");
        }
    }

    /**
     * The fragment handles its own rotation, so the layout is switched here instead of the view
     * being recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Timber.d("onconfigurationchanged");
        // Both EPG panels are hidden first, since each is sized for one orientation.
        if (portraitSlideUp.isVisible()) {
            portraitSlideUp.hide();
        }
        if (landscapeSlideUp.isVisible()) {
            landscapeSlideUp.hide();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setmFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullScreen();
        }
    }

    /**
     * Chooses the ExoPlayer source class from the URI's inferred type: DASH, SmoothStreaming, HLS,
     * or a plain extractor for anything else.
     */
    private MediaSource buildMediaSource(Uri uri) {
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            // If building the extractor source throws, control falls through into default and an
            // IllegalStateException is raised.
            case C.TYPE_OTHER:
                try {
                    return new ExtractorMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(uri);
                } catch (Exception e) {

                }
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }


    }

    /**
     * Rebuilds the quality popup from the player's current track mapping: "Auto" with id 0, then
     * one "<height>p" item per video format with ids from 1. It also sets the click handler that
     * applies the chosen quality to the track selector.
     */
    private void setQuality() {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A fresh menu per call keeps items from earlier streams out of the new one.
            popupMenu = new PopupMenu(getContext(), tvQuality, Gravity.TOP);
        }
        setPopUpMenu();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only an item titled "Auto" keeps adaptive selection; any other title pins a
                // fixed track.
                isAdaptive = item.getTitle().toString().equals("Auto") ? true : false;
                item.setChecked(true);
                if (isAdaptive) {
                    tvQuality.setText("Auto");
                    DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.buildUponParameters();
                    // Clearing all overrides hands track choice back to the adaptive selection.
                    parametersBuilder.clearSelectionOverrides();
                    trackSelector.setParameters(parametersBuilder);

                } else {
                    videoQualityType = item.getTitle().toString();
                    tvQuality.setText(videoQualityType);
                    // Removes the "p" so the title matches a stored height, e.g. "720p" becomes
                    // "720", and the loop finds the value 720 in tracksList.
                    String quality = videoQualityType.replace("p", "");
                    for (int value : tracksList) {
                        if (quality.equals(String.valueOf(value))) {
                            // Looks up the track position for that height in the video group.
                            trackIndex = qualityTracks.get(value);
                            // Both entries of the track array hold the same index, so the override
                            // names a single track.
                            int[] tracks = new int[2];
                            tracks[0] = tracks[1] = trackIndex;

                            // The override, keyed by the video renderer index and the saved track
                            // groups, replaces adaptive selection for that renderer; the renderer
                            // is also re-enabled.
                            DefaultTrackSelector.SelectionOverride selectionOverride = new DefaultTrackSelector.SelectionOverride(videoRenderIndex, tracks);
                            DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.buildUponParameters();
                            parametersBuilder.setRendererDisabled(videoRenderIndex, false);
                            parametersBuilder.setSelectionOverride(videoRenderIndex, trackedGroups, selectionOverride);
                            trackSelector.setParameters(parametersBuilder);
                        }
                    }
                }
                // Returning false reports the click as not consumed to the PopupMenu.
                return false;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                upArrow.setVisibility(View.GONE);
            }
        });

        Menu menu = popupMenu.getMenu();

        // Menu items are added only when the selector has mapped tracks; otherwise the menu stays
        // empty.
        if (mappedTrackInfo != null) {
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                if (trackGroups.length != 0) {
                    // Only the video renderer adds items; audio and text renderers are skipped.
                    int rendererType = player.getRendererType(i);
                    switch (rendererType) {
                        case C.TRACK_TYPE_VIDEO:
                            trackedGroups = trackGroups;
                            videoRenderIndex = i;
                            // The group is read at position i, the same index as the video
                            // renderer, and tracksList is sized to that group's format count.
                            tracksList = new int[trackedGroups.get(i).length];
                            menu.add(0, 0, 0, "Auto");
                            for (int groupIndex = 0; groupIndex < trackedGroups.get(i).length; ) {
                                final Format format = trackedGroups.get(i).getFormat(groupIndex);
                                Log.e(TAG, format + "");
                                tracksList[groupIndex] = format.height;
                                qualityTracks.put(format.height, groupIndex);
                                // The menu id and order are the format position plus one, leaving
                                // 0 for "Auto"; e.g. the first format, 360 pixels tall, becomes
                                // item 1 "360p".
                                groupIndex = groupIndex + 1;
                                menu.add(0, groupIndex, groupIndex, format.height + "p");
                            }
                            break;
                    }
                }

                // Single-choice checking makes the menu show one selected item, which follows the
                // current mode.
                menu.setGroupCheckable(0, true, true);
                // In fixed mode, each format item whose title is contained in the remembered
                // quality text is checked.
                if (isAdaptive) {
                    if (menu.findItem(0) != null) {
                        menu.findItem(0).setChecked(true);
                    }
                } else {
                    for (int index = 0; index < tracksList.length; index++) {
                        if (videoQualityType.contains(menu.findItem(index + 1).getTitle().toString())) {
                            menu.findItem(index + 1).setChecked(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays a new URL on the existing player without rebuilding it; setExoPlayer must have run
     * first so player and dataSourceFactory exist.
     */
    public void playVideo(String url) {
        MediaSource audioSource = buildMediaSource(Uri.parse(url));
        player.prepare(audioSource);
        player.setPlayWhenReady(true);
    }

    /**
     * Pauses without releasing, so returning to the fragment can resume the same player.
     */
    @Override
    public void onStop() {
        super.onStop();
        Timber.d("onStop");
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Pauses as well, since the player listener does not stop playback on its own when the
     * fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Forces portrait for the next screen, frees the player, and closes the Realm instance opened
     * in onCreateView; nothing in this fragment may query Realm afterwards.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (player != null) {
            player.release();
            player = null;
        }
        realm.close();
        Timber.d("onDestroyView");
    }

    /**
     * Error callback from the presenter: drops the cached EPG list and tells the user the channel
     * has no guide.
     */
    @Override
    public void onError(String s) {
        epgList.clear();
        Snackbar.make(getActivity().findViewById(android.R.id.content), "EPG not available for this channel.", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Switches to a channel: stores its slug and index, updates the title and on-air text, counts
     * the switch for the ad, requests the stream with the user's bearer token, and pauses the
     * current player while the new stream is fetched.
     */
    @Override
    public void channelClick(String channelName, String channelSlug, Activity activity, int index) {
        this.channelSlug = channelSlug;
        // Uses the clock to pick the on-air programme for the new channel.
        getOnAirEPG(channelSlug, -1);
        toolbarTitle.setText(channelName);
        this.currentIndex = index;
        // E.g. the fifth switch brings the ad overlay back and resets the count, so the next
        // trigger is five switches later.
        skipCount++;
        if (skipCount >= 5) {
            nitvAdVideoViewRL.setVisibility(View.VISIBLE);
            skipCount = 0;
        }
        new ChannelPlayingPresImpl(this).getChannelPlaying("Bearer " + user.getToken(), 0, "channel", channelSlug);
        // On the first call no player exists yet, and the exception from the pause is caught and
        // logged.
        try {
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Presenter callback with the stream details; the link becomes a new player.
     */
    @Override
    public void setChannelPlaying(Streaming streaming) {
        setExoPlayer(getActivity(), streaming.getLink());
    }

    /**
     * Fills the EPG panels from the full guide response. Days are keyed by their lowercase English
     * weekday, today's list supplies the on-air index, and the portrait day list, programme list,
     * landscape day selector and "On Air / Up Next" labels are all set from it. A failure at any
     * step is caught, leaving later views as they were.
     */
    @Override
    public void setChannelEpg(List<Epg> epgList) {
        // The panel is shown before the data is set, so a failure later still leaves an open
        // panel.
        if (ACTIVITY_IN_PORTRAIT) {
            portraitSlideUp.show();
        } else {
            landscapeSlideUp.show();
        }
        this.epgList.clear();
        this.epgList = epgList;
        epgKey = new ArrayList<>();
        epgHash = new HashMap<>();
        if (this.epgList.size() != 0) {
            try {
                for (Epg item : this.epgList) {
                    Date dt = null;
                    try {
                        // A date that fails to parse leaves dt null, and formatting it throws into
                        // the outer catch, ending the whole fill.
                        dt = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(item.getDate());
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat sf = new SimpleDateFormat("EE", Locale.ENGLISH);
                    String Key = sf.format(dt).toLowerCase();
                    epgKey.add(Key);
                    // Duplicate weekdays add a second key to epgKey but keep only the later list
                    // in epgHash.
                    epgHash.put(Key, item.getEpgTokenList());
                }

                //Loading current day
                Date date = Calendar.getInstance().getTime();
                // Today's weekday in the same lowercase English form, so it matches the keys built
                // above.
                SimpleDateFormat today_ = new SimpleDateFormat("EE", Locale.ENGLISH);
                String today = today_.format(date).toLowerCase();

                // Nothing beyond the opened panel is filled when the guide has no entry for
                // today's weekday.
                if (epgKey.contains(today)) {
                    int defaultPosition = 0;
                    // Keeps the last index whose key is today, which the day adapter marks as
                    // selected.
                    for (int i = 0; i < epgList.size(); i++) {
                        if (epgKey.get(i).equals(today)) {
                            defaultPosition = i;
                        }
                    }
                    SimpleDateFormat sf_ = new SimpleDateFormat("EE", Locale.ENGLISH);
                    String todayKey = sf_.format(date.getTime()).toLowerCase();
                    List<EpgTokenList> defaultEPGTokenList = epgHash.get(todayKey);
                    // Today's on-air index, from the current clock time, drives the highlighted
                    // row in both the portrait and landscape lists.
                    onAirPosition = getpositionofOnAir(defaultEPGTokenList);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    LinearLayoutManager rvlayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recyclerViewDays.setLayoutManager(layoutManager);
                    recyclerViewEpg.setLayoutManager(rvlayoutManager);
                    EpgDaysRecyclerViewAdapter adapter = new EpgDaysRecyclerViewAdapter(getActivity(), epgHash, epgKey, recyclerViewEpg, defaultPosition, onAirPosition);
                    recyclerViewDays.setAdapter(adapter);
                    EpgDvrRecyclerViewAdapter rvAdapter = new EpgDvrRecyclerViewAdapter(getActivity(), epgHash, today, onAirPosition);
                    recyclerViewEpg.setAdapter(rvAdapter);
                    Timber.d("onAirposition" + onAirPosition);
                    android.os.Handler handler = new android.os.Handler();
                    // The scroll is delayed 100 ms so the list has laid out its rows; by then
                    // onAirPosition has been advanced below, so the target, onAirPosition - 1, is
                    // the on-air row itself.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerViewEpg.getLayoutManager().smoothScrollToPosition(recyclerViewEpg, new RecyclerView.State(), onAirPosition - 1);
                        }
                    }, 100);
                    recyclerViewEpg.setSelected(true);
                    rvAdapter.notifyDataSetChanged();
                    //EPG Days Listview for Landscape.
                    lvDays.setAdapter(new EpgLandDaysListAdapter(getActivity(), R.layout.simple_list, epgKey));
                    //EPG RecyclerView for Landscape.
                    LinearLayoutManager rvEpgLandLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    rvEpgGuide.setLayoutManager(rvEpgLandLayoutManager);
                    // The landscape guide starts on today's list.
                    rvEpgGuide.setAdapter(new EpgLandRecyclerViewAdapter(getActivity(), epgHash, todayKey, onAirPosition));
                    bListEpgDaysSelector.setText(todayKey);
                    // Tapping the day selector toggles the landscape day list between visible and
                    // invisible and flips the arrow icon.
                    llEpgSelector.setOnClickListener(v -> {
                        if (lvDays.getVisibility() == View.INVISIBLE) {
                            lvDays.setVisibility(View.VISIBLE);
                            epgUpDownArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.arrow_down));
                        } else {
                            lvDays.setVisibility(View.INVISIBLE);
                            epgUpDownArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.up_arrow));
                        }
                    });
                    // Picking a day shows its name, toggles the list, and reloads the landscape
                    // guide with that day's programmes.
                    lvDays.setOnItemClickListener((parent, view, position, id) -> {
                        bListEpgDaysSelector.setText(epgKey.get(position));
                        if (lvDays.getVisibility() == View.INVISIBLE) {
                            lvDays.setVisibility(View.VISIBLE);
                            epgUpDownArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.arrow_down));
                        } else {
                            lvDays.setVisibility(View.INVISIBLE);
                            epgUpDownArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.up_arrow));
                        }
                        rvEpgGuide.setAdapter(new EpgLandRecyclerViewAdapter(getActivity(), epgHash, epgKey.get(position), onAirPosition));
                    });

                    //Setting OnAir Now and Up Next in Protrait.
                    String sTOnair = defaultEPGTokenList.get(onAirPosition).getStartTime();
                    // Times are stored as HH:mm:ss; only the hour and minute parts are shown, e.g.
                    // "14:00:00" and "15:30:00" give "14:00 - 15:30".
                    String[] oTOnairArray = sTOnair.split(":");
                    String sTOnairEnd = defaultEPGTokenList.get(onAirPosition).getEndTime();
                    String[] oTOnairArrayEnd = sTOnairEnd.split(":");
                    tvOnAirTime.setText(oTOnairArray[0] + ":" + oTOnairArray[1] + " - " + oTOnairArrayEnd[0] + ":" + oTOnairArrayEnd[1]);
                    tvOnAirName.setText(defaultEPGTokenList.get(onAirPosition).getProgramName());
                    // Moves to the next programme; when the on-air entry was the last of the day,
                    // both "Up Next" labels show "-".
                    if ((++onAirPosition) >= defaultEPGTokenList.size()) {
                        tvUpNextTime.setText("-");
                        tvUpNextName.setText("-");
                    } else {
                        String sTUpNext = defaultEPGTokenList.get(onAirPosition).getStartTime();
                        String[] oTUpNextArray = sTUpNext.split(":");
                        String sTUpNextEnd = defaultEPGTokenList.get(onAirPosition).getEndTime();
                        String[] oTUpNextArrayEnd = sTUpNextEnd.split(":");
                        tvUpNextTime.setText(oTUpNextArray[0] + ":" + oTUpNextArray[1] + " - " + oTUpNextArrayEnd[0] + ":" + oTUpNextArrayEnd[1]);
                        tvUpNextName.setText(defaultEPGTokenList.get(onAirPosition).getProgramName());
                    }
                }
            } catch (Exception e) {
                // Any failure while filling the panels stops here after logging; already-set views
                // keep their values.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setOneDayEpg(OneDayEPGList body) {
    }

    /**
     * Re-enables the channel buttons disabled by next/previous, so the user can try another
     * channel after a failed stream.
     */
    @Override
    public void onPlayError(String message) {
        exo_next.setClickable(true);
        exo_prev.setClickable(true);
    }

    /**
     * Guide request failure: clears the cached guide, closes any open panel, and shows a longer
     * message.
     */
    @Override
    public void onEpgError(String s) {
        epgList.clear();
        if (portraitSlideUp.isVisible()) {
            portraitSlideUp.hide();
        }
        if (landscapeSlideUp.isVisible()) {
            landscapeSlideUp.hide();
        }
        Snackbar.make(getActivity().findViewById(android.R.id.content), "EPG not available for this channel.", Snackbar.LENGTH_LONG).show();
    }

    /**
     * In landscape, a back press closes the landscape guide and returns to portrait and returns
     * false; in portrait it pauses playback and returns true. MainActivity acts on the returned
     * value.
     */
    @Override
    public boolean onBackPressed() {
        if (ACTIVITY_IN_LANDSCAPE) {
            if (landscapeSlideUp.isVisible()) {
                landscapeSlideUp.hide();
            }
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            exitFullScreen();
            return false;
        } else {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            return true;
        }
    }

    @Override
    public void setChannels(DatumHome home) {
    }

    @Override
    public void setBanners(HomeData body) {

    }

    @Override
    public void setChannelList(List<ChannelsData> channelHashMap) {

    }

    @Override
    public void setChannelFeatured(ChannelFeatured channelFeatured) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void epgSelected() {
        // Same request as the EPG icon, triggered from a child channel list's selector.
        channelPresenter.getChannelEpg("https://epg.example/api/channels/" + channelSlug + "/epgs?token=YOUR_EPG_TOKEN");
    }

    /**
     * Has no body, so setQuality goes on with the freshly created PopupMenu.
     */
    private void setPopUpMenu() {
    }

    /**
     * Keeps the delivered ad and shows it only if no ad image has been shown yet.
     */
    @Override
    public void onAdsSucess(NitvAds nitvAds, int loadAdsPos) {
        this.nitvAds = nitvAds;
        if (!isAdShown) {
            setViewForImageAds();
        }
    }


    @Override
    public void onAdsFailure() {
    }

    @Override
    public void onGridAdsSucess(NitvAds nitvAds, int loadAdsPos) {
        // Grid ads are stored in the static MainApplication field for other screens to use.
        MainApplication.nitvGridAds = nitvAds;
    }

    @Override
    public void onGridLargeAdsSucess(NitvAds nitvGridLargeAds, int loadAdsPos) {

    }

    @Override
    public void onAdsSucess() {
    }

    /**
     * Loads the ad image with Picasso and reveals the overlay only after the image loads; a failed
     * load leaves the overlay as it was. It also replaces the close handler.
     */
    private void setViewForImageAds() {
        Picasso.get().load(nitvAds.getAd()).into(nitvAdVideoViewImgView, new Callback() {
            @Override
            public void onSuccess() {
                isAdShown = true;
                nitvAdVideoViewRL.setVisibility(View.VISIBLE);
                nitvAdVideoViewImgView.setVisibility(View.VISIBLE);
                Timber.d("user premium" + user.getPremium());
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // Closing hides the overlay and schedules it to return after 900000 ms, that is 15
        // minutes; each close schedules its own return.
        nitvAdCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nitvAdVideoViewRL.setVisibility(View.GONE);
                final Handler handler = new Handler();
                handler.postDelayed(() -> {
                    nitvAdVideoViewRL.setVisibility(View.VISIBLE);
                    nitvAdVideoViewImgView.setVisibility(View.VISIBLE);
                }, 900000);
            }
        });
    }

    /**
     * Supplies two tabs, "Live Channel" and "Live Event", each a new ChannelListFragment that gets
     * the channel list, its tab position, the slug and the live position in its arguments.
     */
    public static class ViewPagerAdapter extends FragmentStatePagerAdapter {
        String[] titles = new String[]{"Live Channel", "Live Event"};
        int startIndex;
        List<ItemHome> channelItems;
        String slug;
        int livePosition;

        public ViewPagerAdapter(FragmentManager fm, List<ItemHome> chennelItems, int currentIndex, String slug, int livePosition) {
            super(fm);
            this.startIndex = currentIndex;
            this.channelItems = chennelItems;
            this.slug = slug;
            this.livePosition = livePosition;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Timber.e("ChannelPlayingActivity ChannelInclude Viewpager Position: %s", position);
            Fragment frag = new ChannelListFragment();
            Bundle bundle = new Bundle();
            // The list is cast to ArrayList to go into the Bundle; loadData passes an ArrayList,
            // and the items must be Parcelable.
            bundle.putParcelableArrayList("channelsObjectData", (ArrayList<? extends Parcelable>) channelItems);
            bundle.putInt("tabPos", position);
            bundle.putString("slug", slug);
            bundle.putInt("positionLive", livePosition);
            frag.setArguments(bundle);
            return frag;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every page as changed and rebuild it when the
            // adapter is notified.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Fixed at two to match the titles array; getPageTitle indexes that array directly.
         */
        @Override
        public int getCount() {
            return 2;
        }
    }
}
