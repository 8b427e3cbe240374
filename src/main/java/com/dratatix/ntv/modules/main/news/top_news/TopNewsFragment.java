/*
 * Shows a news feed split into an auto-scrolling banner of the first items and a vertical list of
 * the rest, starting from a NewsData passed in the fragment arguments under "newsListData". When
 * the device is online at view creation, scrolling to the bottom asks NewsPresImpl for the
 * next-page link. The presenter's callbacks then append items to newsList and give the list
 * adapter a copy of the part after the banner. Loaded pages are copied into DataNewsRealm records,
 * and DataNews events from the bus replace matching items by guid. The Realm opened in
 * onCreateView is closed in onDetach after trimming cached DataNews rows.
 */
package com.dratatix.ntv.modules.main.news.top_news;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.news.AutoScrollNewsAdapter;
import com.dratatix.ntv.adapter.news.NewsListRecyclerViewAdapter;
import com.dratatix.ntv.adapter.news.realm_news.AutoScrollNewsRealmAdapter;
import com.dratatix.ntv.adapter.news.realm_news.NewsListRecyclerAdapterRealm;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.news.DataNews;
import com.dratatix.ntv.entity.news.DataNewsRealm;
import com.dratatix.ntv.entity.news.NewsCategoryEvent;
import com.dratatix.ntv.entity.news.NewsData;
import com.dratatix.ntv.entity.userbalance.UserBalance;
import com.dratatix.ntv.modules.main.news.NewsApiInterface;
import com.dratatix.ntv.modules.main.news.NewsPresImpl;
import com.dratatix.ntv.modules.main.news.SelectedNewsPresImpl;
import com.dratatix.ntv.modules.userbalance.UserBalanceApiInterface;
import com.dratatix.ntv.modules.userbalance.UserBalancePresImpl;
import com.dratatix.ntv.utils.AutoScrollViewPagerMain;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.dratatix.ntv.utils.EndlessRecyclerOnScrollListener;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Acts as the view for the news, selected-news and user-balance presenters; they report back
 * through setNewsList, setPaginatedNewsList, setSelectedNews, onError and the balance callbacks.
 */
