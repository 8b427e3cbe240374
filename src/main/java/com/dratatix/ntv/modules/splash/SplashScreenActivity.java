/*
 * Starts the app: it reads the stored login state from Realm and sends the user on to
 * MainActivity. When the launch intent carries push extras, it also builds a local notification
 * that deep-links to a channel, a movie, a news item or a MainActivity tab. Logged-in users get a
 * bearer token and push handling. When online, guests are written to Realm as the guest user and
 * go straight to the version check. Channel, movie and news targets are fetched over Retrofit and
 * RxJava on an IO thread, handled on the main thread, and wrapped in a PendingIntent for
 * showNotifictaion. A successful version check starts the ad-settings request, whose results go
 * into MainApplication, and the fields set during onCreate are read later by these asynchronous
 * callbacks.
 */
package com.dratatix.ntv.modules.splash;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.MultiLoginActivity;
import com.dratatix.ntv.R;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.UserError;
import com.dratatix.ntv.entity.VersionCheck;
import com.dratatix.ntv.entity.ads.AdUnits;
import com.dratatix.ntv.entity.channels.ChannelsData;
import com.dratatix.ntv.entity.channels.Epg;
import com.dratatix.ntv.entity.channels.OneDayEPGList;
import com.dratatix.ntv.entity.channels.Streaming;
import com.dratatix.ntv.entity.movies.MovieViewAllData;
import com.dratatix.ntv.entity.news.DataNews;
import com.dratatix.ntv.entity.pushnotification.PushPlayChannel;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.channels.ChannelApiInterface;
import com.dratatix.ntv.modules.main.channels.playing.ChannelPlayingActivity;
import com.dratatix.ntv.modules.main.channels.playing.ChannelPlayingPresImpl;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.dratatix.ntv.modules.main.news.NewsDetailsActivity;
import com.dratatix.ntv.modules.pushnotification.play.PushPlayApiInterface;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Serves as the view for two presenters: SplashScreenPresImpl for the version check and
 * ChannelPlayingPresImpl for EPG and playback. Only the version-check success callback does any
 * work; the other callbacks are empty.
 */
public class SplashScreenActivity extends AppCompatActivity implements ChannelApiInterface.ChannelPlayingView, SplashScreenApiInterface.VersionCheckView {

    /**
     * Created in actionAfterAllowAccess before checkNotificationOnBackground, which is the first
     * code to use it. Moving the creation below that call would make it run on a null field.
     */
    SplashScreenPresImpl versionCheckPresenter;
    ChannelPlayingPresImpl channelPlayingPresenter;
    /**
     * Default Realm opened at startup and passed to the RealmRead helpers and loginGuestUser.
     * Every use in this class is on the main thread that opened it.
     */
    Realm realm;
    /**
     * The versionName from the package manager. It stays null if the package lookup fails; it is
     * then not shown but is still sent to the version check.
     */
    String appVersion;
    int userId;
    /**
     * "Bearer " plus the stored user token, set only for a logged-in user. For guests it stays
     * null, and that null is what getDefaultAds and the push requests would send.
     */
    String bearerToken;
    /**
     * A boxed flag read once by checkNotificationOnBackground to choose between the online routes
     * and the offline jump to MainActivity. It must be set before that call, since unboxing a null
     * Boolean throws.
     */
    Boolean online;
    String logTag = "PhoneActivityTAG";
    @BindView(R.id.progress_splash)
    ProgressBar progress_splash;
    /**
     * Shows "Version " plus appVersion once ButterKnife.bind has filled it in
     * actionAfterAllowAccess.
     */
    @BindView(R.id.version)
    TextView versionTxt;
    /**
     * The application context cast to MainApplication. getDefaultAds calls its instance setters,
     * so it is assigned before any request is started.
     */
    private MainApplication mainApplication;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Copied from the launch intent's extras by checkNotificationOnBackground and read later by
     * the response callbacks. message becomes the notification text, and redirect is forwarded to
     * MainActivity or MovieDetailActivity. Both stay null when the intent has no extras.
     */
    private String message, redirect;

    Activity activity = this;

