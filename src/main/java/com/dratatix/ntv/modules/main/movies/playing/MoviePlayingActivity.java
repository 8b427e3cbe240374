/*
 * Drives one playback screen from the intent's movie list through a small state machine. onCreate
 * reads the user and token from Realm and copies the filtered list and position. startMovie then
 * either shows the buy view or asks MoviePlayingPresImpl for a stream, and the stream callback
 * feeds playVideo, whose prepare, error and completion listeners move mPlaybackState.
 * updatePlayButton is the single place that sets that state and the views that go with it, while
 * two Runnables on one Handler keep the seekbar moving and hide the controls. Before a movie
 * changes or the screen pauses, keepWatchedPosition writes the position to the movie's Realm row,
 * and onDestroy cancels the Handler and closes Realm.
 */
package com.dratatix.ntv.modules.main.movies.playing;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.movie.MoviePlayExpandedControllerRecyclerAdapter;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.movies.MovieEventBus;
import com.dratatix.ntv.entity.movies.Streaming;
import com.dratatix.ntv.entity.movies.StreamingFailure;
import com.dratatix.ntv.entity.payment.SingleMovieBuyData;
import com.dratatix.ntv.entity.payment.SingleMovieBuyFailureData;
import com.dratatix.ntv.entity.payment.SingleMovieBuySucessData;
import com.dratatix.ntv.modules.main.movies.MovieApiInterface;
import com.dratatix.ntv.modules.main.movies.MovieFilterClass;
import com.dratatix.ntv.modules.package_new_design.movies.MoviesPackageActivity;
import com.dratatix.ntv.modules.payment.PaymentApiInterface;
import com.dratatix.ntv.modules.payment.buy.SingleMovieBuyPresImpl;
import com.dratatix.ntv.utils.BuyDialog;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.OnSwipeTouchListener;
import com.dratatix.ntv.utils.RecyclerItemClickListener;
import com.dratatix.ntv.utils.Utils;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Plays the movie at "currentmoviepos" of "moviecategorytablist" in a VideoView, with previous and
 * next stepping through the list (YouTube movies left out, they have their own player). Where a
 * movie stopped is stored on its Realm row, which feeds "continue watching". A locked movie shows
 * the buy button instead of playing.
 */
