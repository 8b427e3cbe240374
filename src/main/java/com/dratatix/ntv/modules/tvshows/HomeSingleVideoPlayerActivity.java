/*
 * Plays one video from a list passed in the launching intent, with a vertical list below for
 * switching to another item. The chosen item's URL is sent, with a bearer token from the stored
 * user, to HomeSingleVideoViewModel, whose LiveData result either starts VideoView playback or
 * switches to an error screen. Every UI change goes through updatePlayButton, keyed by
 * mPlaybackState, and applying the START state itself requests the stream URL, so each
 * fillTheViews call begins a load. Two Timers and a Handler loop refresh the seek bar, hide the
 * controls after five seconds and show a spinner when playback stalls, while lifecycle callbacks,
 * orientation changes and incoming calls pause, resume or resize the player.
 */
package com.dratatix.ntv.modules.tvshows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.singlevideo.SingleVideoVerticalRecycleAdapter;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.utils.OnSwipeTouchListener;
import com.dratatix.ntv.utils.RecyclerItemClickListener;
import com.dratatix.ntv.utils.Utils;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * Player state lives in fields shared by UI callbacks, Timer tasks and the stall-check runnable;
 * the Timer tasks never touch views directly but post to controllerAndSeekbarHandler.
 */
public class HomeSingleVideoPlayerActivity extends AppCompatActivity  {
    @BindView(R.id.non_player_layout)
    RelativeLayout nonPlayerLayout;
    @BindView(R.id.parent_layout)
    LinearLayout parentLayout;
    @BindView(R.id.videoview_fl)
    RelativeLayout videoViewFL;
    @BindView(R.id.main_controller_rl)
    RelativeLayout mainControllerRL;
    @BindView(R.id.music_videos_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.nettv_watermark)
    RelativeLayout nettv_watermark;
    @BindView(R.id.error_ll)
    LinearLayout errorLinearLayout;
    @BindView(R.id.current_movie_name_landscape)
    TextView currentMovieNameLandscape;
    @BindView(R.id.seekbar_and_recylcerview_ll)
    LinearLayout seekbar_and_recylcerview_ll;
    @BindView(R.id.controller_fl)
    FrameLayout controllerFL;
    @BindView(R.id.movie_play)
    ImageView playPauseBtn;
    @BindView(R.id.errorTextView)
    TextView errorTextView;
    @BindView(R.id.fullscreen)
    ImageView fullScreen;
    @BindView(R.id.videoview)
    VideoView videoView;
    @BindView(R.id.error_reload_imgview)
    ImageView errorReloadImgView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.nitvad_videoview_rl)
    RelativeLayout nitvAdVideoViewRL;
    @BindView(R.id.nitvad_videoview_imgview)
    ImageView nitvAdVideoViewImgView;
    @BindView(R.id.nitvad_close_videoview_tv)
    TextView nitvAdCloseTv;

    /**
     * States that updatePlayButton maps to view visibility; togglePlayback changes actual playback
     * only for PAUSED, PLAYING and IDLE, while the other values only select a layout, and BUY has
     * no layout case at all.
     */
    public enum PlaybackState {
        /**
         * Playback is currently active
         */
        PLAYING,
        /**
         * Playback is currently paused
         */
        PAUSED,
        /**
         * Video in buffering
         */
        BUFFERING,
        IDLE,
        FINISHEDPLAYING,
        ERROR,
        BUY,
        START,
        ADS
    }

    public enum PlaybackLocation {
        LOCAL,
        REMOTE
    }
    /**
     * Set before each updatePlayButton call, which works from its argument rather than reading
     * this field.
     */
    public PlaybackState mPlaybackState;
    private Realm realm;
    private User user;
    /**
     * Header value built as "Bearer " followed by the stored user's token and sent with every
     * stream URL request.
     */
    private String AUTHORIZATION;

    /**
     * Text shown in errorTextView when ERROR is rendered; it comes from the server's error or from
     * the MediaPlayer extra code and must be set before that state is applied.
     */
    private String errorPlayingMsg;

    private Timer mPlayVideoTimer;
    /**
     * Fires UpdateSeekbarTask once per second; it is replaced rather than reused because a
     * cancelled java.util.Timer cannot accept new tasks.
     */
    private Timer mSeekbarTimer;
    /**
     * One-shot Timer that hides the controls five seconds after the most recent
     * startControllersTimer call.
     */
    private Timer mControllersTimer;
    private HomeSingleVideoViewModel videoViewModel;

    private MyPhoneStateListener phoneStateListener;
    /**
     * Read by the touch listeners to decide whether a tap should reveal the controls;
     * HideControllersTask sets it to false.
     */
    private boolean mControllersVisible;
    /**
     * updatePlayButton sets this for START, BUFFERING, IDLE and FINISHEDPLAYING and clears it for
     * PLAYING, PAUSED, ERROR and ADS; taps on the video are ignored while it is true, and onResume
     * uses it to decide whether to resume.
     */
    private boolean isProgressBarShown;
    SingleVideoVerticalRecycleAdapter videoListAdapter;
    /**
     * Stall-check loop posted to controllerAndSeekbarHandler, kept in a field so a later
     * onPrepared can remove the previous loop before starting a new one.
     */
    private Runnable runnable;
    /**
     * Playback position in milliseconds from the previous stall check, compared with the next
     * sample taken one second later.
     */
    private int oldDuration;;

    private List<SingleVideoItem> videoList;
    private SingleVideoItem currentVideo;
    private String streamUrl;

    /**
     * Media length in milliseconds from the prepared MediaPlayer; it is the seek bar maximum, so
     * seek bar progress values are positions in milliseconds.
     */
    private int mDuration;
    private int position;
    /**
     * Captured in onPause before stopPlayback releases the player, then sought to in onResume.
     */
    private int pausedPosition;
    private OrientationEventListener orientationListener;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted here from
     * Timer threads run on the UI thread.
     */
    private Handler controllerAndSeekbarHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_video_playing_activity);
        ButterKnife.bind(this);
        realm = Realm.getDefaultInstance();
        user = RealmRead.findUser(realm);
        AUTHORIZATION = "Bearer "+ user.getToken();
        // The intent must carry a parcelable list under "list"; position defaults to 0, and a
        // missing list or an index outside it makes the get below throw.
        videoList = getIntent().getParcelableArrayListExtra("list");
        position = getIntent().getIntExtra("position",0);
        currentVideo = videoList.get(position);
        // Used only by togglePlayback's IDLE restart; the normal path resolves currentVideo's URL
        // through the view model instead.
        streamUrl = currentVideo.getUrl();

        videoViewModel = ViewModelProviders.of(this).get(HomeSingleVideoViewModel.class);


        // populateView ends in fillTheViews, which applies START and therefore already requests
        // the stream URL once before the explicit request below.
        populateView();

        // Call-state listening is optional: any exception is printed and the player continues
        // without pausing on incoming calls.
        try {
            phoneStateListener = new MyPhoneStateListener(this);
            TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        getStreamUrl(streamUrl);
    }

    private void populateView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter gets the starting index here and is told the current index again in every
        // fillTheViews call.
        videoListAdapter = new SingleVideoVerticalRecycleAdapter(this, videoList,position);
        recyclerView.setAdapter(videoListAdapter);
        fillTheViews();
        setClickEvents();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setClickEvents() {
        playPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });

        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setFullScreen();
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    exitFullScreen();
                }
            }
        });

        // Retry asks for a fresh stream URL, stops the failed player and shows BUFFERING until the
        // observer reports success or another error.
        errorReloadImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStreamUrl(currentVideo.getUrl());
                progressBar.setVisibility(View.VISIBLE);
                videoView.stopPlayback();
                videoView.setBackgroundResource(R.color.black);
                mPlaybackState = PlaybackState.BUFFERING;
                updatePlayButton(mPlaybackState);
            }
        });


        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Readings are in degrees; a value strictly between 80 and 100, or between 260 and
                // 280, hands orientation back to the sensor and replaces any fixed orientation the
                // full-screen button requested. For example 85 passes, while exactly 80 or 100
                // does not.
                if (epsilonCheck(orientation, 90, 10) ||
                        epsilonCheck(orientation, 270, 10)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
            private boolean epsilonCheck(int a, int b, int epsilon) {
                return a > b - epsilon && a < b + epsilon;
            }
        };
        orientationListener.enable();
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // PLAYING resumes from the released thumb through play; any other state except
                // IDLE only seeks and stays paused, and IDLE leaves the player untouched.
                if (mPlaybackState == PlaybackState.PLAYING) {
                    play(seekBar.getProgress());
                } else if (mPlaybackState != PlaybackState.IDLE) {
                    videoView.seekTo(seekBar.getProgress());
                }
                startControllersTimer();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The seek timer is stopped so its once-per-second updates do not move the thumb
                // under the finger; the player pauses without changing mPlaybackState, so a
                // PLAYING state resumes on release.
                stopTrickplayTimer();
                videoView.pause();
                stopControllersTimer();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the elapsed-time label follows the thumb while dragging; the player is not
                // sought until the touch ends.
                startTime.setText(Utils.formatMillis(progress));
            }
        });

        // Taps on the error overlay reveal hidden controls and restart the hide countdown; swipes
        // only reach the base listener.
        errorLinearLayout.setOnTouchListener(new OnSwipeTouchListener(this) {
            public void onSwipeRight() {
                super.onSwipeRight();
            }

            public void onCenterTouch() {
                super.onCenterTouch();
                if (!mControllersVisible) {
                    updateControllersVisibility(true);
                    startControllersTimer();
                }
            }

            public void onSwipeLeft() {
                super.onSwipeLeft();
            }
        });

        //Listener of the another recyclerview for changing the another video
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int finalPos) {
                // A tapped row becomes the current item; playAnotherVideo then passes through
                // FINISHEDPLAYING and START, and START fetches the new item's URL.
                position = finalPos;
                progressBar.setVisibility(View.VISIBLE);
                currentVideo = videoList.get(position);
                playAnotherVideo();
            }
        }
        ));
    }

    /**
     * The video area takes the full display height, anchored to the bottom, before the controller
     * icon is swapped, the system bars are hidden and the title and list area is removed.
     */
    private void setFullScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,dm.heightPixels);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        videoViewFL.setLayoutParams(params);
        videoView.setLayoutParams(params);

        setFullScreenController();
        setActivityToFullScreen();
        nonPlayerLayout.setVisibility(View.GONE);
    }

    private void setActivityToFullScreen(){
        // Releases before KitKat lack the immersive flags, so the window fullscreen flag is used
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(8);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //for new api versions.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            // Immersive sticky mode keeps the status and navigation bars hidden, letting them
            // reappear only briefly after a swipe from the screen edge.
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    private void exitFullScreen() {
        getWindowManager().getDefaultDisplay();
        Point size = Utils.getDisplaySize(this);
        // Height is width times 9/16, truncated by the int cast; a 1080-pixel-wide display gives
        // 607 pixels.
        final float videoAspectRatio = (9f/16f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( size.x, (int)(size.x*videoAspectRatio));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoViewFL.setLayoutParams(params);
        videoView.setLayoutParams(params);

        setPortraitController();
        exitActivityFromFullScreen();
        nonPlayerLayout.setVisibility(View.VISIBLE);
    }

    private void exitActivityFromFullScreen(){
        //if the Build version is Greater than or equal to kitkat(19)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // SYSTEM_UI_FLAG_VISIBLE clears all the flags set by setActivityToFullScreen in a
            // single call.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            //lower api
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The error overlay and seek bar are reset and the old player stopped before fillTheViews
     * applies START, which requests the new item's URL.
     */
    private void playAnotherVideo() {
        errorLinearLayout.setVisibility(View.GONE);
        seekbar.setProgress(0);
        restartTrickplayTimer();
        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();
            videoView.setBackgroundResource(R.color.black);
        }
        // FINISHEDPLAYING shows the spinner without play button or seek bar, and START from
        // fillTheViews replaces it within this same call.
        mPlaybackState = PlaybackState.FINISHEDPLAYING;
        updatePlayButton(mPlaybackState);
        fillTheViews();
    }

    /**
     * Shows the current item's name in both title views, moves the adapter's selection to
     * position, arms the hide timer and applies START; every call therefore issues a new stream
     * URL request.
     */
    private void fillTheViews() {
        currentMovieNameLandscape.setText(currentVideo.getName());
        mTvTitle.setText(currentVideo.getName());
        videoListAdapter.onVideosSelected(position);
        videoListAdapter.notifyDataSetChanged();
        startControllersTimer();
        mPlaybackState = PlaybackState.START;
        updatePlayButton(mPlaybackState);
    }

    /**
     * The LiveData is observed with this activity as owner, so results arrive only while the
     * activity is at least started. Response code 200 plays the returned URL; any other code
     * stores the server's error text and switches to ERROR.
     */
    private void getStreamUrl(String downloadUrl) {
        videoViewModel.getStreamUrl(AUTHORIZATION,downloadUrl);
        videoViewModel.getStreamDataFromResponse().observe(this, new Observer<StreamData>() {
            @Override
            public void onChanged(StreamData streamData) {
                if (streamData.getResponseCode() == 200) {
                    String url = streamData.getUrl();
                    playVideo(url);
                } else {
                    errorPlayingMsg = streamData.getError();
                    videoView.stopPlayback();
                    videoView.setBackgroundResource(R.color.black);
                    mPlaybackState = PlaybackState.ERROR;
                    updatePlayButton(mPlaybackState);
                }
            }
        });

    }

    /**
     * Shows BUFFERING, hands the URL to VideoView and installs the prepared, error, completion and
     * touch listeners; playback itself starts only once onPrepared runs.
     */
    private void playVideo(String url) {
        mPlaybackState = PlaybackState.BUFFERING;
        updatePlayButton(mPlaybackState);

        videoView.setVideoURI(Uri.parse(url));
        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                // When the media is ready the state becomes PLAYING, the black loading background
                // is cleared, and the duration sets both the end label and the seek bar range.
                mPlaybackState = PlaybackState.PLAYING;
                updatePlayButton(mPlaybackState);
                videoView.start();
                videoView.setBackgroundResource(android.R.color.transparent);
                mDuration = mp.getDuration();
                endTime.setText(Utils.formatMillis(mDuration));
                seekbar.setMax(mDuration);
                restartTrickplayTimer();

                Handler handler = controllerAndSeekbarHandler;
                // Removing the previous loop first keeps only one stall checker running when
                // another item is prepared.
                handler.removeCallbacks(runnable);
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        final int newPosition = videoView.getCurrentPosition();
                        // newDuration is just the current position; comparing it with the sample
                        // from one second earlier is what detects a stall.
                        final int newDuration = newPosition;

                        // An unchanged position while the player still reports playing is treated
                        // as buffering: the spinner shows and the controls hide. For example 12000
                        // ms now and 12000 ms a second ago shows it, while 13000 ms now hides it
                        // again.
                        if (oldDuration == newDuration && videoView.isPlaying()) {
                            progressBar.setVisibility(View.VISIBLE);
                            mainControllerRL.setVisibility(View.GONE);
                            isProgressBarShown = true;
                        } else {
                            progressBar.setVisibility(View.GONE);
                            isProgressBarShown = false;
                        }
                        oldDuration = newPosition;
                        // The loop reposts itself every 1000 ms until a later onPrepared removes
                        // it or onDestroy clears the handler.
                        handler.postDelayed(runnable, 1000);
                    }
                };
                handler.postDelayed(runnable, 0);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The extra code supplied by MediaPlayer becomes the visible error message.
                errorPlayingMsg = "MediaPlayer error: " + extra;
                videoView.stopPlayback();
                videoView.setBackgroundResource(R.color.black);
                mPlaybackState = PlaybackState.ERROR;
                updatePlayButton(mPlaybackState);
                videoListAdapter.onVideosSelected(-1);
                videoListAdapter.notifyDataSetChanged();
                // Returning true marks the error as handled, so VideoView neither shows its own
                // dialog nor calls the completion listener.
                return true;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopTrickplayTimer();
                // With mPlaybackState still PLAYING, togglePlayback takes its PLAYING branch and
                // pauses; the state is then overwritten with FINISHEDPLAYING.
                togglePlayback();
                videoView.setBackgroundResource(R.drawable.player_bg_gradient_dark);
                progressBar.setVisibility(View.INVISIBLE);
                mPlaybackState = PlaybackState.FINISHEDPLAYING;
                updatePlayButton(mPlaybackState);
            }
        });

        videoView.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onCenterTouch() {
                super.onCenterTouch();
                // Taps reveal the controls only when no spinner state is active and the controls
                // are currently hidden.
                if (!isProgressBarShown) {
                    if (!mControllersVisible) {
                        updateControllersVisibility(true);
                        startControllersTimer();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Stops the hide timer, acts on the current state and then refreshes the layout. PAUSED
     * resumes and rearms both timers, PLAYING pauses and leaves the hide timer stopped, and IDLE
     * reloads streamUrl from the start. Every other state changes nothing but still goes through
     * updatePlayButton, which for START issues another URL request.
     */
    public void togglePlayback() {
        stopControllersTimer();
        switch (mPlaybackState) {
            case PAUSED:
                videoView.start();
                videoView.setBackgroundResource(android.R.color.transparent);
                mPlaybackState = PlaybackState.PLAYING;
                startControllersTimer();
                restartTrickplayTimer();
                break;

            case PLAYING:
                mPlaybackState = PlaybackState.PAUSED;
                videoView.pause();
                break;

            case IDLE:
                videoView.setVideoURI(Uri.parse(streamUrl));
                videoView.requestFocus();
                videoView.seekTo(0);
                videoView.start();
                videoView.setBackgroundResource(android.R.color.transparent);
                mPlaybackState = PlaybackState.PLAYING;
                restartTrickplayTimer();
                break;
            default:
                break;
        }
        updatePlayButton(mPlaybackState);
    }

    private void stopPlayVideoTimer() {
        if (mPlayVideoTimer != null) {
            mPlayVideoTimer.cancel();
        }
    }

    private void stopTrickplayTimer() {
        if (mSeekbarTimer != null) {
            mSeekbarTimer.cancel();
        }
    }

    /**
     * Cancels any old Timer and creates a new one whose first update comes after 100 ms and then
     * every 1000 ms.
     */
    private void restartTrickplayTimer() {
        stopTrickplayTimer();
        mSeekbarTimer = new Timer();
        mSeekbarTimer.scheduleAtFixedRate(new UpdateSeekbarTask(), 100, 1000);
    }

    private void stopControllersTimer() {
        if (mControllersTimer != null) {
            mControllersTimer.cancel();
        }
    }

    /**
     * Each call restarts the five-second countdown, so any interaction that calls it postpones
     * hiding.
     */
    private void startControllersTimer() {
        if (mControllersTimer != null) {
            mControllersTimer.cancel();
        }
        // Schedule a new timer to hide the controllers
        mControllersTimer = new Timer();
        mControllersTimer.schedule(new HideControllersTask(), 5000);
    }

    /**
     * With show true this toggles, hiding visible controls and showing hidden ones; with show
     * false the controls are always hidden.
     */
    private void updateControllersVisibility(boolean show) {
        if (show) {
            if (mainControllerRL.isShown()) {
                mainControllerRL.setVisibility(View.INVISIBLE);
            } else {
                mainControllerRL.setVisibility(View.VISIBLE);
            }
        } else {
            mainControllerRL.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Position and duration are in milliseconds, and both labels are formatted by
     * Utils.formatMillis.
     */
    private void updateSeekbar(int position, int duration) {
        seekbar.setProgress(position);
        seekbar.setMax(duration);
        startTime.setText(Utils.formatMillis(position));
        endTime.setText(Utils.formatMillis(duration));
    }

    /**
     * The single place that maps a state to the visibility of the video, spinner, controller,
     * error overlay, play button and seek bar; the START case also requests the current item's
     * stream URL, so applying START begins a load.
     */
    private void updatePlayButton(PlaybackState state) {
        Timber.e("video play updatePlayButton:" + state);
        switch (state) {
            case PLAYING:
                Timber.e("video play updatePlayButton: PLAYING");
                videoView.setVisibility(View.VISIBLE);
                mainControllerRL.setVisibility(View.INVISIBLE);
                errorLinearLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                isProgressBarShown = false;
                playPauseBtn.setVisibility(View.VISIBLE);
                playPauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_media_pause));
                seekbar_and_recylcerview_ll.setVisibility(View.VISIBLE);
                break;

            case PAUSED:
                Timber.e("video play updatePlayButton: PAUSED");
                videoView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                isProgressBarShown = false;
                playPauseBtn.setVisibility(View.VISIBLE);
                playPauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_circle_white_80dp));
                seekbar_and_recylcerview_ll.setVisibility(View.VISIBLE);
                mainControllerRL.setVisibility(View.INVISIBLE);
                stopPlayVideoTimer();
                break;

            case BUFFERING:
                Timber.e("video play updatePlayButton: BUFFERING");
                videoView.setVisibility(View.VISIBLE);
                playPauseBtn.setVisibility(View.VISIBLE);
                seekbar_and_recylcerview_ll.setVisibility(View.VISIBLE);
                isProgressBarShown = true;
                mainControllerRL.setVisibility(View.INVISIBLE);
                errorLinearLayout.setVisibility(View.GONE);
                stopPlayVideoTimer();
                break;

            case IDLE:
                Timber.e("video play updatePlayButton: IDLE");
                progressBar.setVisibility(View.VISIBLE);
                isProgressBarShown = true;
                playPauseBtn.setVisibility(View.VISIBLE);
                seekbar_and_recylcerview_ll.setVisibility(View.VISIBLE);
                mainControllerRL.setVisibility(View.INVISIBLE);
                videoView.setVisibility(View.INVISIBLE);
                errorLinearLayout.setVisibility(View.GONE);
                break;

            case FINISHEDPLAYING:
                Timber.e("video play updatePlayButton: FINISHEDPLAYING");
                progressBar.setVisibility(View.VISIBLE);
                mainControllerRL.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                isProgressBarShown = true;
                errorLinearLayout.setVisibility(View.GONE);
                playPauseBtn.setVisibility(View.GONE);
                seekbar_and_recylcerview_ll.setVisibility(View.GONE);
                stopPlayVideoTimer();
                break;

            case START:
                Timber.e("video play updatePlayButton: START");
                progressBar.setVisibility(View.VISIBLE);
                isProgressBarShown = true;
                videoView.setVisibility(View.VISIBLE);
                mainControllerRL.setVisibility(View.INVISIBLE);
                errorLinearLayout.setVisibility(View.INVISIBLE);
                playPauseBtn.setVisibility(View.VISIBLE);
                seekbar_and_recylcerview_ll.setVisibility(View.VISIBLE);
                getStreamUrl(currentVideo.getUrl());
                break;

            case ERROR:
                Timber.e("video play updatePlayButton: ERROR");
                mainControllerRL.setVisibility(View.VISIBLE);
                errorLinearLayout.setVisibility(View.VISIBLE);
                // errorPlayingMsg must already hold the new text, otherwise the previous message
                // is shown.
                errorTextView.setText(errorPlayingMsg);
                videoView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.GONE);
                isProgressBarShown = false;
                playPauseBtn.setVisibility(View.GONE);
                seekbar_and_recylcerview_ll.setVisibility(View.GONE);
                stopPlayVideoTimer();
                break;

            case ADS:
                Timber.e("video play updatePlayButton: ADS");
                videoView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                isProgressBarShown = false;
                playPauseBtn.setVisibility(View.GONE);
                playPauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.movie_controller_play));
                seekbar_and_recylcerview_ll.setVisibility(View.GONE);
                mainControllerRL.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Seeks to the given millisecond position, resumes, and restarts both the hide and seek timers
     * without changing mPlaybackState.
     */
    private void play(int position) {
        startControllersTimer();
        videoView.seekTo(position);
        videoView.start();
        videoView.setBackgroundResource(android.R.color.transparent);
        restartTrickplayTimer();
    }

    /**
     * With visible false, the video and controller frames fill their parent, centred; otherwise
     * both take the portrait size at the top, with height equal to width times 9/16.
     */
    private void updateMetadata(boolean visible) {
        if (!visible) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoViewFL.setLayoutParams(params);
            videoViewFL.invalidate();
            controllerFL.setLayoutParams(params);
            controllerFL.invalidate();
        } else {
            Point size = Utils.getDisplaySize(this);
            final float videoAspectRatio = (9f/16f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( size.x, (int)(size.x*videoAspectRatio));
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            videoViewFL.setLayoutParams(params);
            videoViewFL.invalidate();
            controllerFL.setLayoutParams(params);
            controllerFL.invalidate();
        }
    }

    private void setFullScreenController() {
        fullScreen.setImageDrawable(getResources().getDrawable(R.drawable.minimize));
        currentMovieNameLandscape.setVisibility(View.VISIBLE);
    }

    private void setPortraitController() {
        fullScreen.setImageDrawable(getResources().getDrawable(R.drawable.maximize));
        currentMovieNameLandscape.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The layout is rebuilt from the current orientation on every resume, including the first
        // one after onCreate.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen();
            setActivityToFullScreen();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullScreen();
            exitActivityFromFullScreen();
        }

        // currentVideo is assigned in onCreate, so this branch is the one taken after a normal
        // start.
        if (currentVideo != null) {
            if (videoView != null) {
                videoView.seekTo(pausedPosition);
            }
            // After a pause, updatePlayButton(PAUSED) in onPause has already reset this flag to
            // false, so playback resumes from pausedPosition; during a START or BUFFERING screen
            // it stays true and the pending load is left alone.
            if (!isProgressBarShown) {
                progressBar.setVisibility(View.VISIBLE);
                videoView.resume();
                mPlaybackState = PlaybackState.PLAYING;
                updatePlayButton(mPlaybackState);
            }
        } else {
            if (videoView != null) {
                videoView.pause();
                videoView.stopPlayback();
                videoView.setBackgroundResource(R.color.black);
                videoView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set true first, but the updatePlayButton(PAUSED) call below sets it back to false, which
        // is what lets onResume restart playback.
        isProgressBarShown = true;
        if (videoView != null) {
            mPlaybackState = PlaybackState.PAUSED;
            updatePlayButton(mPlaybackState);
            // The position has to be read before stopPlayback releases the player.
            pausedPosition = videoView.getCurrentPosition();
            videoView.stopPlayback();
            videoView.pause();
            videoView.setBackgroundResource(R.color.black);
        }
    }

    @Override
    protected void onDestroy() {
        // This undoes the registrations made in onCreate and setClickEvents: call listening, the
        // timers, the handler's stall and timer posts, the orientation listener, and the Realm
        // instance opened in onCreate.
        try {
            TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        stopTrickplayTimer();
        stopControllersTimer();
        stopPlayVideoTimer();
        controllerAndSeekbarHandler.removeCallbacksAndMessages(null);
        orientationListener.disable();
        realm.close();

        // releaseInstance exists only from Lollipop onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            releaseInstance();
        }
        super.onDestroy();
    }

    /**
     * Runs on the Timer's own thread, so it posts to the main-thread handler before touching any
     * views.
     */
    private class HideControllersTask extends TimerTask {
        @Override
        public  void  run() {
            controllerAndSeekbarHandler.post(new Runnable() {
                @Override
                public  void  run() {
                    updateControllersVisibility(false);
                    mControllersVisible = false;
                }
            });
        }
    }

    /**
     * Uses the same hand-off as HideControllersTask: the position is read on the UI thread and
     * shown against the stored duration.
     */
    private class UpdateSeekbarTask extends TimerTask {
        @Override
        public void run() {
            controllerAndSeekbarHandler.post(new Runnable() {
                @Override
                public void run() {
                    int currentPos = videoView.getCurrentPosition();
                    updateSeekbar(currentPos, mDuration);
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen();
        } else {
            exitFullScreen();
        }
    }

    /**
     * Pauses playback when a call starts ringing, and keeps the last non-empty caller number it
     * was given in lastIncomingNumber.
     */
    public class MyPhoneStateListener extends PhoneStateListener {
        public String lastIncomingNumber;
        private Context context;

        public MyPhoneStateListener(Context context) {

            Log.i("CallRecorder", "PhoneListener constructor");
            this.context = context;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (!TextUtils.isEmpty(incomingNumber)) {
                lastIncomingNumber = incomingNumber;
            }
            switch (state) {

                // Nothing resumes playback when the call ends.
                case TelephonyManager.CALL_STATE_IDLE:

                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Timber.e("CALL_STATE_RINGING");
                    // Forcing PLAYING first makes togglePlayback take its pause branch whatever
                    // the prior state was, so a ringing call always pauses the video and shows the
                    // PAUSED layout.
                    mPlaybackState = PlaybackState.PLAYING;
                    togglePlayback();

                    break;
            }
        }
    }
}
