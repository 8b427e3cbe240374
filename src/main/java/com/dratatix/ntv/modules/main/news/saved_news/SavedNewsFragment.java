/*
 * Shows the news items whose saved flag is true, read from the default Realm when the view is
 * built and handed to SavedNewsListAdapeter. onCreateView binds the views, registers with EventBus
 * and opens a Realm instance, and onDestroyView unregisters and closes that instance, so the two
 * must stay paired. Each DataNews event posted on the bus re-runs the saved query and shows or
 * hides the empty-state text before refreshing the adapter. deleteNewsFromRealm opens its own
 * short-lived Realm to remove every unsaved item.
 */
package com.dratatix.ntv.modules.main.news.saved_news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.news.SavedNewsListAdapeter;
import com.dratatix.ntv.entity.news.DataNews;
import com.dratatix.ntv.utils.LinkConfig;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Extends DialogFragment, so it can be shown as a dialog or placed in a layout like an ordinary
 * fragment.
 */
public class SavedNewsFragment extends DialogFragment{

    /**
     * Views injected by ButterKnife.bind in onCreateView through SavedNewsFragment_ViewBinding;
     * they are null before that call and after the binding is unbound.
     */
    @BindView(R.id.recyclerSaved) RecyclerView savedRecyclerView;
    @BindView(R.id.textSaved) TextView txtNullData;
    @BindView(R.id.adsMainLayout)  LinearLayout adsMainLayout;
    @BindView(R.id.adIconView) AdIconView adIconView;
    @BindView(R.id.adTitleView) TextView adTitleView;
    @BindView(R.id.adBodyView)  TextView adBodyView;
    @BindView(R.id.adChoicesView) LinearLayout adChoicesView;
    @BindView(R.id.adSocialContextView)  TextView adSocialContextView;
    @BindView(R.id.adSponsoredView)  TextView adSponsoredView;
    @BindView(R.id.adCallToAction) Button adCallToAction;
    @BindView(R.id.adMediaView) MediaView adMediaView;


    SavedNewsListAdapeter adapter;
    public static SavedNewsFragment newInstance() {
        return new SavedNewsFragment();
    }

    /**
     * Result of the saved-items query; it belongs to the Realm opened in onCreateView and can be
     * read only while that Realm stays open.
     */
    List<DataNews> savedNews;
    /**
     * Opened in onCreateView and closed in onDestroyView; both the initial query and the event
     * handler query through it.
     */
    Realm realm;

    NativeAd nativeAd;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_item_three , container , false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        realm=Realm.getDefaultInstance();
        // Selects every DataNews with saved equal to true; this result is the list the adapter
        // shows.
        savedNews = realm.where(DataNews.class).equalTo("saved",true).findAll();
        // With zero saved items the empty-state text is shown; any other count hides it.
        if (savedNews!=null && savedNews.size()==0){
            txtNullData.setVisibility(View.VISIBLE);
        }else{
            nativeAd = new NativeAd(getActivity(),LinkConfig.FACEBOOK_NATIVE_ADS_ANDROID);
            txtNullData.setVisibility(View.GONE);
        }
        LinearLayoutManager savedManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        savedManager.setAutoMeasureEnabled(true);
        savedRecyclerView.setLayoutManager(savedManager);
        // The adapter gets the same list object held in savedNews at this moment.
        adapter=new SavedNewsListAdapeter(getActivity(),savedNews);
        savedRecyclerView.setAdapter(adapter);

        return view;
    }

    private void showFacebookAds(Ad ad) {
        NativeAd nativeAd = (NativeAd) ad;
        if (nativeAd != null) {
            try {
                adsMainLayout.setVisibility(View.VISIBLE);
                // Set the Text.
                adTitleView.setText(nativeAd.getAdvertiserName());
                adBodyView.setText(nativeAd.getAdBodyText());
                adSocialContextView.setText(nativeAd.getAdSocialContext());
                adSponsoredView.setText(nativeAd.getSponsoredTranslation());
                adCallToAction.setText(nativeAd.getAdCallToAction());

                adChoicesView.removeAllViews();
                AdChoicesView adChoiceView= new AdChoicesView(getActivity(), nativeAd, true);
                adChoicesView.addView(adChoiceView);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adCallToAction);
                clickableViews.add(adMediaView);

                nativeAd.registerViewForInteraction(getActivity().getWindow().getDecorView(), adMediaView, adIconView, clickableViews);
        } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Runs on the main thread for each DataNews posted on the bus, so views can be touched
     * directly. The placeholder is hidden when at least one item is saved, unless the event comes
     * from the details screen and exactly one saved item remains. Example: a details event with
     * one saved item left shows the placeholder, while the same count from another source hides
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataNews news){
        savedNews=realm.where(DataNews.class).equalTo("saved",true).findAll();
        if (savedNews.size()>0 && (!news.isFromNewDetails() || savedNews.size()!=1)){
            txtNullData.setVisibility(View.GONE);
        }else{
            txtNullData.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before closing the Realm, so the event handler cannot query a closed
        // instance; this mirrors the registration and open in onCreateView.
        EventBus.getDefault().unregister(this);
        realm.close();
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.d("onStop");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the list each time the fragment returns to the foreground, so changes to saved
        // flags made on other screens appear.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Timber.d("onDetach");
    }

    /**
     * Uses its own Realm instance rather than the field, so it does not depend on the view
     * existing. In one transaction every DataNews whose saved flag is false is removed, and saved
     * items stay.
     */
    public void deleteNewsFromRealm(){
        Realm realm=Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(DataNews.class).equalTo("saved",false).findAll().deleteAllFromRealm();
            }
        });
        realm.close();

    }
}