public class MoviePlayingActivity extends AppCompatActivity implements
        MovieApiInterface.MoviePlayView,
        PaymentApiInterface.SingleMovieBuyView,
        BuyDialog.SingleMovieBuyConformListener {

    /**
     * Every field below is filled by ButterKnife.bind in onCreate, so any use before that call
     * sees null.
     */
    @BindView(R.id.parent_layout)
    LinearLayout parentLayout;
    @BindView(R.id.videoview_fl)
    FrameLayout videoViewFL;
    @BindView(R.id.nitvad_videoview_rl)
    RelativeLayout nitvAdVideoViewRL;
    @BindView(R.id.nitvad_videoview_imgview)
    ImageView nitvAdVideoViewImgView;
    @BindView(R.id.nitvad_close_videoview_tv)
    TextView nitvAdCloseTv;
    /**
     * Shows and plays the stream; its current position feeds both the seekbar and the stored seek
     * position.
     */
    @BindView(R.id.videoview)
    VideoView videoView;
    /**
     * showControllers and controllersHider toggle this overlay; controllerFL is resized together
     * with the video frame on rotation.
     */
    @BindView(R.id.main_controller_rl)
    RelativeLayout mainControllerRL;
    @BindView(R.id.controller_fl)
    FrameLayout controllerFL;
    @BindView(R.id.current_movie_imageview)
    ImageView currentMovieImgView;
    @BindView(R.id.current_movie_name)
    TextView currentMovieName;
    /**
     * Shown only in landscape, as set in onConfigurationChanged.
     */
    @BindView(R.id.current_movie_name_landscape)
    TextView currentMovieNameLandscape;
    @BindView(R.id.movie_previous)
    ImageView previousMovie;
    @BindView(R.id.movie_play)
    ImageView playPauseBtn;
    @BindView(R.id.movie_next)
    ImageView nextMovie;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.hq)
    ImageView highQuality;
    @BindView(R.id.fullscreen)
    ImageView fullScreen;
    @BindView(R.id.error_ll)
    LinearLayout errorLinearLayout;
    @BindView(R.id.errorTextView)
    TextView errorTextView;
    @BindView(R.id.error_reload_imgview)
    ImageView errorReloadImgView;
    @BindView(R.id.buy_ll)
    LinearLayout buyLinearLayout;
    @BindView(R.id.buy_btn)
    Button buyBtn;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Made visible in onCreate only for users who are not premium.
     */
    @BindView(R.id.adFrame)
    FrameLayout adFrame;
    @BindView(R.id.gad_bottom)
    LinearLayout adLinlay;
    @BindView(R.id.nitvAdImageView)
    ImageView nitvAdImageView;

    /**
     * togglePlayback acts only in PLAYING, PAUSED and FINISHEDPLAYING, so in BUFFERING a tap on
     * the play button does nothing.
     */
    public enum PlaybackState {
        PLAYING,
        PAUSED,
        BUFFERING,
        FINISHEDPLAYING,
        ERROR,
        BUY
    }

    /**
     * Null until the first updatePlayButton, which the first startMovie triggers; every check
     * compares by equality, so null matches no state.
     */
    private PlaybackState mPlaybackState;
    private MainApplication mainApplication;
    private Realm realm;
    private User user;
    /**
     * Built once in onCreate as "Bearer " plus the stored token, and sent with every stream and
     * buy request.
     */
    private String authToken;
    private MoviePlayingPresImpl presenter;
    private SingleMovieBuyPresImpl buyPresenter;
    private MoviePlayExpandedControllerRecyclerAdapter movieListAdapter;

    /**
     * A private copy of the filtered list, shared with the strip adapter; position is the index of
     * the current movie in it.
     */
    private ArrayList<Movie> movies;
    private int position;
    /**
     * Set from movies.get(position) by startMovie; saved positions and purchase results are
     * written to this object as well as to Realm.
     */
    private Movie currentMovie;
    private String from;

    /**
     * Created with the activity on the main thread, so both Runnables run there and may touch
     * views.
     */
    private Handler handler = new Handler();

    /**
     * Moves the seekbar once a second while a movie plays.
     */
    private Runnable seekbarUpdater = new Runnable() {
        @Override
        public void run() {
            // In milliseconds, the same unit as the seekbar max that onPrepared sets from
            // getDuration, so the progress maps straight onto the bar.
            int currentPosition = videoView.getCurrentPosition();
            seekbar.setProgress(currentPosition);
            startTime.setText(Utils.formatMillis(currentPosition));
            // Reposts itself. Only updatePlayButton or a seekbar drag removes it, and
            // updatePlayButton posts it again only for PLAYING.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Posted by showControllers with a 5000 ms delay; INVISIBLE keeps the overlay's space in the
     * layout.
     */
    private Runnable controllersHider = new Runnable() {
        @Override
        public void run() {
            mainControllerRL.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_playing);
        ButterKnife.bind(this);
        mainApplication = (MainApplication) getApplicationContext();
        // A main-thread instance, closed in onDestroy, that serves the user lookup, the
        // seek-position read in onPrepared and the writes in saveSeekPosition.
        realm = Realm.getDefaultInstance();
        // The result is used without a null check, so a stored user row must exist before this
        // screen opens.
        user = RealmRead.findUser(realm);
        authToken = "Bearer " + user.getToken();
        presenter = new MoviePlayingPresImpl(this);
        buyPresenter = new SingleMovieBuyPresImpl(this);

        // "from" names the list the movie was opened from; it goes out again with a purchase.
        from = getIntent().getStringExtra("from");
        ArrayList<Movie> categoryMovies = getIntent().getParcelableArrayListExtra("moviecategorytablist");
        // filterMovies hands back a shared list that its next call clears, so it is copied.
        movies = new ArrayList<>(MovieFilterClass.filterMovies(categoryMovies, getIntent().getIntExtra("currentmoviepos", 0)));
        // From here on this is the index into movies, starting with the first startMovie below.
        position = MovieFilterClass.filterMoviesCurrentPos();

        RecyclerView movieListRecyclerView = findViewById(R.id.movie_list_recycler_view);
        // The adapter gets the same list object, so the indices its clicks report match movies.
        movieListAdapter = new MoviePlayExpandedControllerRecyclerAdapter(this, movies, position);
        movieListRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        movieListRecyclerView.setAdapter(movieListAdapter);
        // A tap on the strip plays that index through playMovieAt, which first keeps the old
        // movie's position.
        movieListRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                playMovieAt(index);
            }
        }));

        // Premium users see no banner.
        if (!user.getPremium()) {
            adFrame.setVisibility(View.VISIBLE);
            // The in-house banner comes first; AdMob is tried only when it is off, and neither
            // loads when both flags are false.
            if (mainApplication.isNitvBannerAd()) {
                mainApplication.loadNitvBannerAd(this, adLinlay, mainApplication.getNitvBannerAdCode(), mainApplication.getAdMobBannerAdCode(), nitvAdImageView);
            } else if (mainApplication.isAdMobBannerAd()) {
                mainApplication.loadAdMobBannerAd(this, adLinlay, mainApplication.getAdMobBannerAdCode());
            }
        }

        setClickEvents();
        // Shows the incoming movie and sets the first playback state.
        startMovie();
    }

    /**
     * The previous and next buttons, the swipes and the strip all go through playMovieAt, which
     * ignores indices outside the list.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setClickEvents() {
        playPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        previousMovie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMovieAt(position - 1);
            }
        });
        nextMovie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMovieAt(position + 1);
            }
        });
        errorReloadImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload repeats the whole start for the same position, including the buy check.
                startMovie();
            }
        });
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyMovie();
            }
        });
        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the current orientation and locks the requested one; the frame
                // sizes are set in onConfigurationChanged.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for player updates and for drags alike, so the time label follows the
                // thumb while it moves.
                startTime.setText(Utils.formatMillis(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The thumb follows the finger, not the player, while it is dragged.
                handler.removeCallbacks(seekbarUpdater);
                handler.removeCallbacks(controllersHider);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only once, when the finger lifts, to the thumb's millisecond value.
                videoView.seekTo(seekBar.getProgress());
                // Only PLAYING restarts the updater; a paused movie keeps the new thumb position
                // without it being overwritten.
                if (mPlaybackState == PlaybackState.PLAYING) {
                    handler.post(seekbarUpdater);
                }
                // Also restarts the hide timer that onStartTrackingTouch removed.
                showControllers();
            }
        });
        // A tap shows the controls; a swipe to the left plays the next movie, to the right the
        // previous one.
        videoViewFL.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onCenterTouch() {
                super.onCenterTouch();
                showControllers();
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                playMovieAt(position + 1);
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                playMovieAt(position - 1);
            }
        });
    }

    /**
     * Shows the movie at position and asks for its stream, or shows the buy button when the movie
     * is expired or not bought.
     */
    private void startMovie() {
        // Not range-checked here: playMovieAt checks an index before setting position, and the
        // reload and purchase paths reuse the current one.
        currentMovie = movies.get(position);
        currentMovieName.setText(currentMovie.getMovieName());
        currentMovieNameLandscape.setText(currentMovie.getMovieName());
        // Picasso rejects an empty path, so a movie without a picture skips the load.
        if (!currentMovie.getMoviePicture().equalsIgnoreCase("")) {
            Picasso.get().load(currentMovie.getMoviePicture()).placeholder(R.drawable.placeholder_movies).into(currentMovieImgView);
        }
        movieListAdapter.setSelectedMovie(position);
        movieListAdapter.notifyDataSetChanged();
        // At the ends of the list the matching arrow is hidden: with 5 movies, position 0 hides
        // previous and position 4 hides next.
        previousMovie.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        nextMovie.setVisibility(position < movies.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        // No stream is requested in these cases; a refusal from the server reaches the same BUY
        // view through onFinishedGettingMoviePlayData.
        if (currentMovie.getExpiryFlag() || currentMovie.getPurchaseType().equalsIgnoreCase("buy")) {
            updatePlayButton(PlaybackState.BUY);
        } else {
            updatePlayButton(PlaybackState.BUFFERING);
            // The link comes back asynchronously through onFinishedGettingMoviePlayData, which
            // calls playVideo, and the spinner shows until then.
            presenter.getMoviePlayData(authToken, currentMovie.getMovieId(), "movies", "");
        }
    }

    /**
     * Stores where the current movie stopped, then starts the one at newPosition. Positions
     * outside the list are ignored.
     */
    private void playMovieAt(int newPosition) {
        if (newPosition < 0 || newPosition >= movies.size()) {
            return;
        }
        // Saved before stopPlayback, while getCurrentPosition still reports the old movie.
        keepWatchedPosition();
        videoView.stopPlayback();
        // Changed only after the save, because saveSeekPosition writes to currentMovie, which
        // startMovie then replaces.
        position = newPosition;
        startMovie();
    }

    /**
     * Sets the source and three listeners; nothing plays until onPrepared.
     */
    private void playVideo(String url) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // getDuration is valid only once the player is prepared, so the seekbar range is
                // set here.
                int duration = videoView.getDuration();
                seekbar.setMax(duration);
                endTime.setText(Utils.formatMillis(duration));
                // Continue watching: the movie starts where it was left.
                Movie stored = realm.where(Movie.class).equalTo("movieId", currentMovie.getMovieId()).findFirst();
                // The Realm row wins over the value carried in the intent's Movie because it holds
                // the latest save: a row holding 125000 starts the movie at 2:05.
                long seekPosition = stored != null ? stored.getSeekPosition() : currentMovie.getSeekPosition();
                // 0 means the movie was never stopped midway or was watched to the end, so it
                // plays from the start.
                if (seekPosition > 0) {
                    videoView.seekTo((int) seekPosition);
                }
                videoView.start();
                updatePlayButton(PlaybackState.PLAYING);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Only the extra code is shown. Returning true marks the error as handled, so
                // VideoView shows no dialog of its own and the completion listener is not called.
                errorTextView.setText("MediaPlayer error: " + extra);
                updatePlayButton(PlaybackState.ERROR);
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A movie watched to the end leaves "continue watching".
                saveSeekPosition(0);
                updatePlayButton(PlaybackState.FINISHEDPLAYING);
            }
        });
    }

    /**
     * In BUFFERING, ERROR or BUY a tap does nothing; after FINISHEDPLAYING, start() replays the
     * movie from the beginning.
     */
    private void togglePlayback() {
        if (mPlaybackState == PlaybackState.PLAYING) {
            videoView.pause();
            updatePlayButton(PlaybackState.PAUSED);
        } else if (mPlaybackState == PlaybackState.PAUSED || mPlaybackState == PlaybackState.FINISHEDPLAYING) {
            videoView.start();
            updatePlayButton(PlaybackState.PLAYING);
        }
    }

    private void showControllers() {
        mainControllerRL.setVisibility(View.VISIBLE);
        // Removing the pending hider first means repeated taps push the deadline back instead of
        // stacking timers.
        handler.removeCallbacks(controllersHider);
        // The controls hide 5000 ms after the last touch while the movie plays.
        if (mPlaybackState == PlaybackState.PLAYING) {
            handler.postDelayed(controllersHider, 5000);
        }
    }

    /**
     * Each state sets the whole group of player, spinner, error and buy views.
     */
    private void updatePlayButton(PlaybackState state) {
        Timber.d("updatePlayButton: %s", state);
        mPlaybackState = state;
        // Removed for every state and posted again only for PLAYING, so at most one copy of the
        // updater runs.
        handler.removeCallbacks(seekbarUpdater);
        progressBar.setVisibility(state == PlaybackState.BUFFERING ? View.VISIBLE : View.GONE);
        errorLinearLayout.setVisibility(state == PlaybackState.ERROR ? View.VISIBLE : View.GONE);
        buyLinearLayout.setVisibility(state == PlaybackState.BUY ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the video frame's size while the error or buy views
        // cover it.
        videoView.setVisibility(state == PlaybackState.ERROR || state == PlaybackState.BUY ? View.INVISIBLE : View.VISIBLE);
        playPauseBtn.setVisibility(state == PlaybackState.ERROR || state == PlaybackState.BUY ? View.GONE : View.VISIBLE);
        switch (state) {
            case PLAYING:
                playPauseBtn.setImageResource(R.drawable.ic_media_pause);
                handler.post(seekbarUpdater);
                // Playback starts with the controls hidden, and a tap brings them back through
                // showControllers.
                mainControllerRL.setVisibility(View.INVISIBLE);
                break;
            case PAUSED:
            case FINISHEDPLAYING:
                playPauseBtn.setImageResource(R.drawable.ic_play_circle_white_80dp);
                showControllers();
                break;
            case BUFFERING:
                mainControllerRL.setVisibility(View.INVISIBLE);
                break;
            // ERROR and BUY stop the player and leave the controls up with no hide timer, since
            // showControllers schedules one only in PLAYING.
            default:
                videoView.stopPlayback();
                showControllers();
                break;
        }
    }

    /**
     * Only a movie that is playing or paused has a position worth keeping.
     */
    private void keepWatchedPosition() {
        // FINISHEDPLAYING already saved 0 on completion, and BUFFERING, ERROR and BUY have no real
        // position, so these states are skipped.
        if (mPlaybackState == PlaybackState.PLAYING || mPlaybackState == PlaybackState.PAUSED) {
            saveSeekPosition(videoView.getCurrentPosition());
        }
    }

    /**
     * Keeps where the current movie stopped, and when, on its stored row (stored first if it is not
     * there yet). A position above 0 puts the movie in "continue watching".
     */
    private void saveSeekPosition(final long seekPosition) {
        final String movieId = currentMovie.getMovieId();
        // executeTransaction runs on this thread and commits before it returns, so the next
        // onPrepared read sees the new value.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Movie stored = realm.where(Movie.class).equalTo("movieId", movieId).findFirst();
                if (stored == null) {
                    // insertOrUpdate copies the unmanaged movie in, and the row is then read back
                    // as a managed object so the setters below write to the database.
                    realm.insertOrUpdate(currentMovie);
                    stored = realm.where(Movie.class).equalTo("movieId", movieId).findFirst();
                }
                stored.setSeekPosition(seekPosition);
                // The save time in epoch milliseconds, refreshed on every save.
                stored.setCreatedDate(System.currentTimeMillis());
            }
        });
        // Keeps the unmanaged movie in the list in step with the stored row.
        currentMovie.setSeekPosition(seekPosition);
    }

    private void buyMovie() {
        // Users of the LOGIN_NCELL type get only a notice; for everyone else, the movie's type
        // picks between the package screen and a single-movie purchase.
        if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NCELL)) {
            Snackbar.make(findViewById(android.R.id.content), "There are no movie packages available.", Snackbar.LENGTH_LONG).show();
        } else if (currentMovie.getType().equalsIgnoreCase("regular")) {
            // "regular" movies are sold through packages.
            startActivity(new Intent(this, MoviesPackageActivity.class));
        } else {
            BuyDialog dialog = new BuyDialog();
            dialog.setOnSingleMovieBuyConformListner(this);
            // The dialog reports a confirmation through onSingleMovieBuyConform with the entered
            // npn.
            dialog.showSingleMovieBuyDialog(this, currentMovie);
        }
    }

    @Override
    public void onSingleMovieBuyConform(String npn) {
        // The result arrives in one of the two onFinishedGettingBuyData overloads or in
        // onErrorGettingBuyData.
        buyPresenter.getBuyData(authToken, currentMovie.getMovieId(), npn);
    }

    /**
     * The bought movie plays at once; the sticky event lets the movie lists refresh its label.
     */
    @Override
    public void onFinishedGettingBuyData(SingleMovieBuyData data, String npn) {
        SingleMovieBuySucessData bought = data.getSingleMovieBuySucessData();
        // Copying the new purchase type and expiry onto currentMovie is what lets startMovie below
        // skip the BUY branch.
        currentMovie.setPurchaseType(bought.getPurchaseType());
        currentMovie.setExpiryDate(bought.getExpiryDate());
        currentMovie.setExpiryFlag(bought.getExpiryFlag());
        MovieEventBus movieEventBus = new MovieEventBus();
        movieEventBus.setFrom(from);
        movieEventBus.setSingleMovieBuySucessData(bought);
        movieEventBus.setCategoryId(currentMovie.getMovieCategoryId());
        // Because the event is sticky, a subscriber that registers after this screen closes still
        // receives the last purchase.
        EventBus.getDefault().postSticky(movieEventBus);
        // Starts the same position again, and this time the stream is requested.
        startMovie();
    }

    @Override
    public void onFinishedGettingBuyData(SingleMovieBuyFailureData data) {
        Snackbar.make(findViewById(android.R.id.content), "The movie could not be bought.", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onErrorGettingBuyData(String error) {
        Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onFinishedGettingMoviePlayData(Streaming streaming) {
        Timber.d("onFinishedGettingMoviePlayData: %s", streaming.getLink());
        // Preparation is asynchronous, so the state stays BUFFERING until onPrepared.
        playVideo(streaming.getLink());
    }

    /**
     * The server refused the stream: the movie is not bought, or no longer.
     */
    @Override
    public void onFinishedGettingMoviePlayData(StreamingFailure streamingFailure) {
        updatePlayButton(PlaybackState.BUY);
    }

    @Override
    public void onErrorGettingMoviePlayData(String error) {
        errorTextView.setText(error);
        // The message set first is what the error view shows in this state.
        updatePlayButton(PlaybackState.ERROR);
    }

    /**
     * Landscape gives the video the whole screen; portrait a 16:9 box at the top with the movie's
     * details and the banner below.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RelativeLayout.LayoutParams params;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The icon names the action the button will take: minimize in landscape, maximize in
            // portrait.
            fullScreen.setImageResource(R.drawable.minimize);
            currentMovieNameLandscape.setVisibility(View.VISIBLE);
        } else {
            Point size = Utils.getDisplaySize(this);
            // A 16:9 box at the screen width: a screen 1080 px wide gives 1080 × 9 / 16 = 607.5,
            // truncated to 607 px.
            params = new RelativeLayout.LayoutParams(size.x, (int) (size.x * 9f / 16f));
            fullScreen.setImageResource(R.drawable.maximize);
            currentMovieNameLandscape.setVisibility(View.GONE);
        }
        // The controller frame gets the same size, so the overlay covers exactly the video area.
        videoViewFL.setLayoutParams(params);
        controllerFL.setLayoutParams(params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved before pausing, while the state is still PLAYING or PAUSED.
        keepWatchedPosition();
        if (mPlaybackState == PlaybackState.PLAYING) {
            videoView.pause();
            updatePlayButton(PlaybackState.PAUSED);
        }
        // Stores the time the screen went to the background on the shared application object.
        mainApplication.setBackgroundTimeOutForUpdate(System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        // Removing every callback stops the seekbar updater and the hider from touching views
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // No Realm query or transaction on this screen may run after this point.
        realm.close();
        super.onDestroy();
    }
}
