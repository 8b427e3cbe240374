/*
 * Plays a TV show video, season or playlist with ExoPlayer, and shows its details, episode strips
 * and a video ad around the player. onCreate reads the intent, and playVideo picks one of two
 * entry modes: a "title" extra with separate id, logo and background extras, or a "tvshow" parcel
 * with "type", "cate" and "position" extras. Each mode starts either a home lookup, which leads to
 * a season request, or a playlist request through the shared TVShowViewModel, and these fill
 * episodeList while uiDataInflation binds the details and listeners. fetchStreamingLink asks for a
 * playable URL and initializePlayer prepares it. The player listener, swipes, buttons and adapter
 * callbacks then move position through episodeList, while setmFullScreen and exitFullScreen switch
 * the layout and keep ACTIVITY_IN_LANDSCAPE in step.
 */
package com.dordevex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;
import com.newitventure.nitvadnetwork.nitvad.NettvAdUtil;
import com.newitventure.nitvadnetwork.nitvad.NitvAds;
import com.newitventure.nitvadnetwork.nitvad.OnAdStatusListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dordevex.adapter.GenreListAdapter;
import com.dordevex.adapter.LandscapeTVShowHorizontalAdapter;
import com.dordevex.adapter.PlayerTvShowRecyclerAdapter;
import com.dordevex.adapter.SimilarTVShowHorizontalAdapter;
import com.dordevex.entity.TvShowsHome;
import com.dordevex.entity.Tvshow;
import com.dordevex.entity.playable.Playable;
import com.dordevex.entity.playlist.PlaylistMainData;
import com.dordevex.entity.season.SeasonDatum;
import com.dordevex.entity.season.SeasonMainData;
import com.dordevex.entity.season.Video;
import com.dordevex.tvshowlisting.TVShowViewModel;
import com.dordevex.utils.NetworkUtil;
import com.dordevex.utils.OnSwipeTouchListener;
import com.dordevex.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Implements the season adapter's callback, so tapping an episode in seasonRecycler reaches
 * playlistVideoClicked.
 */
public class TvShowPlayingActivity extends AppCompatActivity implements PlayerTvShowRecyclerAdapter.TvshowPlaylistInterface {

    PlayerView playerView;
    /**
     * initializePlayer creates this only when needed and releasePlayer sets it back to null, so a
     * null value means the next fetched URL builds a fresh player with a fresh listener.
     */
    ExoPlayer player;

    ImageView coverArtBackground;
    ImageView tvshowImage;
    ImageView coverArtView;
    ImageView fullscreenIcon;
    LinearLayout errorLayout;
    private ImageView errorReloadView;
    TextView errorText;
    /**
     * True while the fullscreen layout from setmFullScreen is applied; onBackPressed reads it to
     * leave fullscreen instead of finishing, and the player listener reads it before hiding the
     * landscape strip.
     */
    private boolean ACTIVITY_IN_LANDSCAPE = false;
    private boolean ACTIVITY_IN_PORTRAIT = true;
    TextView genreText;
    TextView nameText;
    TextView durationText;
    TextView synopsisText;
    TextView videoNameText;
    ProgressBar progressBar;
    ProgressBar moreProgressBar;
    RecyclerView landscapeRecycler;
    RecyclerView genreRecycler;
    RecyclerView similarRecycler;
    RecyclerView seasonRecycler;
    RelativeLayout similarLayout;
    RelativeLayout videoLayout;
    RelativeLayout detailsLayout;
    RelativeLayout mainControllerLayout;
    ImageButton nextButton;
    ImageButton prevButton;


    /**
     * Rebuilt on each successful season or playlist response, and registered with this activity as
     * its click callback.
     */
    PlayerTvShowRecyclerAdapter playlistAdapter;
    /**
     * Replaced on every buildMediaSource call, so each prepared URL gets its own factory.
     */
    DataSource.Factory dataSourceFactory;

    ImageView playCircle;

    /**
     * The show or episode whose details are displayed. Its logo must be non-null whenever
     * uiDataInflation or populaterSingleData runs, because both call equalsIgnoreCase on it.
     */
    Tvshow currentTvShow;
    /**
     * Suggestions from the intent, shown in the similar strip. uiDataInflation shuffles this list
     * in place, and a tap on the landscape strip points it at episodeList.
     */
    List<Tvshow> dataList;
    /**
     * Ordered episodes that position indexes. Swipes, the next and previous buttons and the
     * end-of-video advance all read it, and season responses, playlist responses and adapter
     * callbacks replace it.
     */
    List<Tvshow> episodeList;
    List<SeasonDatum> seasonDatas;

    /**
     * Label from the "cate" extra, shown in genreText; it stays null in the title entry mode.
     */
    String category;
    /**
     * The code compares this with "single", "season" and "playlist" to choose which strips are
     * shown and whether the end of a video advances to the next episode.
     */
    String type;
    /**
     * Index into episodeList of the episode being played. The move methods undo any step that
     * would leave the range 0 to size - 1.
     */
    int position = 0;

     /**
      * Id that the play button fetches. It is set from the home data or from the first playlist
      * video, and it stays 0 until one of those responses arrives.
      */
     int currentVideoId =  0;

    /**
     * Assigned in uiDataInflation. fetchStreamingLink and the season and playlist loaders use this
     * field, so uiDataInflation must run before any of them. ViewModelProviders scopes the
     * instance to this activity, so it is the same object as the locals in playVideo.
     */
    TVShowViewModel viewModel;
    private boolean slidingDown = false;
    private boolean slidingUp = false;

    /**
     * Set by a double tap on the matching side and cleared by a single tap. While either flag is
     * set, the delayed single-tap toggle is skipped, and so is showing the controller when
     * playback becomes ready.
     */
    private boolean DOUBLE_TAP_ENABLE_RIGHT = false;
    private boolean DOUBLE_TAP_ENABLE_LEFT = false;
    /**
     * Last playback state seen by the player listener, or -1 before any event. Swipes and
     * double-tap seeks act only when it equals Player.STATE_READY.
     */
    private int STATE = -1;

    /**
     * Non-null only in the entry mode launched with a "title" extra; many branches use this null
     * check to tell the two modes apart.
     */
    private String title;
    /**
     * Read only in the title entry mode, where it chooses the playlist request over the home
     * lookup.
     */
    boolean isPlaylist;
    private String logo;
    private String background;
    /**
     * Comes from the "id" extra, or from the parcel in the other mode; season and playlist
     * requests use it.
     */
    private int tvShowId;
    private String slug;


