/*
 * Turns incoming push messages into system notifications and records each one in the stored
 * notification list. The route a tap takes depends on the payload's "redirect", "item_id",
 * "category" and "is_new" fields. Channel and movie targets are either looked up in the cached
 * Realm data or fetched from the API, and in the fetch case the notification is posted from the
 * callback, which also refreshes the cache. The fields message, redirect, bearerToken and
 * isLoggedIn are written per message and read by those callbacks when they run, not when the
 * request began. Every notification ends in showNotifictaion, which leaves the main thread,
 * downloads the image and posts under one fixed id, so each new one replaces the last.
 */
package com.dratatix.ntv.modules.pushnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Observer;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.MultiLoginActivity;
import com.dratatix.ntv.R;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.UserError;
import com.dratatix.ntv.entity.channels.Channel;
import com.dratatix.ntv.entity.channels.ChannelFeatured;
import com.dratatix.ntv.entity.channels.ChannelsData;
import com.dratatix.ntv.entity.movies.Category;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.movies.MovieData;
import com.dratatix.ntv.entity.movies.SingleMovieData;
import com.dratatix.ntv.entity.news.DataNews;
import com.dratatix.ntv.entity.notification.NotificationData;
import com.dratatix.ntv.entity.pushnotification.PushPlayChannel;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.channels.playing.ChannelPlayingActivity;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.dratatix.ntv.modules.main.movies.singlemovie.SingleMovieViewModel;
import com.dratatix.ntv.modules.main.news.NewsDetailsActivity;
import com.dratatix.ntv.modules.pushnotification.play.PushPlayApiInterface;
import com.dratatix.ntv.modules.voting.VotingDetailActivity;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.Utils;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import timber.log.Timber;

