/*
 * Shows one category's movies in a three-column grid and loads more pages as the user scrolls. The
 * first list comes from the fragment arguments. Later pages are requested through
 * MovieViewAllPresImpl, whose callback appends them to that list and records page numbers for this
 * tab in MovieViewAllActivity's static arrays. Purchase events from EventBus update the expiry and
 * purchase fields of matching movies in place. The EventBus registration and the Realm instance
 * opened in onCreateView are released in onDestroyView.
 */
package com.dratatix.ntv.modules.main.movies.viewall;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.movie.MovieListRecyclerViewAdapterForViewAll;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.movies.MovieEventBus;
import com.dratatix.ntv.entity.movies.MovieViewAllData;
import com.dratatix.ntv.entity.payment.SingleMovieBuySucessData;
import com.dratatix.ntv.modules.main.movies.MovieApiInterface;
import com.dratatix.ntv.utils.EndlessGridRecyclerOnScrollListener;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MovieListFragmentForViewAll extends Fragment implements MovieApiInterface.MovieViewAllView {

    @BindView(R.id.movie_recycleview)
    RecyclerView recyclerView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    int tabPosition;
    int userId;
    List<Movie> movies;
    String authToken;
    Realm realm;
    MovieViewAllPresImpl presenter;
    MovieListRecyclerViewAdapterForViewAll adapter;
    String sectionCategory;

    final String logTag = getClass().getSimpleName();

    public MovieListFragmentForViewAll() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_movie_list_view_all, container, false);
        ButterKnife.bind(this, view);

        // The arguments supply the starting list under "movieslistdata" and the tab index under
        // "tabPos" (default 0), which picks this tab's page slots and stored category.
        // "typeSectionCategory" is passed with every page request.
        movies = getArguments().getParcelableArrayList("movieslistdata");
        tabPosition = getArguments().getInt("tabPos", 0);
        sectionCategory = getArguments().getString("typeSectionCategory");

        Timber.d("onCreateView: %s", movies.size());

        final GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MovieListRecyclerViewAdapterForViewAll(getActivity(), movies, tabPosition);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndlessGridRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                Timber.d("scroll listener page %s", current_page);
                // The category id comes from the first loaded movie, so every page request for
                // this tab uses the category of the starting list.
                int categoryId = movies.get(0).getMovieCategoryId();

                // pages are loaded 15 movies at a time
                int currentPage;
                // Rounds the list size up to whole 15-movie pages: 30 movies give 2, 20 give 2 and
                // 31 give 3. The request below then asks for the next page, for example 3.
                if (movies.size() % 15 == 0) {
                    currentPage = movies.size() / 15;
                } else {
                    currentPage = (movies.size() / 15) + 1;
                }


                MovieViewAllActivity.getCategoryTotalPage(tabPosition);
                if (currentPage == 0) {
                    currentPage = 1;

                }

                // sectionType is "", which is not "viewAll", so the data model also appends the
                // fetched movies to the stored category in Realm before calling back. presenter
                // and authToken are set later in onCreateView, but they are read here only when a
                // scroll fires.
                presenter.getMoviePlayData(authToken, categoryId, currentPage + 1, tabPosition, "", sectionCategory);

                progressBar.setVisibility(View.VISIBLE);
            }
        });

        progressBar.setVisibility(View.GONE);
        realm = Realm.getDefaultInstance();
        // The stored user supplies the id and the bearer token used for page requests.
        User user = RealmRead.findUser(realm);
        userId = user.getUserId();
        authToken = "Bearer " + user.getToken();

        presenter = new MovieViewAllPresImpl(this);


        return view;
    }


    @Override
    public void onFinishedGettingMovieViewAllData(MovieViewAllData movieData, int position) {

        // A null or empty page list is ignored and leaves the page trackers unchanged. The
        // progress bar is hidden in every case.
        if (movieData.getMovies() != null) {
            if (movieData.getMovies().size() != 0) {

                // position is the tab position sent with the request, so these writes go to this
                // tab's slots.
                MovieViewAllActivity.setCategoryCurrentPage(position, movieData.getCurrentPage());
                MovieViewAllActivity.setCategoryTotalPage(position, movieData.getLastPage());

                movies.addAll(movieData.getMovies());
                adapter.notifyDataSetChanged();
            }
        }

        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onErrorGettingMovieViewAllData(String message) {
        Log.d(logTag, "onErrorGettingMovieViewAllData: ");
        // Only hides the progress bar; the message is not shown.
        progressBar.setVisibility(View.GONE);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieEventBus movieEventBus) {
        Log.d(logTag, "onMessageEvent: ");
        String from = movieEventBus.getFrom();
        SingleMovieBuySucessData singleMovieBuySucessData = movieEventBus.getSingleMovieBuySucessData();

        String movieID = singleMovieBuySucessData.getMovieId();

        // Events from "RecentlyAdded" are ignored. For other events, movies are matched by id
        // ignoring case, and each match gets the purchase's expiry flag, purchase type and expiry
        // date. The grid refreshes after every match.
        if (from.equalsIgnoreCase("RecentlyAdded")) {

        } else {
            for (int i = 0; i < movies.size(); i++) {
                Movie m = movies.get(i);
                if (movieID.equalsIgnoreCase(m.getMovieId())) {
                    m.setExpiryFlag(singleMovieBuySucessData.getExpiryFlag());
                    m.setPurchaseType(singleMovieBuySucessData.getPurchaseType());
                    m.setExpiryDate(singleMovieBuySucessData.getExpiryDate());
                    movies.set(i, m);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResume() {
        Log.d(logTag, "onResume: ");
        super.onResume();
    }

    @Override
    public void onStop() {
        Log.d(logTag, "onStop: ");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy: ");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.d(logTag, "onDestroyView: ");
        // Pairs with the registration and the Realm instance opened in onCreateView, so events
        // stop reaching a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        realm.close();
        super.onDestroyView();
    }
}