    // nitv ads
    RelativeLayout adLayout;
    ImageView adImage;
    TextView adCloseText;

    private int adCount = 0; // for showing ad every 5 episodes clicked
    /**
     * Set once the ad image has loaded. After that, further success callbacks from the ad library
     * neither reload the image nor re-bind the close text.
     */
    private boolean isVideoViewAdsShown;
    /**
     * Created on the main thread during field initialisation, so its delayed runnables run there;
     * onDestroy clears them.
     */
    private final Handler adHandler = new Handler();
    /**
     * Kept so the previous listener can be removed before uiDataInflation adds a new one; without
     * the removal, each call would stack another listener and one tap would fire several times.
     */
    private RecyclerItemClickListener similarClickListener;
    private RecyclerItemClickListener landscapeClickListener;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvshow_playing_activity);

        // initializeUI must run first because it finds the views, including the ad views passed to
        // the ad loader below.
        initializeUI();
        try {
            // If the extra is absent, dataList is null and episodeList is still created empty; the
            // exception from size() is caught, so setup continues. episodeList is a separate copy,
            // so shuffling dataList later does not reorder the episodes.
            dataList = getIntent().getParcelableArrayListExtra("data_list");
            episodeList = new ArrayList<>();
            if (dataList.size() != 0) episodeList.addAll(dataList);
        } catch (Exception  e) {
            e.printStackTrace();
        }


        // FLAG_SECURE blocks screenshots and stops the window from showing on non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // this line keeps the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A non-null "title" selects the entry mode that relies on these extras instead of a
        // "tvshow" parcel.
        title = getIntent().getStringExtra("title");
        isPlaylist = getIntent().getBooleanExtra("isPlaylist", false);
        logo = getIntent().getStringExtra("logo");
        background = getIntent().getStringExtra("background");
        tvShowId = getIntent().getIntExtra("id", 0);

        // The ad request starts before playback is set up, and its callbacks only touch the ad
        // views.
        loadNitvVideoViewAd(TvShowPlayingActivity.this, "YOUR_AD_UNIT_ID", adImage, 0);

        Log.e("onCreate: ", getIntent().getStringExtra("check") + "");

        playVideo();

    }

    /**
     * Registers callbacks on a new NettvAdUtil and then requests the ad. Only the success variant
     * that carries a NitvAds object loads the image into adImage; the other two callbacks only
     * print the response or error.
     */
    public void loadNitvVideoViewAd(Activity activity, String token, ImageView adImage, int mArgParam) {
        NettvAdUtil nettvAdUtil = new NettvAdUtil(activity);

        nettvAdUtil.onNitvAdListener(new OnAdStatusListener() {
            @Override
            public void onNitvAdFailure(String error) {
                super.onNitvAdFailure(error);

                System.out.println("suman dai k cha yar? video" + error);

            }

            @Override
            public void onNitvAdSuccess(String response) {
                super.onNitvAdSuccess(response);
                System.out.println("suman dai sab thik cha yar "+ response);
            }

            @Override
            public void onNitvAdSuccess(String response, NitvAds ads, int position) {
                super.onNitvAdSuccess(response, ads, position);

                // This check stops a repeated success callback from loading the image again once
                // it has been shown.
                if(!isVideoViewAdsShown) {

                    // Picasso loads asynchronously. The close text and the shown flag are set only
                    // when the image has actually loaded, and a failed load leaves both unchanged.
                    Picasso.get().load(ads.getAd()).into(adImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            // show the ad close text once the image has loaded
                            adCloseText.setVisibility(View.VISIBLE);
                            isVideoViewAdsShown = true;

                            // Giving adLayout a click listener makes it clickable, so taps on the
                            // ad area are consumed there.
                            adLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });

                    // The close handler is bound as soon as the load starts, before the image
                    // arrives.
                    adCloseText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // for close the ad after close button has been clicked..
                            adLayout.setVisibility(View.GONE);

                            // The ad reappears 15 * 60 * 1000 = 900000 ms after being closed. The
                            // Handler is bound to the main looper, where the activity is created.
                            adHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adLayout.setVisibility(View.VISIBLE);
                                    adImage.setVisibility(View.VISIBLE);
                                }
                            }, 15*60*1000); // 15 minutes
                        }
                    });
                }

            }
        });

        // The listener is registered before this call, so any result the call delivers reaches the
        // callbacks above.
        nettvAdUtil.setVideoViewAds(token, adImage, mArgParam);
    }

    /**
     * Works out what to play from the intent and starts the matching data lookup. The play button
     * reruns it while currentVideoId is 0, and the reload button reruns it on every tap.
     */
    private void playVideo(){

        // Without a title, the "tvshow" parcel and the "type" extra must both be present, because
        // both are dereferenced directly.
        if (title == null) {
            currentTvShow = (Tvshow) getIntent().getParcelableExtra("tvshow");
            tvShowId = currentTvShow.getId();
            type = getIntent().getStringExtra("type");
            category = getIntent().getStringExtra("cate");
            position = getIntent().getIntExtra("position", 0);

            // Any type other than "playlist" goes through the home lookup, which then decides
            // between "season" and "single".
            if (!type.equalsIgnoreCase("playlist")) {
                TVShowViewModel viewModel = ViewModelProviders.of(this).get(TVShowViewModel.class);
                viewModel.sendTVShowID(currentTvShow.getId());

                observeHomeData(viewModel);

                // uiDataInflation runs here with the intent's type before the home response
                // arrives, and the observer runs it again with the resolved type.
                uiDataInflation();
            } else {
                type = "playlist";
                // uiDataInflation is called before the request so that the viewModel field it sets
                // is ready for getPlaylistEpisodeDataList.
                uiDataInflation();

                // for playlist episodeder data.
                if (NetworkUtil.isConnected(TvShowPlayingActivity.this)) {
                    getPlaylistEpisodeDataList(currentTvShow.getId());
                } else {
                    Snackbar.make(findViewById(android.R.id.content), "No Internet Connection!", Snackbar.LENGTH_SHORT).show();
                }
            }
        } else {
            // The title mode takes the id from the "id" extra. On the home path, the UI is bound
            // only inside the observer.
            if (!isPlaylist) {
                TVShowViewModel viewModel = ViewModelProviders.of(this).get(TVShowViewModel.class);
                viewModel.sendTVShowID(tvShowId);

                observeHomeData(viewModel);

            } else {
                type = "playlist";
                uiDataInflation();

                // for playlist episodeder data.
                if (NetworkUtil.isConnected(TvShowPlayingActivity.this)) {
                    getPlaylistEpisodeDataList(tvShowId);
                } else {
                    Snackbar.make(findViewById(android.R.id.content), "No Internet Connection!", Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Observes the home response for the requested show. Each emission rebinds the UI through
     * uiDataInflation, and a "200" code first sets currentVideoId, type and currentTvShow.
     */
    private void observeHomeData(TVShowViewModel viewModel) {

        viewModel.getTVHomeData().observe(this, new Observer<TvShowsHome>() {
            @Override
            public void onChanged(TvShowsHome tvShowsHome) {

                Timber.d("tvshowshome" + tvShowsHome.getResposneCode());

                    // The code here is compared as a string, unlike the integer codes of the
                    // playable, season and playlist responses. getData() must hold at least one
                    // item when the code is "200".
                    if (tvShowsHome.getResposneCode().equalsIgnoreCase("200")) {
                        // If the first home item has videos, it is a season and its first video is
                        // played. Otherwise it is a single video, and the details come from the
                        // show parcel in the intent.
                        if (tvShowsHome.getData().get(0).getVideos() != null) {
                            currentVideoId = tvShowsHome.getData().get(0).getVideos().get(0).getId();
                            type = "season";
                            currentTvShow = tvShowsHome.getData().get(0).getVideos().get(0);
                        } else {
                            currentVideoId = tvShowsHome.getData().get(0).getId();
                            type = "single";
                            currentTvShow = (Tvshow) getIntent().getParcelableExtra("tvshow");
                        }

                        uiDataInflation();

                        if (NetworkUtil.isConnected(TvShowPlayingActivity.this)) {
                            // The season list is only requested after a "200" response.
                            getSeasonEpisodeDataList(tvShowId);
                        } else {
                            Snackbar.make(findViewById(android.R.id.content), "No Internet Connection!", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        // On any other code, uiDataInflation runs with whatever type and
                        // currentTvShow were already set, and currentVideoId stays as it was.
                        uiDataInflation();
                    }
                }
        });
    }

    /**
     * Binds every view field and sets up the strips and the player size. It must run before
     * anything touches those fields, which is why onCreate calls it right after setContentView.
     */
    public void initializeUI() {
        playerView = findViewById(R.id.videoview);
        videoLayout = findViewById(R.id.videoview_fl);
        detailsLayout = findViewById(R.id.details_layout);

        // nitv ad
        adCloseText = findViewById(R.id.nitvad_close_videoview_tv);
        adLayout = findViewById(R.id.nitvad_videoview_rl);
        adImage= findViewById(R.id.nitvad_videoview_imgview);

        mainControllerLayout = findViewById(R.id.main_controller_rl);
        moreProgressBar = findViewById(R.id.more_progressBar);
        errorReloadView = findViewById(R.id.error_reload_imgview);
        progressBar = findViewById(R.id.progressBar1);
        similarLayout = findViewById(R.id.similar_tvshow_layout);
        coverArtBackground = findViewById(R.id.coverArtBackground);
        tvshowImage = findViewById(R.id.tvshow_image);
        coverArtView = findViewById(R.id.coverArtView);
        playCircle = findViewById(R.id.play_circle);
        genreText = findViewById(R.id.tvshow_genre);
        nameText = findViewById(R.id.tvshowName);
        durationText = findViewById(R.id.tvshowDuration);
        synopsisText = findViewById(R.id.tvshow_synopsis_content);
        videoNameText = findViewById(R.id.video_name);
        landscapeRecycler = findViewById(R.id.tvshow_landsacpe_recycler_view);
        genreRecycler = findViewById(R.id.genreList);
        similarRecycler = findViewById(R.id.similar_tvshow_recycler);
        seasonRecycler = findViewById(R.id.season_tvshow_recycler);
        nextButton = findViewById(R.id.exo_next);
        prevButton = findViewById(R.id.exo_prev);
        fullscreenIcon = findViewById(R.id.exo_fullscreen_icon);
        errorLayout =findViewById(R.id.error_ll);
        errorText = findViewById(R.id.errorTextView);


        // Horizontal layout managers are set once here; the adapters are swapped in later as data
        // arrives.
        genreRecycler.setLayoutManager(new LinearLayoutManager(TvShowPlayingActivity.this, LinearLayoutManager.HORIZONTAL, false));
        similarRecycler.setHasFixedSize(true);
        similarRecycler.setNestedScrollingEnabled(false);
        similarRecycler.setLayoutManager(new LinearLayoutManager(TvShowPlayingActivity.this, LinearLayoutManager.HORIZONTAL, false));

        landscapeRecycler.setHasFixedSize(true);
        landscapeRecycler.setNestedScrollingEnabled(false);
        landscapeRecycler.setLayoutManager(new LinearLayoutManager(TvShowPlayingActivity.this, LinearLayoutManager.HORIZONTAL, false));


        // Here we are setting the width and height dynamically for the player.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        int width = displayMetrics.widthPixels;
        // The player box takes the full width and 32% of the screen height, truncated. For
        // example, a 1080 x 1920 screen gives 1080 x 614, because 1920 * 0.32 = 614.4.
        int height = (int) (displayMetrics.heightPixels * .32);
        RelativeLayout.LayoutParams videolayoutParams = new RelativeLayout.LayoutParams(width, height);
        videoLayout.setLayoutParams(videolayoutParams);

        // Only the next and previous button listeners are attached here; initializePlayer builds
        // the player itself later.
        setUpExoEvents();

    }

    /**
     * Binds the details, strips and touch listeners for currentTvShow and type. It is rerun after
     * each show change, so each listener is set again or replaced rather than added on top, and
     * the viewModel field that the fetch methods need is refreshed.
     */
    public void uiDataInflation() {
        viewModel = ViewModelProviders.of(TvShowPlayingActivity.this).get(TVShowViewModel.class);

        // for starting the video on play button
        playCircle.setOnClickListener(view -> {

            // on click of the video user adLayout must visible..
            adLayout.setVisibility(View.VISIBLE);

            // An id of 0 means no video has been resolved yet, so the entry flow is run again and
            // nothing is fetched until it resolves.
            if(currentVideoId == 0) {
                playVideo();
                return;
            }

            if (NetworkUtil.isConnected(TvShowPlayingActivity.this)) {
                progressBar.setVisibility(View.VISIBLE);
                if (currentTvShow != null && currentTvShow.getPlaylist() != null) {
                    if (!currentTvShow.getPlaylist() && !currentTvShow.getSeason()) {
                        fetchStreamingLink(currentVideoId);
                    } else {
                        position = 0;
                        fetchStreamingLink(currentVideoId);
                    }
                } else {
                    fetchStreamingLink(currentVideoId);

                    // This branch covers a null currentTvShow or a null playlist flag; the label
                    // is then taken from the title extra when one is present.
                    if (title != null) videoNameText.setText("Now Playing: "+ title);
                }

            } else {
                Snackbar.make(findViewById(android.R.id.content), "No Internet Connection!", Snackbar.LENGTH_SHORT).show();
            }

        });

        // Reload hides the error views and reruns the whole entry flow before fetching again, so
        // the home or playlist data is requested again as well.
        errorReloadView.setOnClickListener(view -> {
            errorReloadView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            playVideo();

            // for start the player on reload
            if (NetworkUtil.isConnected(TvShowPlayingActivity.this)) {
                if (currentTvShow != null && currentTvShow.getPlaylist() != null ) {
                    if (!currentTvShow.getPlaylist() && !currentTvShow.getSeason()) {
                        fetchStreamingLink(currentVideoId);
                    } else {
                        position = 0;
                        fetchStreamingLink(currentVideoId);
                    }
                } else {
                    fetchStreamingLink(currentVideoId);
                    videoNameText.setText("Now Playing: "+ title);
                }

            } else {
                Snackbar.make(findViewById(android.R.id.content), "No Internet Connection!", Snackbar.LENGTH_SHORT).show();
            }
        });

        // The button picks the requested orientation from the current one. Landscape requests
        // portrait; any other orientation restores the inline layout and then requests landscape.
        fullscreenIcon.setOnClickListener(v -> {

            if (TvShowPlayingActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                ACTIVITY_IN_PORTRAIT = true;
                ACTIVITY_IN_LANDSCAPE = false;
                TvShowPlayingActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fullscreenIcon.setImageResource(R.drawable.minimize);
                setmFullScreen();
            }
            else {
                exitFullScreen();

                ACTIVITY_IN_PORTRAIT = false;
                ACTIVITY_IN_LANDSCAPE = true;
                TvShowPlayingActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullscreenIcon.setImageResource(R.drawable.maximize);
            }
        });

        // In the title mode only the header is filled from the extras. Everything from the else
        // below to the end of the method runs only when title is null, including the
        // type-dependent strips, logo loading and the strip and player touch listeners.
        if (title != null) {
            genreText.setText("Home");
            nameText.setText(title);
            synopsisText.setText("");
            Picasso.get().load(logo).placeholder(R.drawable.placeholder).into(tvshowImage);
            Picasso.get().load(background).placeholder(R.drawable.placeholder).into(coverArtView);

            landscapeRecycler.setVisibility(View.GONE);
        } else {
            // Tapping the error panel retries the current video id without rerunning the entry
            // flow.
            errorLayout.setOnClickListener(view ->{
                fetchStreamingLink(currentVideoId);
            });

        // A "single" video shows the suggestions; "playlist" and "season" show seasonRecycler and
        // load their episodes instead.
        if (type.equalsIgnoreCase("single")) {
            seasonRecycler.setVisibility(View.GONE);
            similarRecycler.setVisibility(View.VISIBLE);
            similarLayout.setVisibility(View.VISIBLE);

            if (dataList != null) {
                // The shuffle works in place and happens on every call, so the suggestion order
                // changes each time. Positions from similar-strip taps refer to this shuffled
                // order, since the adapter and the click listener share dataList.
                Collections.shuffle(dataList);
                similarRecycler.setAdapter(new SimilarTVShowHorizontalAdapter(TvShowPlayingActivity.this, dataList));
            }
            moreProgressBar.setVisibility(View.GONE);

        } else if (type.equalsIgnoreCase("playlist")) {
            seasonRecycler.setVisibility(View.VISIBLE);
            similarRecycler.setVisibility(View.GONE);
            similarLayout.setVisibility(View.GONE);

            if (title == null) {
                if (NetworkUtil.isConnected(TvShowPlayingActivity.this)) {
                    getPlaylistEpisodeDataList(currentTvShow.getId());
                } else {
                    Snackbar.make(findViewById(android.R.id.content), "No Internet Connection!", Snackbar.LENGTH_SHORT).show();
                }
            }

        } else if (type.equalsIgnoreCase("season")) {
            seasonRecycler.setVisibility(View.VISIBLE);
            similarRecycler.setVisibility(View.GONE);
            similarLayout.setVisibility(View.GONE);

            if (NetworkUtil.isConnected(TvShowPlayingActivity.this)) {
                getSeasonEpisodeDataList(currentTvShow.getId());
            } else {
                Snackbar.make(findViewById(android.R.id.content), "No Internet Connection!", Snackbar.LENGTH_SHORT).show();
            }
        }

        // getLogo() must not return null here. An empty string skips both image loads, and the
        // views keep whatever images they already hold.
        if (!currentTvShow.getLogo().equalsIgnoreCase("")) {
            Picasso.get().load(currentTvShow.getLogo()).placeholder(R.drawable.placeholder).into(tvshowImage);
        }
        if (!currentTvShow.getLogo().equalsIgnoreCase("")) {
            Picasso.get().load(currentTvShow.getLogo()).placeholder(R.drawable.placeholder).into(coverArtView);
        }
        genreText.setText(category);
        nameText.setText(currentTvShow.getName());
        synopsisText.setText(currentTvShow.getDescription());

        try {
            // The genre strip is set only when there is more than one genre; with one or none, any
            // earlier adapter stays in place.
            if (currentTvShow.getGenre() != null && currentTvShow.getGenre().size() > 1) {
            genreRecycler.setAdapter(new GenreListAdapter(TvShowPlayingActivity.this, currentTvShow.getGenre()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (similarClickListener != null) similarRecycler.removeOnItemTouchListener(similarClickListener);
        // A tap on the similar strip switches the whole screen to the chosen show. It derives type
        // from the season and playlist flags, with season checked first, stops playback and reruns
        // uiDataInflation to load the matching data.
        similarClickListener = new RecyclerItemClickListener(TvShowPlayingActivity.this, similarRecycler, new RecyclerItemClickListener.ClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

                position = postion;

                currentTvShow = dataList.get(position);

                if (currentTvShow.getSeason()) {
                    type = "season";
                } else if (currentTvShow.getPlaylist()){
                    type = "playlist";
                } else {
                    type = "single";
                }

                coverArtBackground.setVisibility(View.VISIBLE);
                playCircle.setVisibility(View.VISIBLE);
                coverArtView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                // The player is released rather than paused, so the next fetch builds a fresh one;
                // the cover art and play button are shown so the new show waits for a tap.
                releasePlayer();
                playerView.setVisibility(View.GONE);
                uiDataInflation();
            }

            @Override
            public void onLongItemClick(View view, int postion) {

            }
        });
        similarRecycler.addOnItemTouchListener(similarClickListener);

        // The landscape strip starts from episodeList; season and playlist responses later replace
        // it with their own list and adapter.
        if (episodeList != null) {
            landscapeRecycler.setAdapter(new LandscapeTVShowHorizontalAdapter(TvShowPlayingActivity.this, episodeList));
        }

        // Swipes move between episodes and double taps seek. All of them wait for STATE to be
        // ready, so gestures during buffering or before the first load do nothing.
        playerView.setOnTouchListener(new OnSwipeTouchListener(TvShowPlayingActivity.this) {
                                          @Override
                                          public void onSwipeRight() {
                                              super.onSwipeRight();

                                              if (STATE == Player.STATE_READY) {
                                                  swipeToPreviousVideo();
                                              }

                                          }

                                          @Override
                                          public void onSwipeLeft() {
                                              super.onSwipeLeft();
                                              if (STATE == Player.STATE_READY) {
                                                  swipeToNextVideo();
                                                }

                                          }

                                          @Override
                                          public void onClick() {
                                              super.onClick();

                                              // A single tap clears both double-tap flags and
                                              // waits 300 ms. If a double tap sets either flag
                                              // within that time, the controller toggle is
                                              // skipped.
                                              DOUBLE_TAP_ENABLE_LEFT = false;
                                              DOUBLE_TAP_ENABLE_RIGHT = false;

                                              Handler viewChangerHandler = new Handler();
                                              viewChangerHandler.postDelayed(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      if (!DOUBLE_TAP_ENABLE_LEFT && !DOUBLE_TAP_ENABLE_RIGHT) {

                                                          if (playerView.isControllerVisible()) {
                                                              playerView.hideController();

                                                              if (ACTIVITY_IN_LANDSCAPE) {
                                                                  landscapeRecycler.setVisibility(View.GONE);
                                                              }
                                                          } else {
                                                              playerView.showController();

                                                              if (ACTIVITY_IN_LANDSCAPE) {
                                                                  landscapeRecycler.setVisibility(View.GONE);
                                                              }

                                                              // Both branches leave the next and previous buttons
                                                              // hidden when the controller is shown.
                                                              if (type.equalsIgnoreCase("playlist") || type.equalsIgnoreCase("season")) {
                                                                  nextButton.setVisibility(View.GONE);
                                                                  prevButton.setVisibility(View.GONE);

                                                                  nextButton.setVisibility(View.GONE);
                                                                  prevButton.setVisibility(View.GONE);

                                                                  nextButton.setEnabled(true);
                                                                  nextButton.setClickable(true);
                                                                  nextButton.setAlpha(1f);
                                                              } else {
                                                                  nextButton.setVisibility(View.GONE);
                                                                  prevButton.setVisibility(View.GONE);
                                                              }

                                                          }
                                                      }
                                                  }
                                              }, 300);
                                          }

                                          @Override
                                          public void onRightDoubleClick() {
                                              super.onRightDoubleClick();

                                              if (STATE == Player.STATE_READY) {
                                                  DOUBLE_TAP_ENABLE_RIGHT = true;
                                                  // Seeks 10 s (10000 ms) past the current position;
                                                  // for example, 95000 ms becomes 105000 ms.
                                                  long postion = player.getCurrentPosition();
                                                  player.seekTo(postion + 10000);
                                              }
                                          }

                                          @Override
                                          public void onLeftDoubleClick() {
                                              super.onLeftDoubleClick();

                                              if (STATE == Player.STATE_READY) {
                                                  DOUBLE_TAP_ENABLE_LEFT = true;
                                                  long postion = player.getCurrentPosition();
                                                  // Seeks 10 s back. From 4000 ms the target is -6000
                                                  // ms, which is passed to the player as is.
                                                  player.seekTo(postion - 10000);
                                              }
                                          }
                                      });

        if (landscapeClickListener != null) landscapeRecycler.removeOnItemTouchListener(landscapeClickListener);
        // A tap on the landscape strip plays that episode directly. dataList is pointed at
        // episodeList so both names share one list; then the link is fetched and
        // populaterSingleData redraws the details from position.
        landscapeClickListener = new RecyclerItemClickListener(TvShowPlayingActivity.this, landscapeRecycler, new RecyclerItemClickListener.ClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                position = postion;

                    dataList = episodeList;

                currentTvShow = episodeList.get(position);

                fetchStreamingLink(episodeList.get(position).getId());

                videoNameText.setText("Now Playing: "+ episodeList.get(position).getName());
                populaterSingleData();
            }

            @Override
            public void onLongItemClick(View view, int postion) {

            }
        });
        landscapeRecycler.addOnItemTouchListener(landscapeClickListener);
    }
}

    @Override
    protected void onPause() {
        // Playback is paused but the player is kept, so onResume can continue from the same
        // position.
        super.onPause();

        if  (player != null) {
            player.setPlayWhenReady(false);

            int state = player.getPlaybackState();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending ad-reappearance runnables are dropped before the player is released, so neither
        // outlives the activity.
        adHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Maps the screen density bucket to a negative pixel offset that grows with density. For
     * example, 480 dpi (DENSITY_XXHIGH) gives -300, 240 dpi (DENSITY_HIGH) gives -150, and a
     * density not listed, such as 440, gives 0.
     */
    public int  getDeviceMarginBottom () {

        int val = getResources().getDisplayMetrics().densityDpi;

        switch (val) {
            case DisplayMetrics.DENSITY_560:
                return -400;
            case DisplayMetrics.DENSITY_360:
                return -300;
            case DisplayMetrics.DENSITY_XHIGH:
                return -200;
            case DisplayMetrics.DENSITY_280:
                return -200;
            case DisplayMetrics.DENSITY_HIGH:
                return -150;
            case DisplayMetrics.DENSITY_TV:
                return -150;
            case DisplayMetrics.DENSITY_400:
                return -300;
            case DisplayMetrics.DENSITY_420:
                return -300;
            case DisplayMetrics.DENSITY_XXHIGH:
                return -300;
            case DisplayMetrics.DENSITY_MEDIUM:
                return -100;
            case DisplayMetrics.DENSITY_LOW:
                return -75;
            case DisplayMetrics.DENSITY_XXXHIGH:
                return -400;
            default:
                return 0;
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back leaves fullscreen and requests portrait instead of closing;
        // otherwise the player is released before the activity finishes.
        if (ACTIVITY_IN_LANDSCAPE) {

            exitFullScreen();
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            releasePlayer();
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Redraws the header for the episodeList entry at position, so callers must update position
     * first. It reloads the logo, name, description and genres but does not touch the player.
     */
    public void populaterSingleData() {

        currentTvShow = episodeList.get(position);

        if (!currentTvShow.getLogo().equalsIgnoreCase("")) {
            Picasso.get().load(currentTvShow.getLogo()).placeholder(R.drawable.placeholder).into(tvshowImage);
        }
        if (!currentTvShow.getLogo().equalsIgnoreCase("")) {
            Picasso.get().load(currentTvShow.getLogo()).placeholder(R.drawable.placeholder).into(coverArtView);
        }
        // The genre label keeps the category from the intent, whichever episode is shown.
        genreText.setText(category);
        nameText.setText(currentTvShow.getName());
        synopsisText.setText(currentTvShow.getDescription());
        try {
            if (currentTvShow.getGenre().size() > 1 && currentTvShow.getGenre()!= null) {
                genreRecycler.setAdapter(new GenreListAdapter(TvShowPlayingActivity.this, currentTvShow.getGenre()));
            }
        } catch (Exception  e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances position and fetches that episode; at the end of the list the step is undone. With
     * 4 episodes and position 3, position becomes 4, fails the bound, returns to 3 and shows the
     * toast. The header is redrawn in both cases.
     */
    private void swipeToNextVideo() {

            progressBar.setVisibility(View.VISIBLE);
            int nextVideoId;
            ++position;

        if (position < episodeList.size()) {

            nextVideoId = episodeList.get(position).getId();
            videoNameText.setText("Now Playing: "+ episodeList.get(position).getName());
            fetchStreamingLink(nextVideoId);

        } else {
            --position;
            Toast.makeText(TvShowPlayingActivity.this, "Next Episode Not Available", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }
            populaterSingleData();

        }

    /**
     * Mirrors swipeToNextVideo. From position 0, the step to -1 is undone and a toast is shown;
     * otherwise the episode at the new index is fetched.
     */
    private void swipeToPreviousVideo() {
        progressBar.setVisibility(View.VISIBLE);

        int nextVideoId;
        --position;
        if (position < 0) {
            ++position;
            Toast.makeText(TvShowPlayingActivity.this, "Previous Episode Not Available", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        } else {
                nextVideoId = episodeList.get(position).getId();
                videoNameText.setText("Now Playing: "+ episodeList.get(position).getName());
                fetchStreamingLink(nextVideoId);
            }
        populaterSingleData();
    }


    /**
     * The controller's next and previous buttons reuse the swipe logic and then hide the
     * controller.
     */
    private void setUpExoEvents() {
        nextButton.setOnClickListener(view -> {
            swipeToNextVideo();
            playerView.hideController();
        });
        prevButton.setOnClickListener(view ->{
            swipeToPreviousVideo();
            playerView.hideController();
        });
    }

//    ----------------- Network Fetching Stuffs -------------

    public void fetchStreamingLink(int id) {

        // Requests the playable URL for a video id, using the bearer token from TvShowFragment,
        // and observes the answer. A 200 starts playback through initializePlayer; any other code
        // shows the message with the reload button. When offline, nothing is requested.
        if (NetworkUtil.isConnected(TvShowPlayingActivity.this)) {

            errorLayout.setVisibility(View.GONE);
            playCircle.setVisibility(View.GONE);
            // The viewModel field must already be set by uiDataInflation when this runs.
            viewModel.getVideoPlayableLink(id, TvShowFragment.getInstance().getBeareToken());
            viewModel.sendPlayableLinkToObserver().observe(this, new Observer<Playable>() {
                @Override
                public void onChanged(Playable playable) {

                    // A null playable is ignored, so the progress bar and the other views stay as
                    // they were.
                    if (playable != null) {
                        if (playable.getResponseCode() == 200) {
                            initializePlayer(playable.getUrl());
                        } else {
                            progressBar.setVisibility(View.GONE);
                            errorReloadView.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.VISIBLE);
                            errorText.setText(playable.getMessage());
                        }
                    }
                }
            });
        } else {
            Snackbar.make(findViewById(android.R.id.content), "No Internet Connection!", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads all seasons for a show id. Only the first season's videos become episodeList, while
     * seasonRecycler receives every season through PlayerTvShowRecyclerAdapter.
     */
    public void getSeasonEpisodeDataList(int id) {

        viewModel.getSeasonData(id, TvShowFragment.getInstance().getBeareToken());
        viewModel.sendSeasonAllVideoListToObserver().observe(this, new Observer<SeasonMainData>() {
            @Override
            public void onChanged(SeasonMainData responseModel) {

                if (responseModel != null) {

                    if (responseModel.getResponseCode() == 200) {

                        // A season load replaces the episodeList field, which fills the landscape
                        // strip and is used by swipes and auto-advance.
                        episodeList = new ArrayList<>();

                        // Each Video is copied into a Tvshow with the playlist and season flags
                        // false and a zero count, so the strip adapters and populaterSingleData
                        // can treat it as a single video. getData() must be non-empty on a 200.
                        for (Video video : responseModel.getData().get(0).getVideos()) {
                            Tvshow tvshow = new Tvshow();
                            tvshow.setId(video.getId());
                            tvshow.setName(video.getName());
                            tvshow.setDescription(video.getDescription());
                            tvshow.setLogo(video.getLogo());
                            tvshow.setPlaylist(false);
                            tvshow.setSeason(false);
                            tvshow.setVideosCount(0);
                            episodeList.add(tvshow);
                        }

                        // The strip adapter is recreated around the new list, because episodeList
                        // now refers to a different object.
                        landscapeRecycler.setAdapter(new LandscapeTVShowHorizontalAdapter(TvShowPlayingActivity.this, episodeList));

                        seasonRecycler.setHasFixedSize(true);
                        seasonRecycler.setNestedScrollingEnabled(false);
                        playlistAdapter = new PlayerTvShowRecyclerAdapter(TvShowPlayingActivity.this, responseModel.getData());
                        playlistAdapter.setTvshowPlaylistInterface(TvShowPlayingActivity.this);

                        seasonRecycler.setLayoutManager(new LinearLayoutManager(TvShowPlayingActivity.this, LinearLayoutManager.VERTICAL, false));
                        seasonRecycler.setAdapter(playlistAdapter);

                        moreProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Loads a playlist's videos as one flat list. The first video becomes the play button's
     * target, and the whole list becomes episodeList.
     */
    public void getPlaylistEpisodeDataList(int id) {
        viewModel.getPlaylistData(id, TvShowFragment.getInstance().getBeareToken());
        viewModel.sendPlaylistAllVideoListToObserver().observe(this, new Observer<PlaylistMainData>() {
            @Override
            public void onChanged(PlaylistMainData responseModel) {

                if (responseModel != null) {

                    if (responseModel.getResponseCode() == 200) {
                        currentVideoId = responseModel.getData().get(0).getId();
                        episodeList = new ArrayList<>();

                        for (Video video : responseModel.getData()) {
                            Tvshow tvshow = new Tvshow();
                            tvshow.setId(video.getId());
                            tvshow.setName(video.getName());
                            tvshow.setDescription(video.getDescription());
                            tvshow.setLogo(video.getLogo());
                            tvshow.setPlaylist(false);
                            tvshow.setSeason(false);
                            tvshow.setVideosCount(0);
                            episodeList.add(tvshow);
                        }

                        landscapeRecycler.setAdapter(new LandscapeTVShowHorizontalAdapter(TvShowPlayingActivity.this, episodeList));

                            // The flat list is wrapped in a single SeasonDatum named "Episodes",
                            // so the same season adapter can show a playlist.
                            SeasonDatum datum = new SeasonDatum();
                            datum.setName("Episodes");
                            datum.setVideos(responseModel.getData());
                            seasonDatas = new ArrayList<>();
                            seasonDatas.add(datum);

                        seasonRecycler.setHasFixedSize(true);
                        seasonRecycler.setNestedScrollingEnabled(false);
                        playlistAdapter = new PlayerTvShowRecyclerAdapter(TvShowPlayingActivity.this, seasonDatas);
                        playlistAdapter.setTvshowPlaylistInterface(TvShowPlayingActivity.this);

                        seasonRecycler.setLayoutManager(new LinearLayoutManager(TvShowPlayingActivity.this, LinearLayoutManager.VERTICAL, false));
                        seasonRecycler.setAdapter(playlistAdapter);

                        moreProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    //    ------------- Player Stuffs -----------------
    @Override
    protected void onResume() {
        // Resumes a paused player. Before the first fetch, or after a release, there is no player
        // and nothing happens.
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Builds the player and its listener only when none exists, then prepares the new URL on it. A
     * null url leaves the player built but unprepared.
     */
    private void initializePlayer(String url) {

        playerView.setVisibility(View.VISIBLE);

        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(TvShowPlayingActivity.this,
                    new DefaultRenderersFactory(this),
                    new DefaultTrackSelector(),
                    new DefaultLoadControl());

            player.setPlayWhenReady(true);
            playerView.setPlayer(player);

            // The listener is added once per player instance. releasePlayer drops it along with
            // the player, and the next call adds a new one.
            player.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                    // State changes are handled only while play is requested; when play is paused,
                    // none of the cases below run.
                    if (playWhenReady) {

                        switch (playbackState) {
                            // Idle is handled as buffering, so this listener never sets STATE to
                            // STATE_IDLE.
                            case ExoPlayer.STATE_IDLE:
                            case ExoPlayer.STATE_BUFFERING:
                                STATE = Player.STATE_BUFFERING;
                                progressBar.setVisibility(View.VISIBLE);
                                playerView.hideController();

                                if (ACTIVITY_IN_LANDSCAPE)
                                    landscapeRecycler.setVisibility(View.GONE);
                                break;
                            case ExoPlayer.STATE_READY:
                                // Ready hides the progress bar and cover art and shows the
                                // controller, unless a double tap is in progress, so a seek does
                                // not bring up the controls.
                                STATE = Player.STATE_READY;
                                progressBar.setVisibility(View.GONE);
                                playerView.setUseController(true);
                                if (!DOUBLE_TAP_ENABLE_LEFT && !DOUBLE_TAP_ENABLE_RIGHT){
                                    playerView.showController();

                                    if (type.equalsIgnoreCase("playlist") || type.equalsIgnoreCase("season")) {
                                        nextButton.setVisibility(View.GONE);
                                        prevButton.setVisibility(View.GONE);

                                        nextButton.setVisibility(View.GONE);
                                        prevButton.setVisibility(View.GONE);

                                        nextButton.setEnabled(true);
                                        nextButton.setClickable(true);
                                        nextButton.setAlpha(1f);
                                    } else {
                                        nextButton.setVisibility(View.GONE);
                                        prevButton.setVisibility(View.GONE);
                                    }
                                }
                                coverArtBackground.setVisibility(View.GONE);
                                playCircle.setVisibility(View.GONE);
                                coverArtView.setVisibility(View.GONE);

                                if (ACTIVITY_IN_LANDSCAPE)
                                    landscapeRecycler.setVisibility(View.GONE);
                                break;
                            // For seasons and playlists the next episode starts automatically; at
                            // the last one the step is undone, a toast is shown and the player is
                            // released. With 3 episodes and position 2, position goes to 3, fails
                            // the bound and returns to 2.
                            case ExoPlayer.STATE_ENDED:
                                STATE = Player.STATE_ENDED;
                                playerView.hideController();
                                if (type.equalsIgnoreCase("playlist") || type.equalsIgnoreCase("season")) {
                                    ++position;
                                    if (position < episodeList.size()) {
                                        int nextId = episodeList.get(position).getId();
                                        videoNameText.setText("Now Playing: "+ episodeList.get(position).getName());
                                        fetchStreamingLink(nextId);
                                    } else {
                                        --position;
                                        Toast.makeText(TvShowPlayingActivity.this, "Next Episode Not Available", Toast.LENGTH_SHORT).show();
                                        coverArtBackground.setVisibility(View.VISIBLE);
                                        playCircle.setVisibility(View.VISIBLE);
                                        coverArtView.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        releasePlayer();
                                    }
                                } else {
                                    // A single video goes back to the cover art and play button,
                                    // and the player is released.
                                    coverArtBackground.setVisibility(View.VISIBLE);
                                    playCircle.setVisibility(View.VISIBLE);
                                    coverArtView.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    releasePlayer();
                                }

                                if (ACTIVITY_IN_LANDSCAPE)
                                    landscapeRecycler.setVisibility(View.GONE);
                                break;
                        }
                    }

                    if (ACTIVITY_IN_LANDSCAPE)
                        landscapeRecycler.setVisibility(View.GONE);
                    else
                        landscapeRecycler.setVisibility(View.GONE);

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                    // An error sets STATE to ended so gestures stop working, shows the error panel
                    // and reload button, and releases the player so a retry builds a new one.
                    STATE = Player.STATE_ENDED;
                    coverArtBackground.setVisibility(View.VISIBLE);
                    playCircle.setVisibility(View.VISIBLE);
                    coverArtView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    errorReloadView.setVisibility(View.VISIBLE);
                    errorText.setText("Playback Exception Occured:");
                    releasePlayer();
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            });
        }

        if (url != null) {

            MediaSource mediaSource = buildMediaSource(Uri.parse(url));
            // prepare is called with resetPosition true, so playback starts from the beginning,
            // and resetState false.
            player.prepare(mediaSource, true, false);
        }
    }

    /**
     * Chooses the media source from the URI. Util.inferContentType looks at the path, so a path
     * ending in .mpd gives DASH, .m3u8 gives HLS, .ism gives Smooth Streaming, and other paths get
     * a progressive extractor source.
     */
    private MediaSource buildMediaSource(Uri uri) {
        int type = Util.inferContentType(uri);
        // HTTP reads put the app name in the user agent, use 8000 ms connect and read timeouts,
        // and follow redirects between http and https.
        DataSource.Factory manifestDataSourceFactory = new DefaultHttpDataSourceFactory(
                Util.getUserAgent(this, Util.getUserAgent(this, getResources().getString(R.string.app_name))),
                null, 8000, 8000, true);
        // The default factory serves local and content URIs itself and hands network URIs to the
        // HTTP factory above.
        dataSourceFactory = new DefaultDataSourceFactory(
                this, null, manifestDataSourceFactory);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(dataSourceFactory),
                        dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(dataSourceFactory),
                        dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                // Chunkless preparation lets HLS prepare from the master playlist, without first
                // downloading media segments, when the playlist declares enough format data.
                return new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(uri);
            case C.TYPE_OTHER:
                try {
                    ExtractorMediaSource.Factory factory = new ExtractorMediaSource.Factory(dataSourceFactory);
                    return factory.createMediaSource(uri);

                } catch (Exception e) {
                    return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                }

            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Releases the player and sets it to null, so the next initializePlayer call builds a new one;
     * with no player, nothing happens.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }





    @Override
    public void playlistVideoClicked(Video video, int position, List<Tvshow> episodeList) {
        type = "playlist";
        this.episodeList = episodeList;
        this.position = position;
        landscapeRecycler.setAdapter(new LandscapeTVShowHorizontalAdapter(TvShowPlayingActivity.this, this.episodeList));

        videoNameText.setText("Now Playing: "+ this.episodeList.get(this.position).getName());

        // Taps 5, 10, 15 and so on show adLayout, because the count resets to 0 each time it
        // reaches 5.
        adCount++;
        if(adCount == 5) {
            adLayout.setVisibility(View.VISIBLE);
            adCount = 0;
        }

        fetchStreamingLink(video.getId());

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Applies the fullscreen layout for landscape and the inline layout for portrait whenever
        // a configuration change arrives here; any other orientation value changes nothing.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setmFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullScreen();
        }
    }

    /**
     * Hides the system bars. Before KitKat this uses FLAG_FULLSCREEN; from KitKat on it uses
     * sticky immersive flags, so the bars come back on an edge swipe and hide again. On P and
     * later the window may also lay out without screen limits, and exitFullScreen clears that
     * flag.
     */
    public void setActivityToFullScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //for new api versions.

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //Android P
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

            View decorView = getWindow().getDecorView();
            int uiOptions =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;//hide bottom nav bar
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public void exitActivityFromFullScreen() {
        View decorView = getWindow().getDecorView();
        // Clears all system UI flags so the status and navigation bars return.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Switches to the fullscreen layout: the player box takes the full width and the display
     * height, aligned to the bottom, while the details and the system bars are hidden.
     */
    public void setmFullScreen() {
        ACTIVITY_IN_PORTRAIT = false;
        ACTIVITY_IN_LANDSCAPE = true;
        fullscreenIcon.setImageResource(R.drawable.exo_controls_fullscreen_exit);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, displayMetrics.heightPixels);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        videoLayout.setLayoutParams(layoutParams);
        playerView.setLayoutParams(layoutParams);
        setActivityToFullScreen();

        detailsLayout.setVisibility(View.GONE);
        mainControllerLayout.setVisibility(View.VISIBLE);

        if (STATE == Player.STATE_READY) {
            landscapeRecycler.setVisibility(View.GONE);
        }
    }


    
    /**
     * Restores the inline layout, with the player at the top and the details visible. It also
     * updates the landscape flag and the icon, so onBackPressed and the tap handlers see portrait
     * afterwards.
     */
    public void exitFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //Android P
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        fullscreenIcon.setImageResource(R.drawable.exo_controls_fullscreen_enter);
        ACTIVITY_IN_PORTRAIT = true;
        ACTIVITY_IN_LANDSCAPE = false;

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        int heightInDp = pxToDp(height);
        // Integer division drops the last two digits before taking 30%. For example, 1920 px gives
        // 19 * 30 = 570 px, slightly less than the 614 px that initializeUI sets.
        int heightofplayer = height / 100 * 30;

        Log.e("size: ", width + "=========" + height + "==" + heightInDp + "=====" + heightofplayer);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, heightofplayer);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoLayout.setLayoutParams(layoutParams);
        playerView.setLayoutParams(layoutParams);

        exitActivityFromFullScreen();

        detailsLayout.setVisibility(View.VISIBLE);
        mainControllerLayout.setVisibility(View.VISIBLE);
        landscapeRecycler.setVisibility(View.GONE);
    }

    /**
     * Converts pixels to dp using the horizontal physical dpi against the 160 dpi baseline. For
     * example, with xdpi 320, 1920 px gives 1920 / 2 = 960.
     */
    public int pxToDp(final int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

}