/**
 * The Firebase messaging library calls this service once for each received message; its instance
 * fields carry that message's state across the helper methods and the asynchronous callbacks.
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    /**
     * Filled through Utils.getBitmapFromURL, and only when the payload has a non-empty "image"
     * value.
     */
    private Bitmap imageBitmapFromNotification;
    /**
     * Opened at the start of each message and closed at its end; the channel and movie branches
     * point it at a fresh default instance, which they close themselves.
     */
    Realm realm;
    int userId;
    /**
     * Boxed flag, reset to false at the start of every message before the stored users are
     * checked.
     */
    Boolean isLoggedIn;
    /**
     * Set to "Bearer " plus the stored token, and only while a user is logged in.
     */
    String bearerToken;
    RemoteMessage remoteMessage;
    MainApplication mainApplication;
    User user;
    /**
     * An empty string means no cached item matched; "found" marks a match. It is reset for every
     * message.
     */
    String foundState = "";
    /**
     * Read again later by the movie observer and the fetch callbacks, so those callbacks see
     * whatever value is current when they run.
     */
    private String redirect;
    private String message;

    /**
     * The Android system needs a no-argument constructor to create the service.
     */
    public FirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Kept in a field so getNewsData can read the payload's "link" value later.
        this.remoteMessage = remoteMessage;
        realm = Realm.getDefaultInstance();
        user = RealmRead.findUser(realm);
        foundState = "";
        mainApplication = (MainApplication) getApplicationContext();
        // Each stored user that the login query returns is visited in turn.
        RealmResults<User> getLoggedInUser = RealmRead.isLoggedIn(realm);
        isLoggedIn = false;
        if (getLoggedInUser.size() > 0)
            for (int i = 0; i < getLoggedInUser.size(); i++) {
                // Only the last result decides the flag. For example, results with flags [true,
                // false] leave isLoggedIn false.
                isLoggedIn = getLoggedInUser.get(i).isLoggedin();
            }

        if (isLoggedIn) {
            // This local variable shadows the field of the same name; the userId and token are
            // read from the user that RealmRead.findUser returns.
            User user = RealmRead.findUser(realm);
            userId = user.getUserId();
            String token = user.getToken();
            bearerToken = "Bearer " + token;

        }

        Timber.d("From: %s", remoteMessage.getFrom());

        // When the data map is empty, nothing is stored and no notification is posted.
        if (remoteMessage.getData().size() > 0) {
            Timber.d("Message data payload: %s", remoteMessage.getData());
            showNotification(remoteMessage);
        }
        // Closed after showNotification returns; the fetches started there open their own Realm
        // instances.
        realm.close();

    }

    /**
     * Parses the payload, saves it into the notification list, and then either opens a screen
     * directly or builds a PendingIntent for the target and posts the notification, possibly after
     * a fetch.
     */
    private void showNotification(RemoteMessage remoteMessage) {
        try {
            // The stored list is read here, before the transaction below deletes and rewrites it.
            RealmResults<NotificationData> notificationDataList = RealmRead.findNotificationData(realm);
            // Keys that are missing from the data map come back as null.
            message = remoteMessage.getData().get("message");
            redirect = remoteMessage.getData().get("redirect");
            String itemId = remoteMessage.getData().get("item_id");
            String category = remoteMessage.getData().get("category");
            String title = remoteMessage.getData().get("title");
            String image = remoteMessage.getData().get("image");
            String isPinned = remoteMessage.getData().get("is_pinned");
            String datetime = remoteMessage.getData().get("datetime");

            String notid = remoteMessage.getData().get("id");
            String isNew = remoteMessage.getData().get("is_new");

            if (image != null && !image.equalsIgnoreCase("")) {
                imageBitmapFromNotification = Utils.getBitmapFromURL(image);
            }

            // A missing item_id becomes "0", and "0" sends the message down the generic
            // MainActivity path instead of an item lookup.
            itemId = itemId == null ? "0" : itemId;

            // An unmanaged copy can be edited freely and still holds its entries after
            // realm.delete clears the stored objects.
            final List<NotificationData> notificationDataListUnmanaged = realm.copyFromRealm(notificationDataList);


            NotificationData notificationData = new NotificationData();
            notificationData.setRedirect(redirect);
            notificationData.setItem_id("" + itemId);

            // The id is set only when present; a non-numeric id throws, and the catch at the end
            // stops all handling for this message.
            if (notid != null) notificationData.setId(Integer.parseInt(notid + ""));

            notificationData.setMessage(message);

            notificationData.setImage(image);
            notificationData.setTitle(title);
            notificationData.setDatetime(datetime);

            // The new entry is inserted only when stored entries exist. With none stored, the list
            // stays empty, so the rewrite below leaves the store empty.
            if (notificationDataListUnmanaged.size() > 0) {
                // Boolean.parseBoolean gives true only for "true" in any letter case; null or any
                // other text counts as not pinned.
                if (Boolean.parseBoolean(isPinned)) {
                    notificationData.setIsPinned(true);
                    // Pinned entries go to index 0, ahead of the stored ones, which all stay.
                    notificationDataListUnmanaged.add(0, notificationData);
                } else {
                    notificationData.setIsPinned(false);
                    // Inserted at index 2, or at the end when fewer entries are stored.
                    notificationDataListUnmanaged.add(Math.min(2, notificationDataListUnmanaged.size()), notificationData);
                }

            }

            // The rewrite runs synchronously. Deleting every NotificationData row and then
            // inserting the edited list makes the store follow the list's new order.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(NotificationData.class);
                    realm.insertOrUpdate(notificationDataListUnmanaged);
                }
            });

            // Subscribers receive the new unmanaged entry, whether or not it was stored.
            EventBus.getDefault().post(notificationData);


            // Logged-in users are routed by redirect type; logged-out users always get a
            // notification that opens MainActivity.
            if (isLoggedIn) {

                // A redirect value is required here, because a null one throws and the outer catch
                // ends handling. A "multilogin" redirect opens MultiLoginActivity straight away,
                // with no notification and no change to the count.
                if (redirect.equalsIgnoreCase("multilogin")) {
                    Intent intent = new Intent(this, MultiLoginActivity.class);
                    intent.setFlags(335577088);
                    startActivity(intent);
                } else {
                    // The count lives on the shared application object, which is then posted so
                    // subscribers can read the new value.
                    mainApplication.notificationCount++;

                    EventBus.getDefault().post(mainApplication);

                    // Any item id other than "0" names a specific channel or movie to look up.
                    if (!itemId.equalsIgnoreCase("0")) {
                        //Channel Redirection
                        if (redirect.equalsIgnoreCase("channel")) {


                            Intent intent;
                            // An "is_new" value of "true" skips the cache and fetches fresh data;
                            // any other value uses the cache first. The field must be present,
                            // because a null value throws.
                            if (isNew.equalsIgnoreCase("true")) {
                                getChannelsDataList(this, bearerToken, itemId, category);
                            } else {
                                realm = Realm.getDefaultInstance();
                                // When no channel categories are cached, the method falls back to
                                // the same fetch that new items use.
                                RealmResults<ChannelsData> realmList = RealmRead.findAllChannelData(realm);
                                Timber.e("RealmList %s", realmList.size());
                                if (realmList.size() == 0)
                                    getChannelsDataList(this, bearerToken, itemId, category);
                                else {
                                    // Both indexes fall back to 0, the first tab and the first
                                    // channel, when nothing matches.
                                    int tabPosition = 0;
                                    int position = 0;
                                    // The last category that matches wins. For example, category
                                    // "7" with cached categories [3, 7, 9] gives tabPosition 1. A
                                    // missing or non-numeric category throws at parseInt.
                                    for (int j = 0; j < realmList.size(); j++) {
                                        int tempCategory = realmList.get(j).getCategoryId();
                                        if (Integer.parseInt(category) == tempCategory) {
                                            tabPosition = j;
                                        }
                                    }
                                    // The channel is searched for only inside the chosen tab; the
                                    // last match sets the position and marks foundState.
                                    for (int i = 0; i < realmList.get(tabPosition).getChannels().size(); i++) {
                                        int tempid = realmList.get(tabPosition).getChannels().get(i).getChannelId();
                                        if (Integer.parseInt(itemId) == tempid) {
                                            position = i;
                                            foundState = "found";
                                        }
                                    }
                                    if (!foundState.equalsIgnoreCase("")) {
                                        // A static field that ChannelPlayingActivity reads; it is
                                        // set in both branches, and it is 0 when nothing was
                                        // found.
                                        ChannelPlayingActivity.position = position;


                                        intent = new Intent(this, ChannelPlayingActivity.class);
                                        intent.putExtra("shouldStart", true);
                                        intent.putExtra("tab-pos", tabPosition);
                                        // copyFromRealm detaches the channels, so they can be
                                        // parceled into the intent without the open Realm.
                                        intent.putParcelableArrayListExtra("channel-list", (ArrayList<? extends Parcelable>) (realm.copyFromRealm(realmList.get(tabPosition).getChannels())));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    } else {
                                        ChannelPlayingActivity.position = position;
                                        // The channel is not cached, so the tap just opens the
                                        // main screen.
                                        intent = new Intent(this, MainActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                                    }
                                    // Every PendingIntent here uses request code 0. With
                                    // FLAG_UPDATE_CURRENT, an existing one for the same activity
                                    // component is reused and its extras are replaced by these.
                                    showNotifictaion(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT), message, "" + image);
                                    // A global flag, set once a notification with a redirect has
                                    // been posted.
                                    LinkConfig.IS_REDIRECT_NOTIFICATION = true;


                                }
                                realm.close();

                            }


                        } else if (redirect.equalsIgnoreCase("movie")) {
                            if (isNew.equalsIgnoreCase("true"))
                                getMoviesList(this, bearerToken, itemId, category);
                            else {

                                realm = Realm.getDefaultInstance();
                                // Only the cached movies of the payload's category are searched,
                                // and the category must parse as an integer.
                                RealmResults<Movie> realmList = RealmRead.findMovieByCategory(realm, Integer.parseInt(category));
                                Timber.e("RealmList %s", realmList.size());
                                if (realmList.size() == 0)
                                    getMoviesList(this, bearerToken, itemId, category);
                                else {
                                    int position = 0;
                                    // Ids are compared as strings, ignoring case, and the last
                                    // match gives the position.
                                    for (int i = 0; i < realmList.size(); i++) {
                                        if (itemId.equalsIgnoreCase(realmList.get(i).getMovieId())) {
                                            position = i;
                                            foundState = "found";
                                        }
                                    }

                                    Intent intent;
                                    if (!foundState.equalsIgnoreCase("")) {

                                        intent = new Intent(this, MovieDetailActivity.class);
                                        intent.putExtra("redirect", redirect);
                                        intent.putExtra("currentmoviepos", position);
                                        // The same category list fills both extras, and
                                        // currentmoviepos indexes into it.
                                        intent.putParcelableArrayListExtra("peoplealsoliked", new ArrayList<>(realmList));
                                        intent.putParcelableArrayListExtra("moviecategorytablist", new ArrayList<>(realmList));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    } else {
                                        // Not in the cache: the single movie is fetched and its
                                        // observer later posts a detailed notification, while a
                                        // notification opening MainActivity on tab 2 is shown now.
                                        SingleMovieViewModel singleMovieViewModel = new SingleMovieViewModel(mainApplication);

                                        // The header is built from the user field read at the
                                        // start of the message. For a logged-in user this is the
                                        // same value as bearerToken.
                                        singleMovieViewModel.setNotificationResponseLiveData("Bearer " + user.getToken(), itemId);
                                        // The observer posts a second notification with the same
                                        // fixed id, which replaces the one shown below.
                                        observeSingleMovieViewModel(singleMovieViewModel, image);
                                        intent = new Intent(this, MainActivity.class);
                                        intent.putExtra("position", 2);
                                    }
                                    // With FLAG_ONE_SHOT, the PendingIntent can be sent only once.
                                    showNotifictaion(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT), message, "" + image);
                                    LinkConfig.IS_REDIRECT_NOTIFICATION = true;
                                }
                                // The instance is closed only after PendingIntent.getActivity has
                                // received the intent built from its results.
                                realm.close();

                            }
                        } else if (redirect.equalsIgnoreCase("news")) {
                            // The news item is fetched through the payload's "link" value, and the
                            // notification appears only if that fetch succeeds.
                            getNewsData(this, bearerToken);
                        } else if (redirect.equalsIgnoreCase("voting")) {
                            // Voting notifications open VotingDetailActivity without any extras,
                            // whatever the item id.
                            showNotifictaion(PendingIntent.getActivity(this, 0, new Intent(this, VotingDetailActivity.class), PendingIntent.FLAG_UPDATE_CURRENT), message, "" + image);
                        }
                    } else {
                        Intent intent;
                        // Voting is handled before the MainActivity intent is built, and the early
                        // return skips it.
                        if (redirect.equalsIgnoreCase("voting")) {
                            intent = new Intent(FirebaseMessagingService.this, VotingDetailActivity.class);
                            showNotifictaion(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT), message, "" + image);
                            return;

                        }
                        intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                        // The position extra is 0 for channels, 2 for movies and 3 for anything
                        // else.
                        if (redirect.equalsIgnoreCase("channel")) {
                            intent.putExtra("position", 0);
                        } else if (redirect.equalsIgnoreCase("movie")) {
                            intent.putExtra("position", 2);
                        } else
                            intent.putExtra("position", 3);

                        // MainActivity receives the redirect type along with the tab position.
                        intent.putExtra("redirect", redirect);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        showNotifictaion(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT), message, "" + image);


                    }

                }


            } else {
                // Only channel and movie redirects set a position here; any other redirect sends
                // no position extra.
                Intent intent = new Intent(FirebaseMessagingService.this, MainActivity.class);
                if (redirect.equalsIgnoreCase("channel")) {
                    intent.putExtra("position", 0);
                } else if (redirect.equalsIgnoreCase("movie")) {
                    intent.putExtra("position", 2);
                }
                intent.putExtra("redirect", redirect);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Concatenating with "" turns a missing message into the text "null".
                showNotifictaion(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT), "" + message, "" + image);

            }
        } catch (Exception e) {
            // Any exception thrown in this method, such as a bad number or a null redirect, is
            // only printed, and no notification is posted.
            e.printStackTrace();
        }
    }

    /**
     * observeForever is used because a service is not a LifecycleOwner; each response posts a
     * detail notification for the fetched movie.
     */
    private void observeSingleMovieViewModel(SingleMovieViewModel singleMovieViewModel, String image) {
        singleMovieViewModel.sendNotificationObservable().observeForever(new Observer<SingleMovieData>() {
            @Override
            public void onChanged(SingleMovieData singleMovieData) {
                // The response code is compared as a string, and only "200" leads to a
                // notification.
                if (singleMovieData.getResponseCode().equalsIgnoreCase("200")) {

                    List<Movie> movieList = new ArrayList<>();
                    List<Movie> tabs = new ArrayList<>();
                    // The tab list holds only the fetched movie.
                    tabs.add(singleMovieData.getData());


                    Realm realm = Realm.getDefaultInstance();


                    RealmResults<Category> categoryRealmResults = realm.where(Category.class).findAll();

                    // For each stored category that matches the movie's category, the fetched
                    // movie goes first, followed by that category's cached movies. With categories
                    // stored but none matching, movieList stays empty.
                    if (categoryRealmResults.size() > 0) {
                        for (int i = 0; i < categoryRealmResults.size(); i++) {
                            if (categoryRealmResults.get(i).getCategoryId() == singleMovieData.getData().getMovieCategoryId()) {
                                movieList.add(singleMovieData.getData());
                                movieList.addAll(categoryRealmResults.get(i).getMovies());
                            }
                        }
                    } else {
                        // With no categories stored, the fetched movie is added twice, giving a
                        // two-element list.
                        movieList.add(singleMovieData.getData());
                        movieList.add(singleMovieData.getData());
                    }


                    Intent intent = new Intent(FirebaseMessagingService.this, MovieDetailActivity.class);
                    intent.putExtra("redirect", redirect);
                    // Position 0 points at the fetched movie, because every branch adds it first.
                    intent.putExtra("currentmoviepos", 0);
                    intent.putParcelableArrayListExtra("peoplealsoliked", new ArrayList<>(movieList));
                    intent.putParcelableArrayListExtra("moviecategorytablist", new ArrayList<>(tabs));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                    // The message field is read when the response arrives, not when the request
                    // was made.
                    showNotifictaion(pendingIntent, message, "" + image);
                    LinkConfig.IS_REDIRECT_NOTIFICATION = true;
                    realm.close();
                }
            }
        });
    }

    /**
     * Reads "link" from the stored message, fetches the news item on the IO scheduler and handles
     * the result on the main thread. Non-200 responses and errors are ignored without any
     * notification.
     */
    private void getNewsData(FirebaseMessagingService firebaseMessagingService, String bearerToken) {
        String link = remoteMessage.getData().get("link");
        ApiManager.getAdapter().create(PushPlayApiInterface.class).getPushNewsData(bearerToken, link).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Response<DataNews>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<DataNews> newsButton) {
                // Only a 200 response builds the notification from the body.
                if (newsButton.code() == 200) {
                    DataNews dataNews = newsButton.body();
                    showNewsNotification(dataNews);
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
     * The notification opens NewsDetailsActivity with the fetched item as the "data" extra. Its
     * text is the fixed word "News", not the payload message, and its image is the item's own.
     */
    private void showNewsNotification(DataNews data) {
        Intent intent = new Intent(FirebaseMessagingService.this, NewsDetailsActivity.class);
        intent.putExtra("data", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        showNotifictaion(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT), "News", "" + data.getImage());
        LinkConfig.IS_REDIRECT_NOTIFICATION = true;
    }



    /**
     * The first of two fetches for a channel: it loads every channel category, then passes them to
     * getChannelsList. The callback passes the bearerToken field rather than this parameter, and
     * the calls in this class give both the same value.
     */
    public void getChannelsDataList(final FirebaseMessagingService context, String bearerToken, String channelId, String categoryId) {
        ApiManager.getAdapter().create(PushPlayApiInterface.class).getChannelData(bearerToken, "channels").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Response<List<ChannelsData>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<List<ChannelsData>> listResponse) {
                Gson gson = new Gson();
                Timber.d("responsebody" + listResponse.body());

                // Callbacks run on the main thread because of observeOn, so the Toasts below can
                // be shown directly.
                if (listResponse.code() == 200) {
                    getChannelsList(context, FirebaseMessagingService.this.bearerToken, channelId, categoryId, listResponse.body());


                } else if ((listResponse.code() >= 401 && listResponse.code() <= 404) || listResponse.code() == 422) {

                    try {
                        UserError error = gson.fromJson(listResponse.errorBody().string(), UserError.class);
                        Toast.makeText(FirebaseMessagingService.this, error.getError(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(FirebaseMessagingService.this, "Error: Internal server error", Toast.LENGTH_SHORT).show();
                    }

                } else if (listResponse.code() == 500 || listResponse.code() == 503) {
                    Toast.makeText(FirebaseMessagingService.this, "Error: Internal server error", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FirebaseMessagingService.this, "Error: Data could not be fetched", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(Throwable e) {
                // A network or parsing failure is only logged, and no notification appears.
                e.printStackTrace();

            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * Fetches the channels of one category, works out the tab and channel indexes, and posts a
     * notification that opens ChannelPlayingActivity. After that it updates the cache
     * asynchronously: it puts the channel at the front of the recently added list if missing and
     * replaces all ChannelsData rows.
     */
    public void getChannelsList(final FirebaseMessagingService context, String bearerToken, final String channelId, String categoryId, final List<ChannelsData> channelsDataList) {
        ApiManager.getAdapter().create(PushPlayApiInterface.class).getPushPlayChannel(bearerToken, categoryId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Response<PushPlayChannel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<PushPlayChannel> pushPlayChannelResponse) {
                // Both indexes fall back to 0 when nothing matches, so the first tab and the first
                // channel are used.
                int tabPosition = 0;
                Gson gson = new Gson();
                int position = 0;
                Timber.d("responsebody" + pushPlayChannelResponse.body());
                if (pushPlayChannelResponse.code() == 200) {
                    // Tab indexes come from the full category list. For example, categories [2, 5]
                    // with categoryId "5" give tabPosition 1.
                    for (int i = 0; i < channelsDataList.size(); i++) {
                        int tempCategory = channelsDataList.get(i).getCategoryId();
                        if (Integer.parseInt(categoryId) == tempCategory) {
                            tabPosition = i;
                        }
                    }
                    // The channel position comes from the category-specific response, not from
                    // channelsDataList, and the last match wins.
                    for (int i = 0; i < pushPlayChannelResponse.body().getChannels().size(); i++) {
                        int tempid = pushPlayChannelResponse.body().getChannels().get(i).getChannelId();
                        if (Integer.parseInt(channelId) == tempid) {
                            position = i;
                        }
                    }

                    ChannelPlayingActivity.position = position;
                    Intent intent = new Intent(context, ChannelPlayingActivity.class);
                    intent.putExtra("shouldStart", true);
                    // The full category list goes with the intent, alongside the chosen tab's
                    // channels.
                    intent.putParcelableArrayListExtra("channel-datas", (ArrayList<? extends Parcelable>) channelsDataList);
                    intent.putExtra("tab-pos", tabPosition);
                    intent.putParcelableArrayListExtra("channel-list", (ArrayList<? extends Parcelable>) pushPlayChannelResponse.body().getChannels());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                    // The chosen channel's logo becomes the notification image; the message comes
                    // from the field as it stands now.
                    showNotifictaion(pendingIntent, "" + message, "" + pushPlayChannelResponse.body().getChannels().get(position).getChannelLogo());
                    LinkConfig.IS_REDIRECT_NOTIFICATION = true;

                    // Realm async transactions need a Looper thread, and observeOn(mainThread)
                    // provides one. This instance is closed in either result callback.
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The lookup runs on the transaction's own background instance, which
                            // is passed in as the realm parameter.
                            ChannelFeatured channelFeatured = realm.where(ChannelFeatured.class).findFirst();

                            // The snapshot lets the presence check below ignore channels that this
                            // same loop inserts.
                            List<Channel> channelFeatureList = new ArrayList<>(channelFeatured.getRecentlyAdded());
                            Timber.d("channelFeature " + channelFeatured.getRecentlyAdded());
                            for (int i = 0; i < channelsDataList.size(); i++) {
                                if (channelsDataList.get(i).getCategoryId() == Integer.parseInt(categoryId)) {
                                    for (Channel channel : channelsDataList.get(i).getChannels()) {
                                        if (channel.getChannelId() == Integer.parseInt(channelId)) {
                                            boolean equals = false;
                                            // The flag ends true only when the loop broke on a
                                            // match; an empty featured list leaves it false, so
                                            // the channel is added.
                                            for (Channel element : channelFeatureList) {
                                                equals = element.getChannelId() == Integer.parseInt(channelId);
                                                if (equals) {
                                                    break;
                                                }
                                            }
                                            if (!equals) {
                                                Timber.d("channelFeature channel_id " + channelId);
                                                // The channel is inserted at index 0, so it shows
                                                // first among the recently added channels.
                                                channelFeatured.getRecentlyAdded().add(0, channel);
                                            }
                                        }
                                    }
                                }

                            }
                            Timber.d("channelFeature new " + channelFeatured.getRecentlyAdded());
                            realm.insertOrUpdate(channelFeatured);

                            // All cached categories are replaced by the freshly fetched list.
                            realm.delete(ChannelsData.class);
                            realm.insertOrUpdate(channelsDataList);
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            Timber.e("Update Channels");
                            // Subscribers get the fetched list only after the transaction commits.
                            EventBus.getDefault().post(channelsDataList);
                            realm.close();
                        }
                    }, new Realm.Transaction.OnError() {
                        @Override
                        public void onError(Throwable error) {
                            error.printStackTrace();
                            realm.close();
                        }
                    });


                } else if ((pushPlayChannelResponse.code() >= 401 && pushPlayChannelResponse.code() <= 404) || pushPlayChannelResponse.code() == 422) {

                    try {
                        UserError error = gson.fromJson(pushPlayChannelResponse.errorBody().string(), UserError.class);
                        Toast.makeText(FirebaseMessagingService.this, error.getError(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(FirebaseMessagingService.this, "Error: Internal server error", Toast.LENGTH_SHORT).show();
                    }

                } else if (pushPlayChannelResponse.code() == 500 || pushPlayChannelResponse.code() == 503) {
                    Toast.makeText(FirebaseMessagingService.this, "Error: Internal server error", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FirebaseMessagingService.this, "Error: Data could not be fetched", Toast.LENGTH_SHORT).show();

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
     * Despite its name, channelId here holds the movie's item id. The method loads all movie
     * categories, finds the movie, posts a notification that opens MovieDetailActivity, and then
     * replaces the cached MovieData asynchronously.
     */
    public void getMoviesList(final FirebaseMessagingService context, String bearerToken, final String channelId, String categoryId) {
        ApiManager.getAdapter_V1_NTV().create(PushPlayApiInterface.class).getMovieData(bearerToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Response<MovieData>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<MovieData> listResponse) {
                Gson gson = new Gson();
                Timber.d("responsebody" + listResponse.body());

                if (listResponse.code() == 200) {

                    // When the categories are null, no notification is shown and the cache is left
                    // alone.
                    if (listResponse.body().getCategories() != null) {
                        int position = 0, movietabposition = 0;

                        // Every category is searched, and the last match sets both indexes. For
                        // example, categories [[m1, m2], [m3]] with id "m3" give movietabposition
                        // 1 and position 0. With no match, both stay 0.
                        for (int i = 0; i < listResponse.body().getCategories().size(); i++) {
                            for (int j = 0; j < listResponse.body().getCategories().get(i).getMovies().size(); j++) {
                                String movieId = listResponse.body().getCategories().get(i).getMovies().get(j).getMovieId();
                                if (channelId.equalsIgnoreCase(movieId)) {
                                    movietabposition = i;
                                    position = j;
                                }
                            }
                        }


                        Intent intent = new Intent(FirebaseMessagingService.this, MovieDetailActivity.class);
                        intent.putExtra("redirect", redirect);
                        intent.putExtra("currentmoviepos", position);
                        // Both extras get the same list, the matched category's movies.
                        intent.putParcelableArrayListExtra("peoplealsoliked", new ArrayList<>(listResponse.body().getCategories().get(movietabposition).getMovies()));
                        intent.putParcelableArrayListExtra("moviecategorytablist", new ArrayList<>(listResponse.body().getCategories().get(movietabposition).getMovies()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                        PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                        // The image is the picture of the movie selected by the two indexes.
                        showNotifictaion(pendingIntent, "" + message, "" + listResponse.body().getCategories().get(movietabposition).getMovies().get(position).getMoviePicture());
                        LinkConfig.IS_REDIRECT_NOTIFICATION = true;
                        // The body is kept in a local variable so the transaction and the EventBus
                        // post can both use it.
                        MovieData data = listResponse.body();
                        Realm realm = Realm.getDefaultInstance();
                        realm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Deleting all MovieData before inserting leaves only the fetched
                                // categories in the cache.
                                realm.delete(MovieData.class);
                                realm.insertOrUpdate(data);
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                Timber.e("Update Movies");
                                EventBus.getDefault().post(data);
                                realm.close();
                            }
                        }, new Realm.Transaction.OnError() {
                            @Override
                            public void onError(Throwable error) {
                                error.printStackTrace();
                                realm.close();
                            }
                        });
                    }
                } else if ((listResponse.code() >= 401 && listResponse.code() <= 404) || listResponse.code() == 422) {

                    try {
                        UserError error = gson.fromJson(listResponse.errorBody().string(), UserError.class);
                        Toast.makeText(FirebaseMessagingService.this, error.getError(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(FirebaseMessagingService.this, "Error: Internal server error", Toast.LENGTH_SHORT).show();
                    }

                } else if (listResponse.code() == 500 || listResponse.code() == 503) {
                    Toast.makeText(FirebaseMessagingService.this, "Error: Internal server error", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FirebaseMessagingService.this, "Error: Data could not be fetched", Toast.LENGTH_SHORT).show();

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
     * Downloads the image synchronously, ensures the channel exists, then posts under the single
     * shared id. Called on the main thread, where the fetch callbacks run and Android refuses
     * network, it does this on a new worker thread.
     */
    public void showNotifictaion(PendingIntent pendingIntent, String message, String image) {
        // On the main thread, the same method runs again on a new thread with the same arguments,
        // and the return makes sure it posts only once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    showNotifictaion(pendingIntent, message, image);
                }
            }).start();
            return;
        }

        android.graphics.Bitmap bitmap = null;

        // Callers pass "" + image, so a missing image arrives as "null". That text passes this
        // check, but new URL throws MalformedURLException, an IOException, which leaves bitmap
        // null.
        if (image != null && !image.equalsIgnoreCase("")) {


            HttpURLConnection connection = null;
            try {
                URL url = new URL(image);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();

                // decodeStream returns null for data it cannot decode, and then the notification
                // keeps the text style.
                bitmap = BitmapFactory.decodeStream(input);

            } catch (IOException | NetworkOnMainThreadException e) {
                e.printStackTrace();

            }
        }

        // The channel id comes from a string resource, and the builder below uses the same id.
        String channelId = getString(R.string.notification_channel_id);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O onward; on earlier versions the builder
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            String channelName = "Acme Broadcast";
            // The channel description is set to the current message, so each call changes it.
            String description = message;
            final NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);


            // Creating a channel that already exists does not make a new one; Android only updates
            // its name and description.
            notificationManager.createNotificationChannel(notificationChannel);


        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        // DEFAULT_ALL applies the default sound, vibration and lights, and auto-cancel removes the
        // notification once it is tapped.
        notificationBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setSmallIcon(R.drawable.ntv_logo)
                .setColorized(true)
                .setTicker("VNE420").setAutoCancel(true).setContentTitle("Acme Broadcast").setContentIntent(pendingIntent).setContentText(message).setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        // Calling setStyle again replaces BigTextStyle, so with an image the expanded view shows
        // the picture, and the picture is also the large icon.
        if (bitmap != null)
            notificationBuilder.setLargeIcon(bitmap).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));

        // Every call uses the same id, so only one of these notifications is shown at a time.
        notificationManager.notify(1, notificationBuilder.build());
    }


}