public class TopNewsFragment extends Fragment
        implements AppBarLayout.OnOffsetChangedListener,
        NewsApiInterface.NewsView, NewsApiInterface.SelectedNewsView ,
        UserBalanceApiInterface.UserBalanceView {
    @BindView(R.id.appBar) AppBarLayout appBarLayout;
    @BindView(R.id.recyclerViewNews)RecyclerView recyclerView;
     @BindView(R.id.autoScrollNews)
    AutoScrollViewPagerMain newsslider;
     @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.news_progress)
    ProgressBar progressBar;
    private ArrayList<DataNews> bannerArray;
    private ArrayList<DataNewsRealm> bannerArrayRealm;
    private AutoScrollNewsAdapter img_adapter;
    private AutoScrollNewsRealmAdapter img_adapterRealm;

    private boolean isLoadedFirst=false;
    /**
     * True while a next-page request is in flight, so repeated scrolling to the bottom sends only
     * one request; setPaginatedNewsList and onError both reset it.
     */
    private boolean isLoadingPage;
    /**
     * Index in newsList where the list adapter's items begin: 5 when the first five items fill the
     * banner, otherwise 0; every refresh passes newsList from this index.
     */
    private int listStart;

    CheckNetworkType networkChecker;
    /**
     * All loaded items, banner items included; new pages are appended at the end.
     */
    List<DataNews> newsList;
    /**
     * Most recent page received; its next-page link decides whether the scroll listener requests
     * more.
     */
    NewsData newsData;
    NewsListRecyclerViewAdapter adapter;
    String bearerToken;
    LinearLayoutManager layoutManager;

    SelectedNewsPresImpl selectedNewsPresenter;
    NewsListRecyclerAdapterRealm realmAdapter;
    NewsPresImpl newsPresenter;
    /**
     * Opened in onCreateView and closed in onDetach.
     */
    private Realm realm;

    MainApplication app;
    User user;
    UserBalancePresImpl userBalancePresenter;
    /**
     * The section number is not used; the caller must set arguments containing "newsListData",
     * because onCreateView reads them without a null check.
     */
    public static TopNewsFragment newInstance(int sectionNumber) {
        return new TopNewsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_newsitem_one, container, false);
        ButterKnife.bind(this,rootView);
        networkChecker=new CheckNetworkType(getActivity());
        // Closes a Realm left open by an earlier view of this fragment before opening a new one.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        realm= Realm.getDefaultInstance();
        user = RealmRead.findUser(realm);
        app=(MainApplication)getActivity().getApplicationContext();
        newsData=getArguments().getParcelable("newsListData");
        // Bus registration, list setup and paging happen only when list data was passed in.
        if (newsData!=null){
            EventBus.getDefault().register(this);
            newsList=newsData.getData();
            layoutManager=new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.hasFixedSize();
            // With more than four items, the first five go to the banner and the rest to the list.
            // For example, 12 items give a 5-item banner and a 7-item list, while 3 items fill a
            // 3-item banner and the list also shows all 3 because listStart is 0.
            if (newsData.getData().size() > 4) {
                listStart = 5;
                // Copies the sublist, because a subList view of newsList would stop working once
                // later pages are appended to newsList.
                adapter = new NewsListRecyclerViewAdapter(getActivity(), new ArrayList<>(newsList.subList(5, newsList.size())), realm);
                bannerArray=new ArrayList<>(newsData.getData().subList(0,5));
            } else {
                listStart = 0;
                bannerArray = new ArrayList<>(newsData.getData().subList(0,newsData.getData().size()));
                adapter = new NewsListRecyclerViewAdapter(getActivity(), newsList, realm);
            }
            recyclerView.setAdapter(adapter);
            img_adapter = new AutoScrollNewsAdapter(getActivity(), bannerArray);
            newsslider.setAdapter(img_adapter);
            // The banner advances one page every 4000 ms.
            newsslider.startAutoScroll(4000);
            indicator.setViewPager(newsslider);
            progressBar.setVisibility(View.GONE);
            // Paging is set up only when the device is online here; offline, the list keeps just
            // the first page.
            if (networkChecker.isOnline()) {
                newsPresenter = new NewsPresImpl(this);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Requests more when the list cannot scroll further down, no request is
                        // pending, and the current page has a non-empty next-page link. The flag
                        // is set before the request, so later scroll events are ignored until a
                        // callback resets it.
                        if (!isLoadingPage && !recyclerView.canScrollVertically(RecyclerView.VERTICAL) && newsData.getNextPage() != null &&
                                !newsData.getNextPage().equalsIgnoreCase("")) {
                            isLoadingPage = true;
                            progressBar.setVisibility(View.VISIBLE);
                            newsPresenter.getPaginatedNewsList(newsData.getNextPage());
                        }
                    }
                });
            }
            }

        return rootView;
    }
    private void showActionAfterBubble() {
        layoutManager=new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.hasFixedSize();
        selectedNewsPresenter=new SelectedNewsPresImpl(this);
        EventBus.getDefault().register(this);
        bearerToken="Bearer "+user.getToken();
        newsPresenter=new NewsPresImpl(this);
        userBalancePresenter = new UserBalancePresImpl(this);
        getDataFromRealm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("Destroy method");
    }

    /**
     * After detaching, one transaction deletes every cached DataNews row when the device is online
     * and more than 350 rows exist. With 350 or fewer rows, or when offline, nothing is deleted.
     * The fragment's Realm is then closed.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults realmResults=realm.where(DataNews.class).findAll();
                if (networkChecker.isOnline()){
                    if (realmResults.size()>350){
                        realmResults.deleteAllFromRealm();
                    }
                }
            }
        });
        realm.close();
    }
    /**
     * Runs on the main thread for each DataNews posted on the bus. Every entry in newsList and
     * bannerArray whose guid matches the event's guid, ignoring case, is replaced by the event
     * object, and both adapters are refreshed; the list gets a fresh copy starting at listStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataNews news){
        for(int i = 0; i < newsList.size(); i++) {
            if(newsList.get(i).getGuid().equalsIgnoreCase(news.getGuid()) ) {
                newsList.set(i, news);
            }
            adapter.dataSetChanged(new ArrayList<>(newsList.subList(listStart, newsList.size())));
        }
        for(int i = 0; i < bannerArray.size(); i++)
        {
            if(bannerArray.get(i).getGuid().equalsIgnoreCase(news.getGuid()) )
            {
                bannerArray.set(i, news);
            }
            img_adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
    }
    @Override
    public void onResume() {
        super.onResume();
        // The listener is added on resume and removed on pause, so it is attached only while the
        // fragment is in the foreground.
        appBarLayout.addOnOffsetChangedListener(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Removing the offsetChangedListener.
        appBarLayout.removeOnOffsetChangedListener(this);
    }
    @Override
    public void onDestroyView() {
        // Only the bus registration ends here; the Realm stays open until onDetach.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onErrorGettingUserBalanceData(String error) {

    }
    @Override
    public void onFinishedGettingUserBalanceData(UserBalance result) {
        // Passes the balance on through the bus to other subscribers.
        EventBus.getDefault().post(result);
    }
    @Override
    public void setNewsList(List<NewsData> data) {
        // Only the first NewsData in the response is used. It becomes the current page and is
        // cached, and its items are appended to the list. saveNewsData also rebuilds the banner
        // from this page alone.
        newsData=data.get(0);
        saveNewsData(data.get(0));
        newsList.addAll(data.get(0).getData());
        adapter.dataSetChanged(new ArrayList<>(newsList.subList(listStart, newsList.size())));
    }

    @Override
    public void setPaginatedNewsList(final NewsData paginatedData) {
        // Stores the new page so the scroll listener follows its next-page link, and resets the
        // flag so the next scroll to the bottom can load again.
        newsData=paginatedData;
        isLoadingPage = false;
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    newsList.addAll(paginatedData.getData());
                }
            });
            progressBar.setVisibility(View.GONE);
            adapter.dataSetChanged(new ArrayList<>(newsList.subList(listStart, newsList.size())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void setSelectedNews(NewsData selectedData) {
        // Stores the filtered page and caches it; saveNewsData rebuilds the banner and refreshes
        // the list.
        newsData=selectedData;
        saveNewsData(selectedData);
    }
    @Override
    public void onError(String message) {
        // Resets the in-flight flag so the next scroll to the bottom can try again. A snackbar
        // offers Retry, which requests page 1. A failure while building the snackbar, such as
        // having no activity, is caught and printed.
        isLoadingPage = false;
        try {
            Snackbar.make(getActivity().findViewById(android.R.id.content)
                    , message, Snackbar.LENGTH_LONG)
                    .setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressBar.setVisibility(View.GONE);
                            newsPresenter.getNewsList(1);
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar.setVisibility(View.GONE);
    }
    /**
     * Uses its own Realm instance and deletes every DataNews whose saved flag is false in one
     * transaction; saved items stay.
     */
    public void deleteNewsFromRealm() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(DataNews.class).equalTo("saved", false).findAll().deleteAllFromRealm();
            }
        });
        realm.close();
    }
    /**
     * Copies each DataNews of the page field by field into a new DataNewsRealm and writes them all
     * in one transaction with insertOrUpdate. insertOrUpdate updates a stored record when one with
     * the same primary key already exists. It then rebuilds the banner and refreshes the list.
     */
    private void saveNewsData( final NewsData data){
        isLoadedFirst=true;
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                List<DataNews> realmNewsData=data.getData();
                List<DataNewsRealm> realmNewsDatas = new ArrayList<>();
                for (int i = 0; i < realmNewsData.size(); i++) {
                    DataNewsRealm dataNews = new DataNewsRealm();
                    dataNews.setDescription(realmNewsData.get(i).getDescription());
                    dataNews.setGuid(realmNewsData.get(i).getGuid());
                    dataNews.setImage(realmNewsData.get(i).getImage());
                    dataNews.setLink(realmNewsData.get(i).getLink());
                    dataNews.setPublishedDate(realmNewsData.get(i).getPublishedDate());
                    dataNews.setSaved(realmNewsData.get(i).getSaved());
                    dataNews.setSource(realmNewsData.get(i).getSource());
                    dataNews.setTitle(realmNewsData.get(i).getTitle());
                    realmNewsDatas.add(i,dataNews);
                }
                realm.insertOrUpdate(realmNewsDatas);
            }
        });
        // The banner is rebuilt from this page alone, using the same five-item split as
        // onCreateView; listStart is not changed.
        if (data.getData().size() > 4) {
            bannerArray=new ArrayList<>(data.getData().subList(0,5));
        } else {
            Timber.d("size of data"+data.getData().size());
            bannerArray = new ArrayList<>(data.getData().subList(0,data.getData().size()));
        }

        img_adapter = new AutoScrollNewsAdapter(getActivity(), bannerArray);
        newsslider.setAdapter(img_adapter);
        newsslider.startAutoScroll(4000);
        indicator.setViewPager(newsslider);
        progressBar.setVisibility(View.GONE);
        // Refreshes the list from newsList, starting at listStart.
        adapter.dataSetChanged(new ArrayList<>(newsList.subList(listStart, newsList.size())));
    }

    private void getDataFromRealm() {

        final RealmResults<NewsCategoryEvent> newsCaRealmResults=realm.where(NewsCategoryEvent.class).equalTo("isSelected",true).findAll();
        if (newsCaRealmResults.size()>0){
            Timber.d("saved news category %s", newsCaRealmResults.get(0).getSelectedCategory());
            recyclerView.setVisibility(View.VISIBLE);
            final List<String> newsCategories=new ArrayList<>();
            for (NewsCategoryEvent newsCategoryEvent : newsCaRealmResults){
                newsCategories.add(newsCategoryEvent.getSelectedCategory());
            }
            if (networkChecker.isOnline()){
                selectedNewsPresenter.getSelectedNews(newsCategories,1);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
                    @Override
                    public void onLoadMore(int current_page) {
                        Timber.d("current page %s",current_page);
                        new NewsData();
                        Integer totalData=newsData.getTotal();
                        Timber.d("total"+totalData);
                        if (totalData>=current_page){
                            progressBar.setVisibility(View.VISIBLE);
                            selectedNewsPresenter.getSelectedNews(newsCategories,current_page);
                        }

                    }
                });
                newsList=new ArrayList<>();
                adapter=new NewsListRecyclerViewAdapter(getActivity(),newsList,realm);
                recyclerView.setAdapter(adapter);
            }



        }else{

            final RealmResults<DataNewsRealm> dataNewsRealmResults=realm.where(DataNewsRealm.class).sort("publishedDate").findAll();
            if (dataNewsRealmResults.isEmpty()){
                if (networkChecker.isOnline()){
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
                        @Override
                        public void onLoadMore(int current_page) {
                            Timber.d("current page %s",current_page);
                            new NewsData();
                            Integer totalData=newsData.getTotal();
                            Timber.d("total"+totalData);
                            if (totalData>=current_page){
                                progressBar.setVisibility(View.VISIBLE);
                                newsPresenter.getNewsList(current_page);
                            }

                        }
                    });
                    newsList=new ArrayList<>();
                    adapter=new NewsListRecyclerViewAdapter(getActivity(),newsList,realm);
                    recyclerView.setAdapter(adapter);
                }

            }else{
                progressBar.setVisibility(View.GONE);
                if (dataNewsRealmResults.size() > 4) {
                    realmAdapter=new NewsListRecyclerAdapterRealm(getActivity(),dataNewsRealmResults.subList(5, dataNewsRealmResults.size()),realm);
                    recyclerView.setAdapter(realmAdapter);
                    bannerArrayRealm=new ArrayList<>(dataNewsRealmResults.subList(0,5));
                } else {
                    realmAdapter=new NewsListRecyclerAdapterRealm(getActivity(),dataNewsRealmResults.subList(0, dataNewsRealmResults.size()),realm);
                    recyclerView.setAdapter(realmAdapter);
                    bannerArrayRealm = new ArrayList<>(dataNewsRealmResults.subList(0,dataNewsRealmResults.size()));
                }
                img_adapterRealm = new AutoScrollNewsRealmAdapter(getActivity(), bannerArrayRealm);
                newsslider.setAdapter(img_adapterRealm);
                newsslider.startAutoScroll(4000);
                indicator.setViewPager(newsslider);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        newsPresenter.getNewsList(1);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {

                            @Override
                            public void onLoadMore(int current_page) {
                                Timber.d("current page %s",current_page);
                                try {
                                    Integer totalData=newsData.getTotal();
                                    Timber.d("total"+totalData);
                                    if (totalData>=current_page){
                                        progressBar.setVisibility(View.VISIBLE);
                                        newsPresenter.getNewsList(current_page);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                        newsList=new ArrayList<>();
                        adapter=new NewsListRecyclerViewAdapter(getActivity(),newsList,realm);
                    }
                },1000);

            }

        }

    }
}
