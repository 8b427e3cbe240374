/*
 * Plays a movie's YouTube video in a full-screen activity. `onCreate` reads either a movie id or a
 * list-and-position from the intent, loads the user from Realm to build a bearer token, and asks
 * the presenter for stream data. On success the returned link is used as the YouTube video id, and
 * `playMovie` starts it in a YouTubePlayerFragment. Each failure path hides the progress bar and
 * shows a reload icon, which repeats the same request. The Realm instance opened in `onCreate` is
 * closed in `onDestroy`.
 */
package com.dratatix.ntv.modules.main.movies.playing;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.movies.Streaming;
import com.dratatix.ntv.entity.movies.StreamingFailure;
import com.dratatix.ntv.modules.main.movies.MovieApiInterface;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;

import java.util.ArrayList;

import timber.log.Timber;

public class MoviePlayingYoutubeActivity extends Activity
        implements

        MovieApiInterface.MoviePlayView {


    private MainApplication mainApplication;

    //Network call
    MoviePlayingPresImpl presenter;

    //Database
    Realm realm;

    //Extras
    String movieId = "0";
    /**
     * These two fields are read only when `movieId` is "0", meaning the movie is picked from a
     * list passed in the intent.
     */
    int moviePosition;
    ArrayList<Movie> movieList;
    final String tag = this.getClass().getSimpleName();

    int userId;
    String authToken;

    Movie currentMovie;

    YouTubePlayerFragment playerFragment;
    /**
     * Stays null until the player finishes initializing, which is why `onConfigurationChanged`
     * checks it before use.
     */
    YouTubePlayer youTubePlayer;

    /**
     * Holds the link from the stream response, which is passed to `loadVideo` as a YouTube video
     * id.
     */
    String youtubeVideoId;

    ImageView reloadImageView;

    RelativeLayout rootLayout;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate: ");
        // The full-screen flag is set before the content view is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_movie_playing_youtube);

        // The fragment is looked up with the framework `FragmentManager` because this class
        // extends plain `Activity`.
        playerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.movie_youtube);
        rootLayout = findViewById(R.id.relativeLayout);
        progressBar = findViewById(R.id.progress_bar);
        reloadImageView = findViewById(R.id.img_reload);
        mainApplication = (MainApplication) getApplicationContext();
        // In landscape the root background is set to black so it matches the full-screen player.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.black));
        }

        // The intent must carry "movieID". If it is absent this is null, and the
        // `equalsIgnoreCase` call below throws.
        movieId = getIntent().getStringExtra("movieID");
        final boolean isSlug = getIntent().getBooleanExtra("slug", false);
        realm = Realm.getDefaultInstance();
        // A stored user is required, because its id and token are read with no null check.
        User currentUser = RealmRead.findUser(realm);
        userId = currentUser.getUserId();
        // The token is sent as an HTTP bearer credential, for example "Bearer abc" for the token
        // "abc".
        authToken = "Bearer " + currentUser.getToken();

        presenter = new MoviePlayingPresImpl(this);

        // The id "0" means the movie comes from the list. The position is read from
        // "currentmoviepos" (default 0) and the list from "moviecategorytablist". If the list is
        // missing or empty, no request is made.
        if (movieId.equalsIgnoreCase("0")) {
            //get movie data from extras
            moviePosition = getIntent().getIntExtra("currentmoviepos", 0);
            movieList = getIntent().getParcelableArrayListExtra("moviecategorytablist");
            if (movieList != null && movieList.size() != 0) {
                currentMovie = movieList.get(moviePosition);
                presenter.getMoviePlayData(authToken, movieList.get(moviePosition).getMovieId(), "movies", "");
            }
        } else if (!isSlug) {
            // A plain id uses the empty mode, so the V4 endpoint is called with type "movies". A
            // slug uses mode "slug", which selects the V1 VOD endpoint.
            presenter.getMoviePlayData(authToken, movieId, "movies", "");
        } else {
            presenter.getMoviePlayData(authToken, movieId, "movies", "slug");
        }

        // Reload repeats exactly the decision made in `onCreate`, rereading the intent extras each
        // time it is tapped.
        reloadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (movieId.equalsIgnoreCase("0")) {
                    //get movie data from extras
                    moviePosition = getIntent().getIntExtra("currentmoviepos", 0);
                    movieList = getIntent().getParcelableArrayListExtra("moviecategorytablist");
                    if (movieList != null && movieList.size() != 0) {
                        currentMovie = movieList.get(moviePosition);
                        presenter.getMoviePlayData(authToken, movieList.get(moviePosition).getMovieId(), "movies", "");
                    }
                } else if (!isSlug) {
                    presenter.getMoviePlayData(authToken, movieId, "movies", "");
                } else {
                    presenter.getMoviePlayData(authToken, movieId, "movies", "slug");
                }
            }
        });


    }

    /**
     * A null URL skips the player and offers reload instead. Otherwise the fragment is initialized
     * with the API key, and the result arrives asynchronously in one of the two listener methods.
     */
    private void playMovie(final String URL) {
        if (URL != null) {
            playerFragment.initialize(getString(R.string.youtube_api_key_android), new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                    // The player is kept so that later orientation changes can switch it to full
                    // screen.
                    youTubePlayer = player;
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        youTubePlayer.setFullscreen(true);
                    }
                    // `loadVideo` treats the link as a YouTube video id, then loads it and starts
                    // playback.
                    youTubePlayer.loadVideo(URL);
                    youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {

                        @Override
                        public void onLoading() {

                        }

                        @Override
                        public void onLoaded(String s) {

                        }

                        @Override
                        public void onAdStarted() {

                        }

                        @Override
                        public void onVideoStarted() {

                        }

                        @Override
                        public void onVideoEnded() {

                        }

                        @Override
                        public void onError(YouTubePlayer.ErrorReason errorReason) {

                        }
                    });
                }

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                    youTubeInitializationResult.isUserRecoverableError();
                    // When initialization fails, the reload icon is shown and the result's text is
                    // displayed in a long Snackbar.
                    reloadImageView.setVisibility(View.VISIBLE);
                    Snackbar.make(findViewById(android.R.id.content), "Player could not be started: " + youTubeInitializationResult.toString(), Snackbar.LENGTH_LONG).show();
                }
            });
        } else {
            //nothing to play, offer a reload
            reloadImageView.setVisibility(View.VISIBLE);
            Snackbar.make(findViewById(android.R.id.content), "No playable url found", Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a switch to landscape changes the player, forcing full screen. Returning to
        // portrait leaves the player's mode unchanged. Any exception from the player is printed
        // and not rethrown.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            try {
                if (youTubePlayer != null) {
                    youTubePlayer.setFullscreen(true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFinishedGettingMoviePlayData(Streaming apiJsonResponse) {
        youtubeVideoId = apiJsonResponse.getLink();
        Log.d(tag, "onFinishedGettingMoviePlayData: youtubeVideoId: " + youtubeVideoId);
        // A null link sends `playMovie` to its no-URL branch, which shows the reload icon.
        playMovie(youtubeVideoId);
        // The progress bar is hidden here and in the failure callbacks.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFinishedGettingMoviePlayData(StreamingFailure streamingFailure) {
        // The failure details are not shown; the user only gets the reload icon.
        progressBar.setVisibility(View.GONE);
        reloadImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onErrorGettingMoviePlayData(String error) {
        Log.d(tag, "onErrorGettingMoviePlayData: ");
        progressBar.setVisibility(View.GONE);
        reloadImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the current time in milliseconds on the application object each time the activity
        // pauses.
        mainApplication.setBackgroundTimeOutForUpdate(System.currentTimeMillis());
        Timber.d("onPause: " + mainApplication.getBackgroundTimeOutForUpdate());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Realm instance opened in `onCreate` is closed here, and only if it is still open.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

}