    /**
     * Whether the stored user is logged in. It decides whether push extras are handled at all and
     * whether the guest user is written.
     */
    boolean loggedIn;
    String phoneStatePermission = Manifest.permission.READ_PHONE_STATE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // All startup work runs here, after the layout is set, so that ButterKnife can find the
        // bound views.
        actionAfterAllowAccess();
    }

    private void actionAfterAllowAccess() {
        ButterKnife.bind(this);

        realm = Realm.getDefaultInstance();

        mainApplication = (MainApplication) getApplicationContext();

        // Connectivity is checked only once; a change later in the launch does not alter the
        // route.
        online = new CheckNetworkType(this).isOnline();

        // Stored push notification records are cleared on every launch. The write transaction runs
        // only when the query returned at least one record, so a null or empty result causes no
        // write.
        final RealmResults pushNotificationList = RealmRead.findNotificationData(realm);

        if (pushNotificationList != null) {
            if (pushNotificationList.size() > 0) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        pushNotificationList.deleteAllFromRealm();
                    }
                });
            }
        }

        final RealmResults<User> loginDataSet = RealmRead.isLoggedIn(realm);

        loggedIn = false;
        // Each pass overwrites loggedIn, so it ends as the flag of the last record. Flags [true,
        // false] give false, and an empty result leaves it false.
        if (loginDataSet.size() > 0) {
            for (int i = 0; i < loginDataSet.size(); i++) {
                loggedIn = loginDataSet.get(i).isLoggedin();
            }
        }
        if (loggedIn) {
            // Runs only when a record reported logged in. The token gets the "Bearer " prefix that
            // every request in this class passes as bearerToken.
            User user = RealmRead.findUser(realm);
            userId = user.getUserId();
            bearerToken = "Bearer " + user.getToken();
        }

        // MainActivity is started in both branches, with flags that clear the task, before any
        // notification or version-check work. On the guest branch the guest user is written to
        // Realm first.
        if (loggedIn) {
            Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        } else {
            loginGuestUser(realm, this);
            Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        }

        channelPlayingPresenter = new ChannelPlayingPresImpl(this);
        // The one-day EPG is requested here, but its result reaches setOneDayEpg, which keeps
        // nothing.
        channelPlayingPresenter.getOneDayChannelEpg("http://epg-provider.example/api/channels/epgs?token=YOUR_EPG_TOKEN");

        versionCheckPresenter = new SplashScreenPresImpl(this);

        // On Lollipop and later, the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        try {
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (versionTxt != null && appVersion != null) {
            versionTxt.setText("Version " + appVersion);
        }

        // This call must stay last: it reads online, loggedIn, bearerToken, appVersion and
        // versionCheckPresenter, all of which are set above.
        checkNotificationOnBackground();

    }

    /**
     * Writes the fixed guest user (id 1, empty token, loggedin false, type LOGIN_GUEST) in one
     * transaction. Because it uses insertOrUpdate, a second call in the same launch, as on the
     * offline guest path, updates the record rather than inserting it again.
     */
    public static void loginGuestUser(Realm realm, Context context) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realmNotification) {
                User userNotification = new User();
                userNotification.setUserEmail("guest@tvstation.example");
                userNotification.setFirstName("Guest");
                userNotification.setLastName("");
                userNotification.setUsername("guest@tvstation.example");
                userNotification.setTelephone("");
                userNotification.setUserId(1);
                userNotification.setUserBalance(0);
                userNotification.setToken("");
                userNotification.setAvatar("");
                userNotification.setPremium(false);
                userNotification.setLoggedin(false);
                userNotification.setNotification(0);
                userNotification.setUserType(LinkConfig.LOGIN_GUEST);
                realmNotification.insertOrUpdate(userNotification);
            }
        });
    }

    /**
     * Routes the launch intent's push extras. For a logged-in online user with a redirect, it
     * opens MultiLoginActivity or fetches the target and posts a notification. In every other
     * online case it runs the version check. When offline, it goes to MainActivity and finishes.
     */
    private void checkNotificationOnBackground() {
        String id = null, category = null, link = null;
        // getExtras returns null for a start with no extras. The resulting exception is caught
        // here, so every extra stays null and the code falls through to the version check or the
        // offline branch.
        try {
            message = getIntent().getExtras().getString("message");
            redirect = getIntent().getExtras().getString("redirect");
            id = getIntent().getExtras().getString("item_id");
            category = getIntent().getExtras().getString("category");
            link = getIntent().getExtras().getString("link");

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (online) {
            if (loggedIn) {
                if (redirect != null) {
                    // "multilogin" is checked before id and category, so it opens
                    // MultiLoginActivity whatever other extras are present.
                    if (redirect.equalsIgnoreCase("multilogin")) {
                        Intent intent = new Intent(SplashScreenActivity.this, MultiLoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        // Reached when id or category is missing. "news" uses link as the news id.
                        if (id == null || category == null) {
                            if (redirect.equalsIgnoreCase("news")) {
                                getNewsData(SplashScreenActivity.this, bearerToken, link);
                            } else {
                                Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                                // Every redirect value other than "channel" gets position 2.
                                if (redirect.equalsIgnoreCase("channel")) {
                                    intent.putExtra("position", 0);
                                } else {
                                    intent.putExtra("position", 2);
                                }
                                intent.putExtra("redirect", redirect);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // The PendingIntent reopens MainActivity on the tab given by
                                // position when the notification is tapped. For example, redirect
                                // "channel" gives 0, and "movie" without item_id gives 2.
                                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* request code */, intent, PendingIntent
                                        .FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                                // This image argument has no URL scheme, so no picture is loaded
                                // and the notification uses the text style.
                                showNotifictaion(pendingIntent, message, "asdfasdf");
                            }
                        } else {
                            // With both id and category present, only "channel" and "movie" are
                            // handled. Any other redirect value shows nothing and does not run the
                            // version check either.
                            if (redirect.equalsIgnoreCase("channel")) {
                                getChannelsDataList(SplashScreenActivity.this, bearerToken, id, category);
                            } else if (redirect.equalsIgnoreCase("movie")) {
                                getMoviesList(SplashScreenActivity.this, bearerToken, id, category);
                            }
                        }


                    }
                } else {
                    // A logged-in start without a redirect extra goes to the version check; only
                    // its success triggers the ad request.
                    versionCheckPresenter.getVersionCheckData("android", appVersion);

                }
            } else {
                // Guests skip all push handling, even when the intent carried extras.
                versionCheckPresenter.getVersionCheckData("android", appVersion);
            }
        } else {
            // Offline, the extras are ignored, and MainActivity is started with the task-clearing
            // flags before this activity finishes. On the guest branch the guest user is written
            // again first.
            if (loggedIn) {
                Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                finish();
            } else {
                loginGuestUser(realm, this);
                Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                finish();
            }
        }

    }

    /**
     * First of two chained requests for a channel push. It fetches the full channel category list
     * and, on 200, hands it to getChannelsList, which needs it to find the tab index. That second
     * call gets the bearerToken field; from checkNotificationOnBackground the field and the
     * parameter hold the same value.
     */
    public void getChannelsDataList(final Context context, String bearerToken, final String channelId, final String categoryId) {
        ApiManager.getAdapter()
                .create(PushPlayApiInterface.class)
                .getChannelData(bearerToken, "channels")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<List<ChannelsData>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final Response<List<ChannelsData>> value) {
                        Gson gson = new Gson();
                        Timber.d("responsebody" + String.valueOf(value.body()));
                        // Codes 401 to 404 and 422 carry a JSON error body that is read as
                        // UserError and shown as a toast. If reading or parsing that body fails,
                        // the generic server message is shown instead. Here 500 is grouped with
                        // 503 as a plain server error.
                        if (value.code() == 200) {

                            getChannelsList(context, SplashScreenActivity.this.bearerToken, channelId, categoryId, value.body());

                        } else if ((value.code() >= 401 && value.code() <= 404) || value.code() == 422) {
                            try {
                                UserError error = gson.fromJson(value.errorBody().string(), UserError.class);
                                Toast.makeText(context, error.getError(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Error: Internal server error", Toast.LENGTH_SHORT).show();
                            }
                        } else if (value.code() == 503 || value.code() == 500) {
                            Toast.makeText(context, "Error: Internal server error", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Error: Data could not be fetched", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the channels of the pushed category and builds a notification that opens
     * ChannelPlayingActivity on that category's tab. categoryId and channelId are the raw string
     * extras and are parsed as integers.
     */
    public void getChannelsList(final Context context, String bearerToken, final String channelId, final String categoryId, final List<ChannelsData> channelsDataList) {
        ApiManager.getAdapter()
                .create(PushPlayApiInterface.class)
                .getPushPlayChannel(bearerToken, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<PushPlayChannel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final Response<PushPlayChannel> value) {
                        Gson gson = new Gson();
                        Timber.d("responsebody" + String.valueOf(value.body()));
                        int categoryId_ = 0;
                        if (value.code() == 200) {

                            // tab-pos is the index in channelsDataList whose category id equals
                            // categoryId; the last match wins, and no match leaves 0. For example,
                            // category ids [5, 7, 9] with categoryId "7" give 1, while "8" gives
                            // 0, the first tab.
                            for (int i = 0; i < channelsDataList.size(); i++) {
                                int catId = channelsDataList.get(i).getCategoryId();
                                if (Integer.parseInt(categoryId) == catId) {
                                    categoryId_ = i;
                                }
                            }

                            int channelPosition = 0;
                            for (int i = 0; i < value.body().getChannels().size(); i++) {
                                int channelId_ = value.body().getChannels().get(i).getChannelId();
                                if (Integer.parseInt(channelId) == channelId_) {
                                    channelPosition = i;
                                }
                            }
                            Intent intent = new Intent(context, ChannelPlayingActivity.class);
                            intent.putExtra("shouldStart", true);
                            // putParcelableArrayListExtra needs an ArrayList, so these casts hold
                            // only when both lists are ArrayList instances at run time.
                            intent.putParcelableArrayListExtra("channel-datas", (ArrayList<? extends Parcelable>) channelsDataList);
                            intent.putExtra("tab-pos", categoryId_);
                            intent.putParcelableArrayListExtra("channel-list", (ArrayList<? extends Parcelable>) value.body().getChannels());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Every PendingIntent in this class uses request code 0. FLAG_ONE_SHOT
                            // lets it be sent only once; FLAG_UPDATE_CURRENT gives one left from an
                            // earlier notification this intent's extras.
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* request code */, intent, PendingIntent
                                    .FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                            // This fixed image argument has no URL scheme, so channel
                            // notifications always use the text style.
                            showNotifictaion(pendingIntent, message, "ssadd");
                            // The static flag is set once the posting has been handed off, before
                            // the notification actually appears. It is set only on this success
                            // path.
                            LinkConfig.IS_REDIRECT_NOTIFICATION = true;


                        } else if ((value.code() >= 401 && value.code() <= 404) || value.code() == 422 || value.code() == 500) {
                            String errorMessage = null;
                            try {
                                errorMessage = value.errorBody().string();
                                UserError error = gson.fromJson(errorMessage, UserError.class);
                                Toast.makeText(context, error.getError(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Error: Internal server error", Toast.LENGTH_SHORT).show();
                            }
                        } else if (value.code() == 503) {
                            Toast.makeText(context, "Error: Internal server error", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Error: Data could not be fetched", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches page "1" of the pushed movie category and builds a notification that opens
     * MovieDetailActivity at the pushed movie. Only movies on that first page can be matched.
     */
    public void getMoviesList(final Context context, String bearerToken, final String movieId, final String categoryId) {
        ApiManager.getAdapter()
                .create(PushPlayApiInterface.class)
                .getPushPlayMovie(bearerToken, categoryId, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<MovieViewAllData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final Response<MovieViewAllData> value) {

                        Gson gson = new Gson();
                        Timber.d("responsebody" + String.valueOf(value.body()));

                        if (value.code() == 200 && !value.body().getMovies().isEmpty()) {

                            // currentmoviepos is the index of the movie whose id equals movieId,
                            // ignoring case; the last match wins, and no match gives 0. For
                            // example, ids ["12", "15"] with movieId "15" give 1, while an id
                            // missing from page 1 opens the first movie.
                            int movieMovieId = 0;
                            for (int i = 0; i < value.body().getMovies().size(); i++) {
                                String movieId_ = value.body().getMovies().get(i).getMovieId();
                                if (movieId.equalsIgnoreCase(movieId_)) {
                                    movieMovieId = i;
                                }
                            }

                            Intent intent = new Intent(context, MovieDetailActivity.class);
                            intent.putExtra("redirect", redirect);
                            intent.putExtra("currentmoviepos", movieMovieId);
                            // The same movie page is copied into two new ArrayLists under two
                            // keys, so no cast is needed here.
                            intent.putParcelableArrayListExtra("peoplealsoliked", new ArrayList(value.body().getMovies()));
                            intent.putParcelableArrayListExtra("moviecategorytablist", new ArrayList(value.body().getMovies()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* request code */, intent, PendingIntent
                                    .FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                            // The picture comes from the first movie of the page, not the matched
                            // one; an empty page ends in "could not be fetched" below. A null
                            // message shows as the text "null".
                            showNotifictaion(pendingIntent, "" + message, value.body().getMovies().get(0).getMoviePicture());
                            LinkConfig.IS_REDIRECT_NOTIFICATION = true;


                        } else if ((value.code() >= 401 && value.code() <= 404) || value.code() == 422 || value.code() == 500) {
                            String errorMessage = null;
                            try {
                                errorMessage = value.errorBody().string();
                                UserError error = gson.fromJson(errorMessage, UserError.class);
                                Toast.makeText(context, error.getError(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Error: Internal server error", Toast.LENGTH_SHORT).show();
                            }
                        } else if (value.code() == 503) {
                            Toast.makeText(context, "Error: Internal server error", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Error: Data could not be fetched", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches one news item by id and, only on 200, passes it to showNewsNotification. The request
     * sends the bearerToken field. Other status codes and network errors end silently, with no
     * toast.
     */
    private void getNewsData(final Context context, String token, String newsId) {

        ApiManager.getAdapter()
                .create(PushPlayApiInterface.class)
                .getPushNewsData(bearerToken, newsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<DataNews>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final Response<DataNews> response) {
                        if (response.code() == 200) {
                            DataNews data = response.body();
                            showNewsNotification(data);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });


    }

    /**
     * putExtra with a DataNews object compiles only because DataNews is Parcelable or
     * Serializable. Concatenating with "" turns a null image into the string "null", which fails
     * as a URL and gives the text-only notification.
     */
    private void showNewsNotification(DataNews news) {
        Intent intent = new Intent(SplashScreenActivity.this, NewsDetailsActivity.class);
        intent.putExtra("data", news);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* request code */, intent, PendingIntent
                .FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        showNotifictaion(pendingIntent, "" + message, "" + news.getImage());
        LinkConfig.IS_REDIRECT_NOTIFICATION = true;

    }


    @Override
    public void setOneDayEpg(OneDayEPGList oneDayEPGList) {

    }

    @Override
    public void onFinishedGettingVersionCheckData(VersionCheck versionCheck) {
        getDefaultAds();
        EventBus.getDefault().post(versionCheck);
    }

    @Override
    public void onErrorGettingVersionCheckData(String errorMessage) {

    }


    /**
     * This and the following ChannelPlayingView callbacks are required by the interface and do
     * nothing here.
     */
    @Override
    public void setChannelEpg(List<Epg> epgs) {

    }

    @Override
    public void setChannelPlaying(Streaming streaming) {

    }

    @Override
    public void onEpgError(String errorMessage) {

    }

    @Override
    public void onPlayError(String error) {

    }

    /**
     * Shows a maintenance dialog built on custom_dialog. The later button is hidden, and the
     * update button becomes Exit, which dismisses the dialog and finishes this activity.
     * setCancelable(false) blocks back presses and outside taps, so Exit is the only way out.
     */
    public void showServerMaintatinenceDailog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The transparent drawable replaces the default dialog background, so only the layout's
        // own views are drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView headerTxt = dialog.findViewById(R.id.textView4);
        headerTxt.setText("Unavailable");

        TextView updateTxt = dialog.findViewById(R.id.updateText);
        updateTxt.setText("Acme Broadcast is temporarily unavailable. We are currently working on regular maintainance. Sorry for inconvinience. Please try again after a few moments. \n\nAcme Broadcast Team");

        TextView updateBtn = dialog.findViewById(R.id.updateBtn);
        TextView upateLaterBtn = dialog.findViewById(R.id.laterBtn);
        upateLaterBtn.setVisibility(View.GONE);
        updateBtn.setText("Exit");

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Fetches the ad-unit settings and, on 200, copies them into MainApplication's static fields,
     * then into its instance setters, and then picks one network per slot. It relies on
     * mainApplication having been set in actionAfterAllowAccess.
     */
    public void getDefaultAds() {
        ApiManager.getAdapter()
                .create(ChannelApiInterface.class)
                .getDefaultAdUnits(bearerToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<AdUnits>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final Response<AdUnits> value) {
                        if (value.code() == 200) {
                            // A missing network or slot object throws inside this try. Fields
                            // copied before the throw stay updated, while the rest, including the
                            // setters below, are skipped.
                            try {
                                // Each value is copied only when present, and nitvPriority only
                                // when non-zero, so anything the server leaves out keeps its
                                // earlier MainApplication value. admobPriority alone is always
                                // overwritten.
                                if (value.body().getNitvAd().getPriority() != 0) {
                                    MainApplication.nitvPriority = value.body().getNitvAd().getPriority();
                                }
                                MainApplication.admobPriority = value.body().getAdmob().getPriority();

                                if (value.body().getNitvAd().getBanner().getStatus() != null) {
                                    MainApplication.nitvBannerStatus = value.body().getNitvAd().getBanner().getStatus();
                                }

                                if (value.body().getNitvAd().getInterstitial().getStatus() != null) {
                                    MainApplication.nitvFullStatus = value.body().getNitvAd().getInterstitial().getStatus();
                                }

                                if (value.body().getAdmob().getBanner().getStatus() != null) {
                                    MainApplication.admobBannerStatus = value.body().getAdmob().getBanner().getStatus();
                                }
                                if (value.body().getAdmob().getInterstitial().getStatus() != null) {
                                    MainApplication.admobFullStatus = value.body().getAdmob().getInterstitial().getStatus();
                                }


                                if (value.body().getNitvAd().getOverlay().getStatus() != null) {
                                    MainApplication.nitvOverlayStatus = value.body().getNitvAd().getOverlay().getStatus();
                                }

                                if (value.body().getAdmob().getBanner().getName() != null) {
                                    MainApplication.adCodeAdMobBanner = value.body().getAdmob().getBanner().getName();
                                }

                                if (value.body().getNitvAd().getOverlay().getName() != null) {
                                    MainApplication.adCodeNitvOverlay = value.body().getNitvAd().getOverlay().getName();
                                }


                                if (value.body().getAdmob().getInterstitial().getName() != null) {
                                    MainApplication.adCodeAdMobFull = value.body().getAdmob().getInterstitial().getName();
                                }
                                if (value.body().getNitvAd().getBanner().getName() != null) {
                                    MainApplication.adCodeNitvBanner = value.body().getNitvAd().getBanner().getName();
                                }
                                if (value.body().getNitvAd().getInterstitial().getName() != null) {
                                    MainApplication.adCodeNitvFull = value.body().getNitvAd().getInterstitial().getName();
                                }

                                if (value.body().getNitvAd().getGrid().getName() != null) {
                                    MainApplication.adCodeNitvGrid = value.body().getNitvAd().getGrid().getName();
                                }

                                if (value.body().getNitvAd().getGrid().getStatus() != null) {
                                    MainApplication.nitvGridStatus = value.body().getNitvAd().getGrid().getStatus();
                                }


                                // The setters receive the static values after the merge, so each
                                // gets either the new name or the one kept from before.
                                mainApplication.setAdMobBannerAdCode(MainApplication.adCodeAdMobBanner);
                                mainApplication.setAdMobFullAdCode(MainApplication.adCodeAdMobFull);

                                mainApplication.setNitvBannerAdCode(MainApplication.adCodeNitvBanner);
                                mainApplication.setNitvFullScreenAdCode(MainApplication.adCodeNitvFull);
                                mainApplication.setNitvOverlayAdCode(MainApplication.adCodeNitvOverlay);
                                mainApplication.setNitvGridAdCode(MainApplication.adCodeNitvGrid);

                                try {

                                    // The overlay is only ever switched on here; a false status
                                    // leaves the earlier setting in place.
                                    if (MainApplication.nitvOverlayStatus) {
                                        mainApplication.setNitvOverlayAd(true);
                                    }

                                    // When both networks enable a banner, the higher priority wins
                                    // and ties go to AdMob: nitv 3 against AdMob 1 picks nitv, and
                                    // 2 against 2 picks AdMob. With only one network enabled, that
                                    // one gets the slot; with neither, no setter runs and the
                                    // previous choice stays.
                                    if (MainApplication.nitvBannerStatus && MainApplication.admobBannerStatus) {
                                        if (MainApplication.nitvPriority > MainApplication.admobPriority) {
                                            mainApplication.setNitvBannerAd(true);
                                            mainApplication.setAdMobBannerAd(false);
                                        } else {
                                            mainApplication.setAdMobBannerAd(true);
                                            mainApplication.setNitvBannerAd(false);
                                        }
                                    } else if (MainApplication.nitvBannerStatus && MainApplication.admobBannerStatus == false) {
                                        mainApplication.setNitvBannerAd(true);
                                        mainApplication.setAdMobBannerAd(false);
                                    } else if (MainApplication.nitvBannerStatus == false && MainApplication.admobBannerStatus) {
                                        mainApplication.setAdMobBannerAd(true);
                                        mainApplication.setNitvBannerAd(false);
                                    }


                                    // Full-screen ads follow the same rule as banners, including
                                    // AdMob winning ties.
                                    if (MainApplication.nitvFullStatus && MainApplication.admobFullStatus) {
                                        if (MainApplication.nitvPriority > MainApplication.admobPriority) {
                                            mainApplication.setNitvFullAd(true);
                                            mainApplication.setAdMobFullAd(false);
                                        } else {
                                            mainApplication.setAdMobFullAd(true);
                                            mainApplication.setNitvFullAd(false);
                                        }
                                    } else if (MainApplication.nitvFullStatus && MainApplication.admobFullStatus == false) {
                                        mainApplication.setNitvFullAd(true);
                                        mainApplication.setAdMobFullAd(false);
                                    } else if (MainApplication.nitvFullStatus == false && MainApplication.admobFullStatus) {
                                        mainApplication.setAdMobFullAd(true);
                                        mainApplication.setNitvFullAd(false);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Non-200 responses only log the status message; the ad settings stay
                            // as they were.
                            Timber.d("Error occured" + value.message());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the image, then posts one notification. Any string that is not a URL throws
     * MalformedURLException, an IOException, so the icon stays null and the text style is used.
     * Every caller here runs on the main thread, where Android refuses network, so both steps
     * run on a new worker thread from there.
     */
    public void showNotifictaion(PendingIntent pendingIntent, String message, String imageUrl) {
        // The call made again from the worker thread fails this test and goes on to the download
        // and posting.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The parameter message shadows the field of the same name, so the worker
                    // posts exactly the text this call received.
                    showNotifictaion(pendingIntent, message, imageUrl);
                }
            }).start();
            return;
        }
        Bitmap mIcon_val = null;
        try {
            URL newurl = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) newurl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            mIcon_val = BitmapFactory.decodeStream(connection.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The channel is created on every call. For an existing id, createNotificationChannel only
        // updates it, so its description becomes the latest message.
        String CHANNEL_ID = getString(R.string.notification_channel_id);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  // Notification channels exist only on Oreo and later
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Acme Broadcast", importance);
            mChannel.setDescription(message);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

        notificationBuilder.setAutoCancel(true)
                .setSmallIcon(R.drawable.ntv_logo)
                .setDefaults(Notification.DEFAULT_ALL)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setColorized(true)
                .setTicker("VNE420")
                .setAutoCancel(true)
                .setContentTitle("Acme Broadcast")
                .setContentIntent(pendingIntent)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message));

        // The builder already holds the text style. When the image loaded, this later setStyle
        // replaces it with the picture style.
        if (mIcon_val != null) {
            notificationBuilder.setLargeIcon(mIcon_val)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(mIcon_val));
        }

        // Every notification from this class uses id 1, so a new one replaces any that is still
        // shown.
        notificationManager.notify(1, notificationBuilder.build());
    }


}
