/*
 * Shows the user's notifications in a list backed by the local Realm store, and pulls more pages
 * from the server as the user scrolls. onCreate reads the cached rows and binds them to the
 * adapter. When online, it also marks notifications as seen, then either fetches page one (empty
 * cache) or attaches a pager that continues after the cached pages. Each page request goes through
 * NotificationViewModel, and observeNotificationViewModel writes the returned rows into Realm and
 * refreshes the adapter. EventBus events also refresh the list or refetch from page one, so the
 * registration in onCreate must stay paired with the unregistration in onDestroy.
 */
package com.dratatix.ntv.modules.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.notification.NotificationRecyclerViewAdapter;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.movies.MovieBannerData;
import com.dratatix.ntv.entity.movies.MovieMainData;
import com.dratatix.ntv.entity.news.NewsData;
import com.dratatix.ntv.entity.notification.NotificationData;
import com.dratatix.ntv.entity.notification.NotificationResponse;
import com.dratatix.ntv.entity.payment.SingleChannelBuySucessData;
import com.dratatix.ntv.modules.main.movies.MovieApiInterface;
import com.dratatix.ntv.modules.main.movies.main.MoviePresImpl;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.dratatix.ntv.utils.EndlessRecyclerOnScrollListener;
import com.dratatix.ntv.utils.realmoperations.RealmCreateOrUpdate;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class NotificationActivity extends AppCompatActivity implements MovieApiInterface.MovieView {

    @BindView(R.id.recycler_notification)
    RecyclerView recyclerNotification;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.notification_progress)
    ProgressBar notificationProgress;
    @BindView(R.id.no_notification)
    TextView no_notification;
    /**
     * Last page number reported by the pager in getNotificationData; the cached-data pager in
     * onCreate only reads it, so there it stays 0 unless getNotificationData's listener has run.
     */
    int currentPage = 0;
    List<NotificationData> notificationList;
    NotificationRecyclerViewAdapter adapter;
    LinearLayoutManager layoutManager;
    NotificationViewModel viewModel;
    /**
     * Latest non-empty 200 response, stored by onChanged; the pager in getNotificationData reads
     * its paginator's page total from here.
     */
    NotificationResponse notificationResponse;
    MoviePresImpl moviePresenter;

    Realm realm;
    User user;
    /**
     * Number of the last page already held locally, taken as the cached row count divided by 10
     * with integer division, and incremented before each further request from the cached-data
     * pager.
     */
    int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        // This one Realm instance backs both the adapter's query and the writes made in onChanged.
        realm = Realm.getDefaultInstance();
        user = RealmRead.findUser(realm);
        Boolean isOnline;

        EventBus mEventBus = EventBus.getDefault();
        mEventBus.register(this);

        Timber.d("Bearer token present: %s", user.getToken() != null);
        isOnline = new CheckNetworkType(this).isOnline();

        RealmResults<NotificationData> notificationData = realm.where(NotificationData.class).findAll();

        RealmResults<Movie> movieData = RealmRead.findAllMovie(realm);

        moviePresenter = new MoviePresImpl(this);
        // Movie data is requested only when none is cached; the MovieView callbacks below are
        // empty, so this screen does not use the result itself.
        if (movieData.size() <= 0) {
            moviePresenter.getMovieData("Bearer " + user.getToken());
        }

        CheckNetworkType checkNetworkType = new CheckNetworkType(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerNotification.setLayoutManager(layoutManager);
        viewModel = ViewModelProviders.of(this).get(NotificationViewModel.class);
        // Example: 25 cached rows give 25 / 10 = 2, so the next page asked for is 3; 9 rows give
        // 0, which keeps the scroll pager below from requesting anything.
        pageCount = notificationData.size() / 10;

        // The adapter is given the RealmResults query itself; onChanged only writes to Realm and
        // calls notifyDataSetChanged, so new rows reach the list through this query.
        adapter = new NotificationRecyclerViewAdapter(this, notificationData);
        recyclerNotification.setAdapter(adapter);

        if (checkNetworkType.isOnline()) {
            // Tells the server the notifications were seen; the returned LiveData is not observed
            // here, but the request still runs because the data model subscribes to it when
            // called.
            viewModel.updateNotificationResponseLiveData("Bearer " + user.getToken());
        }

        // With an empty cache the first page is fetched only when online; offline with an empty
        // cache nothing is requested, and the progress and empty-state views keep the visibility
        // the layout gives them.
        if (notificationData == null || notificationData.isEmpty()) {
            if (checkNetworkType.isOnline()) {
                getNotificationData();
            }
        } else {
            no_notification.setVisibility(View.GONE);
            notificationProgress.setVisibility(View.GONE);
            recyclerNotification.setAdapter(adapter);
            if (checkNetworkType.isOnline()) {
                // Added only when online and only for cached data; it requests pageCount + 1
                // whenever the listener reports a page beyond currentPage and at least one full
                // cached page of 10 exists.
                recyclerNotification.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
                    @Override
                    public void onLoadMore(int page) {
                        if (NotificationActivity.this.currentPage < page) {
                            if (NotificationActivity.this.pageCount >= 1) {
                                NotificationActivity.this.pageCount++;
                                notificationProgress.setVisibility(View.VISIBLE);
                                // Order matters: the ViewModel must hold the new request's
                                // LiveData before observeNotificationViewModel subscribes to it.
                                viewModel.setNotificationResponseLiveData("Bearer " + user.getToken(), NotificationActivity.this.pageCount);
                                observeNotificationViewModel(viewModel);
                            }
                        }
                    }
                });
            }

        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Loads page one and shows the progress bar until onChanged hides it, then attaches a pager
     * limited by the server's page total. It runs from onCreate and again on each
     * SingleChannelBuySucessData event, and every call adds another scroll listener.
     */
    private void getNotificationData() {
        notificationProgress.setVisibility(View.VISIBLE);
        viewModel.setNotificationResponseLiveData("Bearer " + user.getToken(), 1);
        Timber.d("Bearerr token present: %s", user.getToken() != null);

        observeNotificationViewModel(viewModel);
        recyclerNotification.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                Timber.d("current page %s", page);
                NewsData mNewsData = new NewsData();
                // The total comes from the last non-empty 200 response that onChanged stored in
                // notificationResponse.
                Integer pages = notificationResponse.getPaginator().getPages();
                NotificationActivity.this.currentPage = page;
                Timber.d("total" + pages);
                // Example: with 3 pages on the server, pages 2 and 3 are requested and page 4 is
                // not.
                if (pages >= NotificationActivity.this.currentPage) {
                    notificationProgress.setVisibility(View.VISIBLE);
                    viewModel.setNotificationResponseLiveData("Bearer " + user.getToken(), page);
                    observeNotificationViewModel(viewModel);
                }
            }
        });
    }

    /**
     * Observes whatever LiveData the ViewModel holds at the moment, so it must follow
     * setNotificationResponseLiveData; each request yields a new LiveData, which is why every page
     * load calls this again.
     */
    private void observeNotificationViewModel(NotificationViewModel notificationViewModel) {
        notificationViewModel.sendNotificationObservable().observe(this, new Observer<NotificationResponse>() {
            @Override
            public void onChanged(@Nullable NotificationResponse notificationResponse) {
                // Both views are hidden first, so a null value (a status the data model does not
                // map) leaves the list showing with no message.
                no_notification.setVisibility(View.GONE);
                notificationProgress.setVisibility(View.GONE);
                if (notificationResponse != null) {
                    // The data model stamps responseCode with the HTTP status as text, or with
                    // SelfErrorCode on a transport failure; anything but "200" takes the error
                    // branch and shows its message.
                    if (notificationResponse.getResponseCode().equalsIgnoreCase("200")) {
                        int count = notificationResponse.getData().size();
                        if (count > 0) {
                            notificationList = new ArrayList<>();
                            NotificationActivity.this.notificationResponse = notificationResponse;
                            // New rows go into Realm rather than into notificationList; the
                            // adapter's query picks them up, and notifyDataSetChanged redraws.
                            RealmCreateOrUpdate.addNotification(notificationResponse.getData(), realm);
                            RealmResults<NotificationData> notificationData = realm.where(NotificationData.class).findAll();
                            adapter.notifyDataSetChanged();
                        } else {
                            no_notification.setVisibility(View.VISIBLE);
                        }
                    } else {
                        no_notification.setVisibility(View.VISIBLE);
                        Snackbar.make(NotificationActivity.this.findViewById(android.R.id.content), notificationResponse.getError(), Snackbar.LENGTH_SHORT).show();
                    }
                }


            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Any NotificationData event posted on the bus redraws the list from Realm, on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NotificationData event) {
        adapter.notifyDataSetChanged();
    }


    /**
     * A SingleChannelBuySucessData event triggers a fresh fetch from page one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SingleChannelBuySucessData event) {
        getNotificationData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus mEventBus = EventBus.getDefault();
        // Pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        mEventBus.unregister(this);
    }

    /**
     * Left empty: results and errors of the movie fetch started in onCreate are not handled on
     * this screen.
     */
    @Override
    public void onFinishedGettingMovieData(MovieMainData movieData) {

    }

    @Override
    public void onErrorGettingMovieData(String s) {

    }

    @Override
    public void onFinishedGettingMovieBannerData(MovieBannerData movieBannerData) {

    }

    @Override
    public void onErrorGettingMovieBannerData(String s) {

    }

}
