/*
 * Shows the full list behind one home-screen section passed in the intent, and loads further pages
 * as the user scrolls. onCreate reads the DatumHome extra, chooses a one-column news list or a
 * two-column channel grid from its slug, and fills the matching adapter. Reaching the bottom
 * requests the section's next page URL through ViewMoreViewModel. observePaginatedData then swaps
 * in the returned DatumHome, whose own next page URL drives the following request, and updates the
 * adapter. The Realm instance opened here is passed to the adapters and closed in onDestroy.
 */
package com.dratatix.ntv.modules.main.viewmore;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.channel.ChannelHorizontalRecyclerViewAdapter;
import com.dratatix.ntv.adapter.news.NewsListRecyclerViewAdapter;
import com.dratatix.ntv.entity.channels.OneDayEPGList;
import com.dratatix.ntv.entity.homedata.DatumHome;
import com.dratatix.ntv.entity.homedata.ItemHome;
import com.dratatix.ntv.entity.news.DataNews;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ViewMoreActivity extends AppCompatActivity {


    NewsListRecyclerViewAdapter newsAdapter;
    Realm realm;


    @BindView(R.id.more_recyclerview)
    RecyclerView moreRecylcerView;

    @BindView(R.id.back_more)
    RelativeLayout backMore;
    @BindView(R.id.title_more)
    TextView txtTitle;
    @BindView(R.id.progress_bar_more)
    ProgressBar progress_bar_more;

    int spanCount;
    DatumHome datumHome;

    /**
     * News items across all loaded pages; each page appends to this list rather than replacing it.
     */
    List<DataNews> newsList = new ArrayList<>();

    String slug;
    int totalPage;
    /**
     * True from the moment a page request starts until its result arrives, so repeated scroll
     * events at the bottom don't send duplicate requests.
     */
    boolean loadingPage;


    ChannelHorizontalRecyclerViewAdapter channelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_more);
        ButterKnife.bind(this);


        // The intent must carry a DatumHome under the key homeData; without extras this line fails
        // before anything is shown.
        datumHome = (DatumHome) getIntent().getExtras().get("homeData");
        realm = Realm.getDefaultInstance();
        txtTitle.setText(datumHome.getName());
        totalPage = datumHome.getTotalPage();
        slug = datumHome.getSlug();
        spanCount = 2;
        ArrayList<ItemHome> itemHomeArrayList = new ArrayList<>();
        itemHomeArrayList.addAll(datumHome.getItems());
        // First stored one-day EPG list, passed to the channel adapter; it is null if Realm holds
        // none.
        OneDayEPGList epgLists = realm.where(OneDayEPGList.class).findFirst();

        // The slug, compared ignoring case, chooses the layout: news gives one column of DataNews
        // rows, and any other slug keeps the two-column channel grid.
        if (datumHome.getSlug().equalsIgnoreCase("news")) {
            spanCount = 1;
            itemHomeArrayList.clear();
            itemHomeArrayList.addAll(datumHome.getItems());

            GridLayoutManager gridLayoutManager = new GridLayoutManager(ViewMoreActivity.this, spanCount);
            // Copies eight fields of each ItemHome into a DataNews, because the news adapter takes
            // DataNews rather than ItemHome.
            for (int i = 0; i < itemHomeArrayList.size(); i++) {
                DataNews newsItem = new DataNews();
                newsItem.setCategory(itemHomeArrayList.get(i).getCategory());
                newsItem.setDescription(itemHomeArrayList.get(i).getDescription());
                newsItem.setGuid(itemHomeArrayList.get(i).getGuid());
                newsItem.setImage(itemHomeArrayList.get(i).getImage());
                newsItem.setLink(itemHomeArrayList.get(i).getLink());
                newsItem.setPublishedDate(itemHomeArrayList.get(i).getPublishedDate());
                newsItem.setTitle(itemHomeArrayList.get(i).getTitle());
                newsItem.setSource(itemHomeArrayList.get(i).getSource());

                newsList.add(newsItem);
            }

            newsAdapter = new NewsListRecyclerViewAdapter(ViewMoreActivity.this, newsList, realm);
            moreRecylcerView.setHasFixedSize(true);
            moreRecylcerView.setLayoutManager(gridLayoutManager);
            moreRecylcerView.setAdapter(newsAdapter);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(ViewMoreActivity.this, spanCount);
            channelAdapter = new ChannelHorizontalRecyclerViewAdapter(ViewMoreActivity.this,
                    itemHomeArrayList, 2, epgLists, datumHome);
            moreRecylcerView.setHasFixedSize(true);
            moreRecylcerView.setLayoutManager(gridLayoutManager);
            moreRecylcerView.setAdapter(channelAdapter);
            slug = slug + "s";
        }


        moreRecylcerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list can't move further down, that is,
                // once the last row is in view. A null or empty next page URL means there are no
                // more pages, so nothing is sent.
                if (!recyclerView.canScrollVertically(1) && !loadingPage) {
                    if (datumHome.getNextPageUrl() != null && !datumHome.getNextPageUrl().equalsIgnoreCase("")) {
                        loadingPage = true;
                        progress_bar_more.setVisibility(View.VISIBLE);
                        // ViewModelProviders returns the same ViewMoreViewModel for this activity
                        // each time. sendoViewMoreDataHome must run before observePaginatedData,
                        // because it sets the LiveData that gets observed.
                        ViewMoreViewModel viewMoreViewModel = ViewModelProviders.of(ViewMoreActivity.this).get(ViewMoreViewModel.class);
                        viewMoreViewModel.sendoViewMoreDataHome(datumHome.getNextPageUrl());
                        observePaginatedData(viewMoreViewModel);
                    }
                }
            }
        });

        backMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }


    /**
     * Each call attaches a new observer to the ViewModel's current holder, which is the fresh one
     * created for the request just sent.
     */
    private void observePaginatedData(ViewMoreViewModel viewMoreViewModel) {
        viewMoreViewModel.obserPagintedHomeData().observe(ViewMoreActivity.this, new Observer<DatumHome>() {
            @Override
            public void onChanged(DatumHome datumHome) {
                // The flag is cleared whether or not the page succeeded, so a failed page is
                // requested again on the next scroll to the bottom. The spinner is hidden a second
                // later.
                loadingPage = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progress_bar_more.setVisibility(View.GONE);

                    }
                }, 1000);

                if (datumHome.getResponseCode().equalsIgnoreCase("200")) {
                    // On success the new page becomes the activity's DatumHome. On failure the old
                    // one stays, so the same next page URL is retried.
                    ViewMoreActivity.this.datumHome = datumHome;
                    ArrayList<ItemHome> itemHomeArrayList = new ArrayList<>();
                    itemHomeArrayList.addAll(ViewMoreActivity.this.datumHome.getItems());


                    if (ViewMoreActivity.this.datumHome.getSlug().equalsIgnoreCase("news")) {


                        for (int i = 0; i < ViewMoreActivity.this.datumHome.getItems().size(); i++) {
                            DataNews newsItem = new DataNews();
                            newsItem.setCategory(ViewMoreActivity.this.datumHome.getItems().get(i).getCategory());
                            newsItem.setDescription(ViewMoreActivity.this.datumHome.getItems().get(i).getDescription());
                            newsItem.setGuid(ViewMoreActivity.this.datumHome.getItems().get(i).getGuid());
                            newsItem.setImage(ViewMoreActivity.this.datumHome.getItems().get(i).getImage());
                            newsItem.setLink(ViewMoreActivity.this.datumHome.getItems().get(i).getLink());
                            newsItem.setPublishedDate(ViewMoreActivity.this.datumHome.getItems().get(i).getPublishedDate());
                            newsItem.setTitle(ViewMoreActivity.this.datumHome.getItems().get(i).getTitle());
                            newsItem.setSource(ViewMoreActivity.this.datumHome.getItems().get(i).getSource());
                            newsList.add(newsItem);
                        }
                        // newsList now holds every loaded news item and is passed whole to the
                        // adapter, while the channel branch passes only this page's items.
                        newsAdapter.dataSetChanged(newsList);

                    } else {
                        channelAdapter.dataNotifyChanged(itemHomeArrayList);
                    }
                } else {
                    // Non-200 codes show the error text in a short Snackbar; this includes the
                    // non-numeric code that the data model sets on transport errors.
                    Snackbar.make(ViewMoreActivity.this.findViewById(android.R.id.content), "" + datumHome.getError(), Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }



}
