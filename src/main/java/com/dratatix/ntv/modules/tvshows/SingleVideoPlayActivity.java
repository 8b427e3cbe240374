/*
 * Plays one YouTube video full screen through the YouTube player API. onCreate reads the video ID
 * from the launching intent and starts player initialization. On success the video is loaded, and
 * a recoverable failure shows the library's error dialog, whose result triggers another
 * initialization. Network status is sampled once at creation and checked on each resume, offering
 * a restart from the splash screen when offline, and each pause stores the time on the application
 * object.
 */
package com.dratatix.ntv.modules.tvshows;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.splash.SplashScreenActivity;
import com.dratatix.ntv.utils.CheckNetworkType;

import timber.log.Timber;

public class SingleVideoPlayActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    YouTubePlayerView youTubePlayerView;
    YouTubePlayer youTubePlayer;

    String videoId;

    /**
     * Assigned only in onCreate, so onResume keeps testing the connectivity seen at creation, not
     * the current state.
     */
    Boolean isOnline;

    private MainApplication mainApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display on while this window is visible, so playback is not interrupted by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_single_video_play);

        mainApplication = (MainApplication) getApplicationContext();
        // tint the system navigation bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this , R.color.colorPrimary));
        }

        isOnline = new CheckNetworkType(this).isOnline();

        youTubePlayerView=findViewById(R.id.youtube_view);


        videoId= getIntent().getStringExtra("videoId");


        // Initialization finishes asynchronously through onInitializationSuccess or
        // onInitializationFailure, both implemented by this activity.
        youTubePlayerView.initialize(getString(R.string.youtube_api_key_android),this);


    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // A restored player already has its video and settings, so they are applied only on a
        // fresh initialization.
        if (!wasRestored) {
            this.youTubePlayer=youTubePlayer;
            youTubePlayer.loadVideo(videoId);
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            youTubePlayer.setShowFullscreenButton(true);
            youTubePlayer.setFullscreenControlFlags(5);
            youTubePlayer.setFullscreen(true);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        if (youTubeInitializationResult.isUserRecoverableError())
        {
            // Request code 1 ties this dialog to the check in onActivityResult, which retries
            // initialization when the dialog returns.
            youTubeInitializationResult.getErrorDialog(this, 1).show();
        } else {
            Snackbar.make(findViewById(android.R.id.content), "Initialization failure.", Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            youTubePlayerView.initialize(getString(R.string.youtube_api_key_android), this);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();




        // Retry relaunches the splash screen with NEW_TASK and CLEAR_TOP and finishes this
        // activity, instead of rechecking the network here.
        if (!isOnline) {
            Snackbar.make(findViewById(android.R.id.content), "No Internet Connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SingleVideoPlayActivity.this, SplashScreenActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Records the wall-clock time in milliseconds on the shared MainApplication whenever the
        // activity leaves the foreground.
        mainApplication.setBackgroundTimeOutForUpdate(System.currentTimeMillis());
        Timber.d("onPause: "+mainApplication.getBackgroundTimeOutForUpdate());


    }
}
