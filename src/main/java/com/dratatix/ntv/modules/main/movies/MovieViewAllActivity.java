/*
 * Shows one category's movies in a two-column grid, either from a list passed in the intent or
 * from pages fetched through MovieViewAllPresImpl, which calls back into the two MovieViewAllView
 * methods. The signed-in user comes from Realm and supplies the bearer token; Realm is opened in
 * onCreate and closed in onDestroy. Between onStart and onStop the activity receives purchase
 * events from EventBus, copies the new purchase fields onto matching movies and refreshes the
 * adapter.
 */
package com.dratatix.ntv.modules.main.movies;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.movie.MovieViewAllRecylcerAdapter;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.movies.MovieEventBus;
import com.dratatix.ntv.entity.movies.MovieViewAllData;
import com.dratatix.ntv.entity.payment.SingleMovieBuySucessData;
import com.dratatix.ntv.modules.login.LoginActivity;
import com.dratatix.ntv.modules.main.movies.viewall.MovieViewAllPresImpl;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.dratatix.ntv.utils.EndlessRecyclerOnScrollListener;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MovieViewAllActivity extends AppCompatActivity implements MovieApiInterface.MovieViewAllView {
    @BindView(R.id.view_back_movie)
    ImageView backMovie;
    @BindView(R.id.recycler_view_all)
    RecyclerView recyclerAll;
    MovieViewAllRecylcerAdapter adapter;
    @BindView(R.id.relative_back)
    RelativeLayout relative_back;
    @BindView(R.id.viewAllTitle)
    TextView viewAllTitle;
    /**
     * Stays empty for guests or when no user is stored.
     */
    String authorization = "";
    @BindView(R.id.progress_view_movie)
    ProgressBar progressBarMovie;
    LinearLayoutManager layoutManager;
    Realm realm;
    User user;
    MovieViewAllPresImpl presenter;
    /**
     * Latest page response; the scroll listener reads its last page to decide whether to ask for
     * more.
     */
    MovieViewAllData viewAllData;
    String sectionType;

    /**
     * Only the intent extra sets this field, because the page callback builds its own local list;
     * when pages come from the server it stays null and both purchase handlers return early.
     */
    ArrayList<Movie> movies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_all_movie_dialog);
        ButterKnife.bind(this);
        relative_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Held until onDestroy closes it; the user object read next comes from this instance.
        realm = Realm.getDefaultInstance();
        user = RealmRead.findUser(realm);
        if (user != null) {
            if (!user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)) {
                authorization = "Bearer " + user.getToken();
            }
        }

        // A missing extra gives category 0.
        int cate = getIntent().getIntExtra("category_id", 0);
        String category_name = getIntent().getStringExtra("category_title");
        // When a list is supplied it is shown directly and no page is requested.
        movies = getIntent().getParcelableArrayListExtra("movie");
        sectionType = getIntent().getStringExtra("typeSectionCategory");

        presenter = new MovieViewAllPresImpl(this);

        if (category_name != null)
            viewAllTitle.setText(category_name);


        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerAll.setLayoutManager(layoutManager);
        recyclerAll.setNestedScrollingEnabled(true);
        recyclerAll.setHasFixedSize(true);
        CheckNetworkType checkNetworkConnection = new CheckNetworkType(this);
        checkNetworkConnection.isOnline();
        // Offline, only a snackbar is shown and no adapter is ever set.
        if (checkNetworkConnection.isOnline()) {
            // A missing or guest user is sent to login and nothing is loaded.
            if (user == null || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)) {
                LoginActivity.redirectLoginDirect(this);
            } else {
                recyclerAll.setLayoutManager(layoutManager);

                if (movies != null) {
                    // viewAllData is still null here, since no page has been fetched.
                    adapter = new MovieViewAllRecylcerAdapter(this, viewAllData, movies);

                    recyclerAll.setAdapter(adapter);
                    progressBarMovie.setVisibility(View.GONE);
                } else {
                    // The first page uses scrollCount 1; later pages from the scroll listener use
                    // 2.
                    presenter.getMoviePlayData(authorization, cate, 1, 1, "viewAll", sectionType);

                    recyclerAll.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
                        @Override
                        public void onLoadMore(int current_page) {
                            // Pages are requested only up to the last page of the latest response;
                            // with a last page of 3, pages 2 and 3 are fetched and page 4 is
                            // skipped.
                            if (viewAllData.getLastPage() >= current_page) {
                                progressBarMovie.setVisibility(View.VISIBLE);
                                presenter.getMoviePlayData(authorization, cate, current_page, 2, "viewAll", sectionType);
                            }
                        }
                    });
                }
            }
        } else {
            Snackbar.make(findViewById(android.R.id.content), "Please check your Internet Connection", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Compares ids without regard to case, updates every match and refreshes the adapter once
     * afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SingleMovieBuySucessData singleMovieBuySucessData) {
        if (movies == null) {
            return;
        }
        for (int i = 0; i < movies.size(); i++) {
            Movie movie = movies.get(i);
            if (movie.getMovieId() != null && movie.getMovieId().equalsIgnoreCase(singleMovieBuySucessData.getMovieId())) {
                movie.setExpiryFlag(singleMovieBuySucessData.getExpiryFlag());
                movie.setPurchaseType(singleMovieBuySucessData.getPurchaseType());
                movie.setExpiryDate(singleMovieBuySucessData.getExpiryDate());
                movies.set(i, movie);
            }
        }
        if (adapter != null) {
            adapter.dataNotifyChange(movies);
        }
    }

    /**
     * Sticky, so the last posted MovieEventBus is delivered again at each register in onStart;
     * applying it twice is harmless because it only sets the same values.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieEventBus movieEventBus) {
        SingleMovieBuySucessData buySucessData = movieEventBus.getSingleMovieBuySucessData();
        if (movies == null) {
            return;
        }
        for (int i = 0; i < movies.size(); i++) {
            Movie movie = movies.get(i);
            if (movie.getMovieId().equalsIgnoreCase(buySucessData.getMovieId())) {
                movie.setExpiryFlag(buySucessData.getExpiryFlag());
                movie.setPurchaseType(buySucessData.getPurchaseType());
                movie.setExpiryDate(buySucessData.getExpiryDate());
                movies.set(i, movie);
            }
        }
        if (adapter != null) {
            adapter.dataNotifyChange(movies);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so events arrive only while the activity is started and the
        // registration stays balanced; EventBus refuses a second register of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the Realm instance makes the user object read from it unusable afterwards.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }


    @Override
    public void onFinishedGettingMovieViewAllData(MovieViewAllData movieViewAllData, int page) {
        // This local list shadows the field, so the movies field is left as it was.
        ArrayList<Movie> movies = new ArrayList<>();
        movies.addAll(movieViewAllData.getMovies());
        viewAllData = movieViewAllData;
        // Page 1 builds a fresh adapter; later pages pass only the new page's movies to
        // dataNotifyChange, and the adapter decides how to combine them.
        if (page == 1) {
            adapter = new MovieViewAllRecylcerAdapter(this, movieViewAllData, movies);
            recyclerAll.setAdapter(adapter);
        } else {
            adapter.dataNotifyChange(movies);
        }
        // Also hides the spinner that onLoadMore shows.
        progressBarMovie.setVisibility(View.GONE);


    }

    @Override
    public void onErrorGettingMovieViewAllData(String message) {
        // Any exception while showing the message is printed and not rethrown.
        try {
            Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
            progressBarMovie.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
