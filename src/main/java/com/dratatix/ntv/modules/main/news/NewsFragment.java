/*
 * Shows news categories as tabs over a pager, first from the Realm cache and then from a fresh
 * server fetch made through the presenter. onCreateView binds the views and reads the stored user
 * for the guest check. It sets the notification badge from the application's shared count and
 * builds the pager from cached NewsData; if the cache is empty and the device is offline, it shows
 * a retry dialog. It then always asks the presenter for the list, which answers through
 * setNewsList or onError on the main thread. EventBus registration and the Realm instance opened
 * in onCreateView are both released in onDestroyView, and a saved-news screen can be swapped into
 * a frame container over the tabs.
 */
package com.dratatix.ntv.modules.main.news;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.news.NewsData;
import com.dratatix.ntv.entity.news.SelectedNewsCategoryEvent;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.news.saved_news.SavedNewsFragment;
import com.dratatix.ntv.modules.main.news.top_news.TopNewsFragment;
import com.dratatix.ntv.modules.notification.NotificationActivity;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsFragment extends Fragment implements NewsApiInterface.NewsView {
    int                    userId;
    /**
     * Opened in onCreateView and closed in onDestroyView, so Realm objects read through it must
     * not be used after the view is gone.
     */
    Realm                  realm;
    /**
     * Created after the cached tabs are shown; the Snackbar retry in onError also uses it to
     * refetch.
     */
    NewsPresImpl           newsPresenter;
    /**
     * Holds the stored user's token prefixed with "Bearer ".
     */
    String                 authHeader;
    @BindView(R.id.fragment_container)
    FrameLayout            frameLayout;
    @BindView(R.id.news_progress)
    ProgressBar            newsProgressBar;
    @BindView(R.id.number_notification)
    TextView               notificationNumber;
    @BindView(R.id.frame_notificaion_news)
    FrameLayout            frameNotification;
    @BindView(R.id.tab_news)
    TabLayout              tabLayout;
    @BindView(R.id.view_pager_news)
    ViewPager              viewpager;
    @BindView(R.id.news_back)
    ImageView              imageViewBack;
    @BindView(R.id.ham_menu)
    ImageView              menulogo;
    @BindView(R.id.news_title)
    TextView               newsTitle;
    @BindView(R.id.btn_navigation_three)
    ImageView              btn_navigation_three;
    /**
     * Application object whose notificationCount is shared with other screens; the whole object is
     * posted on EventBus when that count changes.
     */
    private MainApplication mainApplication;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_news, container, false);
        ButterKnife.bind(this, view);

        // The cast holds only while the app's application class is MainApplication.
        mainApplication = (MainApplication) getActivity().getApplicationContext();
        realm = Realm.getDefaultInstance();
        // The next lines dereference the result, so a stored user must exist before this screen
        // opens.
        User user = RealmRead.findUser(realm);
        userId = user.getUserId();
        authHeader = "Bearer " + user.getToken();
        // The spinner stays visible until either the cache or the network result fills the pager.
        newsProgressBar.setVisibility(View.VISIBLE);
        // Must stay paired with the unregister in onDestroyView; EventBus refuses a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);

        // Guest users get no notification entry at all.
        if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)) {
            frameNotification.setVisibility(View.GONE);
        }

        // A count of zero hides the badge; a count of 3, for example, shows the text "3".
        if (mainApplication.notificationCount == 0) {
            notificationNumber.setVisibility(View.GONE);
        } else {
            notificationNumber.setText(mainApplication.notificationCount + "");
            notificationNumber.setVisibility(View.VISIBLE);
        }

        RealmResults<NewsData> newslist = realm.where(NewsData.class).findAll();
        CheckNetworkType checkNetworkType = new CheckNetworkType(getActivity());
        // Detached copies stay readable after realm.close() and can be put into page arguments as
        // Parcelables.
        List<NewsData> data = realm.copyFromRealm(newslist);
        // A non-empty cache shows tabs at once; the network fetch below still runs and replaces
        // this adapter when it answers.
        if (data != null && data.size() > 0) {
            newsProgressBar.setVisibility(View.GONE);
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), data);
            viewpager.setAdapter(viewPagerAdapter);
            // Keeps two pages on each side of the current one alive instead of recreating them on
            // every swipe.
            viewpager.setOffscreenPageLimit(2);
            tabLayout.setupWithViewPager(viewpager);
        } else {

            // The dialog only appears when there is nothing cached and no connection; online with
            // an empty cache, the spinner waits for the fetch.
            if (!checkNetworkType.isOnline()) {

                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setMessage("No Internet Connection");
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                // Not cancelable, so the user must choose Retry or Dismiss.
                alert.setCancelable(false);
                alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Retry relaunches MainActivity with the "position" extra set to 3 instead
                        // of refetching in place.
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("position", 3);
                        startActivity(intent);
                    }
                }).setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        }
        newsPresenter = new NewsPresImpl(this);
        // Runs whether or not the cache was used; the result goes to setNewsList, an error to
        // onError.
        newsPresenter.getNewsList(1);

        //Show Notification Activity.
        frameNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NotificationActivity.class);
                // The badge and the shared count are cleared before the post, so subscribers see
                // zero; onMessageEvent ignores zero, which is why the badge is hidden here
                // directly.
                notificationNumber.setVisibility(View.GONE);
                mainApplication.notificationCount = 0;
                EventBus.getDefault().post(mainApplication);
                startActivity(intent);
            }
        });

        btn_navigation_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Switches the header to back-arrow mode and shows the container, then places
                    // SavedNewsFragment in it.
                    btn_navigation_three.setSelected(true);
                    Fragment f1 = SavedNewsFragment.newInstance();
                    newsProgressBar.setVisibility(View.GONE);
                    imageViewBack.setVisibility(View.VISIBLE);
                    menulogo.setVisibility(View.GONE);
                    newsTitle.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                    fragmentTransaction(f1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only hides the container and restores the header; the saved-news fragment
                    // stays in the container and is reused by the next replace.
                    frameLayout.setVisibility(View.GONE);
                    imageViewBack.setVisibility(View.GONE);
                    menulogo.setVisibility(View.VISIBLE);
                    newsTitle.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectedNewsCategoryEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainApplication event) {
        // Shows the badge only for a nonzero count; zero leaves the badge as it is, so hiding is
        // done by the click handler.
        if (event.notificationCount != 0) {
            notificationNumber.setVisibility(View.VISIBLE);
            notificationNumber.setText(event.notificationCount + "");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    //Top News Fragment
    public Fragment callTopNews() {
        // Hides the spinner and returns a TopNewsFragment built with 1.
        newsProgressBar.setVisibility(View.GONE);
        return TopNewsFragment.newInstance(1);
    }

    private void fragmentTransaction(Fragment fragment) {
        // Uses the activity's fragment manager, not the child manager, so fragment_container is
        // looked up in the activity's view tree; commit applies the change asynchronously.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stores the current wall-clock time in the application each time this fragment pauses.
        mainApplication.setBackgroundTimeOutForUpdate(System.currentTimeMillis());
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops EventBus from calling handlers that touch views or Realm after
        // teardown.
        EventBus.getDefault().unregister(this);
        // After this the Realm instance is closed, which is why the pager data was copied out of
        // Realm.
        realm.close();
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // On KitKat and newer, setting visibility to 0 clears every system UI flag so the status
        // and navigation bars show; older versions only clear the fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(0);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void setNewsList(List<NewsData> newsDataList) {
        // A fresh adapter replaces any cached one, and because getItemPosition returns
        // POSITION_NONE, old pages are rebuilt with the new data.
        newsProgressBar.setVisibility(View.GONE);
        ViewPagerAdapter viewpagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), newsDataList);
        viewpager.setAdapter(viewpagerAdapter);
        tabLayout.setupWithViewPager(viewpager);
    }

    @Override
    public void setPaginatedNewsList(NewsData newsData) {

    }

    @Override
    public void onError(String error) {
        try {
            // getActivity() returns null once the fragment is detached; the catch keeps a late
            // error callback from crashing.
            Snackbar.make(getActivity().findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG)
                    .setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry shows the spinner again and repeats the same fetch.
                            newsProgressBar.setVisibility(View.VISIBLE);
                            newsPresenter.getNewsList(1);
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs right after the Snackbar is shown, so the spinner is hidden while the message is
        // visible.
        newsProgressBar.setVisibility(View.GONE);
    }

    /**
     * One page per NewsData entry, each a TopNewsFragment, with the entry's category as the tab
     * title.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        List<NewsData>  newsList;
        final   String  className = getClass().getSimpleName();

        private ViewPagerAdapter(FragmentManager fm, List<NewsData> newslist) {
            super(fm);
            this.newsList = newslist;
        }

        @Override
        public int getCount() {
            try {
                // A null list throws here and the catch reports 0 pages.
                return newsList.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
            try {
                // Restore errors are logged and dropped, so the pager starts without its saved
                // page state instead of crashing.
                super.restoreState(arg0, arg1);
            } catch (Exception e) {
                Log.e("TAG",
                        "Error Restore State of Fragment : "
                                + e.getMessage(), e);
            }
        }

        @Override
        public Fragment getItem(int position) {
            TopNewsFragment   fragment = new TopNewsFragment();
            Bundle args     = new Bundle();
            // Each page receives its NewsData under "newsListData" and its index under "tabPos";
            // the state adapter can recreate pages from these arguments alone.
            args.putParcelable("newsListData", newsList.get(position));
            args.putInt("tabPos", position);
            fragment.setArguments(args);
            return fragment;

        }

        @Override
        public CharSequence getPageTitle(int pos) {
            // Tab labels come from each entry's category, so the tab order follows the list order.
            return newsList.get(pos).getCategory();
        }

        /**
         * to refresh the fragments on notifyDataSetChanged.
         *
         * @param object the fragment  to be refreshed
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
