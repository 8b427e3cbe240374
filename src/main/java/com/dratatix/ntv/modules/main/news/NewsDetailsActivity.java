/*
 * Shows one news article passed in as a DataNews parcel and lets the user share it, open its link
 * in a WebView screen, and save or unsave it in Realm, while filling two ad slots. onCreate binds
 * views, reads the stored User to build the shared Bearer header, renders the article, and either
 * reuses a native ad cached on MainApplication or loads one and caches it. Save and unsave run as
 * async Realm transactions that write the article copy, post it on EventBus and swap the two
 * bookmark icons.
 */
package com.dratatix.ntv.modules.main.news;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.news.DataNews;
import com.dratatix.ntv.modules.settings.WebViewAcitivity;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.Utils;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class NewsDetailsActivity extends AppCompatActivity {

    @BindView(R.id.appBar)
    AppBarLayout appBarLayout;

    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.tvCategorydetail)
    TextView categoryNews;

    @BindView(R.id.toolbarImage)
    ImageView imageView;

    @BindView(R.id.tvTitledetail)
    TextView titleNews;

    @BindView(R.id.toolbarNews)
    Toolbar toolbarNews;

    @BindView(R.id.tvSource)
    TextView sourceNews;

    @BindView(R.id.dateNews)
    TextView datePublished;

    @BindView(R.id.imgShare)
    ImageView shareImage;

    @BindView(R.id.imgBack)
    ImageView backImage;

    @BindView(R.id.tvDescription)
    TextView description;

    @BindView(R.id.btnLink)
    Button btnLink;

    @BindView(R.id.imgSave)
    ImageView imgSave;

    @BindView(R.id.imgUnsave)
    ImageView imgUnsave;

    @BindView(R.id.linearLayout_news)
    CoordinatorLayout linearLayoutNews;

    /**
     * Default Realm instance used for the User lookup and for the save and unsave transactions;
     * onCreate assigns it twice.
     */
    Realm realm;
    /**
     * Detached copy from the intent extra "data"; the transactions below mutate this object and
     * write it back with insertOrUpdate.
     */
    DataNews dataNews;
    private MainApplication mainApplication;
    @BindView(R.id.adFrame)
    FrameLayout adFrame;
    @BindView(R.id.gad_bottom)
    LinearLayout adLinlay;
    @BindView(R.id.nitvAdImageView)
    ImageView nitvAdImageView;
    @BindView(R.id.adsMainLayout)
    LinearLayout adsMainLayout;
    @BindView(R.id.adIconView)
    AdIconView adIconView;
    @BindView(R.id.adTitleView)
    TextView adTitleView;
    @BindView(R.id.adBodyView)
    TextView adBodyView;
    @BindView(R.id.adChoicesView)
    LinearLayout adChoicesView;
    @BindView(R.id.adSocialContextView)
    TextView adSocialContextView;
    @BindView(R.id.adSponsoredView)
    TextView adSponsoredView;
    @BindView(R.id.adCallToAction)
    Button adCallToAction;
    @BindView(R.id.adMediaView)
    MediaView adMediaView;
    NativeAd facebookNativeAd;
    public boolean adsLoadedNativeGrid;
    User user;
    private List<DataNews> newsList;
    private String guuid;
    int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        ButterKnife.bind(this);

        /**
         * facebook add code start
         * */
        realm = Realm.getDefaultInstance();
        user = RealmRead.findUser(realm);

        // Instantiate a NativeAd object.
        facebookNativeAd = new NativeAd(this, LinkConfig.FACEBOOK_NATIVE_ADS_ANDROID);
        // The application object holds the cached native ad and the banner-ad flags and codes
        // shared across screens.
        mainApplication = (MainApplication) getApplicationContext();

        // A cached ad is shown straight away and no listener is attached, so in that case the
        // loadAd call below updates neither the view nor the cache.
        if (mainApplication.nativeGridLargeAds != null) {
            showFacebookAds(mainApplication.nativeGridLargeAds);
        } else {
            NativeAdListener adListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                // Failures are only logged with their error code; the ad layout is left untouched.
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Timber.d("" + adError.getErrorCode());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    mainApplication.nativeGridLargeAds = ad;
                    showFacebookAds(ad);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            };

            facebookNativeAd.setAdListener(adListener);
        }
        // loadAd runs on every creation, whether or not a cached ad was shown.
        facebookNativeAd.loadAd();
    /* facebook native ad code end*/


        realm = Realm.getDefaultInstance();
        // Assumes a User is stored in Realm, since the result is dereferenced directly; this local
        // shadows the user field.
        User user = RealmRead.findUser(realm);
        userId = user.getUserId();
        // Fills the static header shared by all instances, e.g. the token abc gives "Bearer abc".
        authHeader = "Bearer "
                + user.getToken();

        // The caller must supply a DataNews under "data"; its saved flag decides which bookmark
        // icon starts out visible.
        this.dataNews = this.getIntent().getParcelableExtra("data");
        isSavedNews(dataNews.getSaved());

        // Picasso is skipped for an empty image string; otherwise the placeholder banner shows
        // while loading and on failure.
        if (!dataNews.getImage().equals("")) {
            Picasso.get().load(dataNews.getImage()).error(R.drawable.placeholder_news_banner).placeholder(R.drawable.placeholder_news_banner).into(imageView);
        }

        titleNews.setText(dataNews.getTitle());
        sourceNews.setText(dataNews.getSource());
        dataNews.getPublishedDate().split(":");
        datePublished.setText(dataNews.getPublishedDate());

        // The two Utils helpers are chosen by SDK level, with Android N (API 24) as the cutoff.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            description.setText(Utils.stripHtml(dataNews.getDescription()));
        } else {
            description.setText(Utils.replaceHtml(dataNews.getDescription()));
        }


        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a plain-text share with the title as subject and the article link as
                // body, offered through a chooser titled "Share link!".
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK;
                sharingIntent.addFlags(flags);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, dataNews.getTitle());
                sharingIntent.putExtra(Intent.EXTRA_TEXT, dataNews.getLink());
               startActivity(Intent.createChooser(sharingIntent, "Share link!"));

            }
        });

        btnLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The article link is passed under the "url" extra key.
                Intent intent = new Intent(getApplicationContext(), WebViewAcitivity.class);
                intent.putExtra("url", dataNews.getLink()); //add the url
                startActivity(intent);
            }
        });


        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
        // The banner slot is always made visible; the NITV banner wins over AdMob when both flags
        // are set, and with neither flag nothing is loaded into it.
        adFrame.setVisibility(View.VISIBLE);
        if (mainApplication.isNitvBannerAd()) {
            mainApplication.loadNitvBannerAd(NewsDetailsActivity.this, adLinlay, mainApplication.getNitvBannerAdCode(), mainApplication.getAdMobBannerAdCode(), nitvAdImageView);
        } else if (mainApplication.isAdMobBannerAd()) {
            mainApplication.loadAdMobBannerAd(NewsDetailsActivity.this, adLinlay, mainApplication.getAdMobBannerAdCode());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super drops the saved view and fragment state, so a recreated
        // activity rebuilds everything from the intent in onCreate.
        outState.clear();
    }

    @OnClick(R.id.imgSave)
    public void onSaveClick() {
        // execute runs on a Realm background thread with its own Realm; the EventBus post happens
        // inside it, before the commit, and from that thread.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (dataNews != null) {
                    dataNews.setSaved(true);
                    realm.insertOrUpdate(dataNews);
                    EventBus.getDefault().post(dataNews);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // OnSuccess runs on the UI thread after the commit, so the icons swap only when
                // the write succeeded; on error they stay as they were.
                Snackbar.make(findViewById(android.R.id.content), "Saved !!", Snackbar.LENGTH_SHORT).show();
                imgSave.setVisibility(View.GONE);
                imgUnsave.setVisibility(View.VISIBLE);

            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Snackbar.make(findViewById(android.R.id.content), "Error Occured !!", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.imgUnsave)
    public void onUnSaveClick() {

        // Follows the same flow as onSaveClick, but also sets fromNewDetails to true before
        // writing and posting the article.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (dataNews != null) {
                    dataNews.setSaved(false);
                    dataNews.setFromNewDetails(true);
                    realm.insertOrUpdate(dataNews);
                    EventBus.getDefault().post(dataNews);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Snackbar.make(findViewById(android.R.id.content), "Removed from Saved News !!", Snackbar.LENGTH_SHORT).show();
                imgUnsave.setVisibility(View.GONE);
                imgSave.setVisibility(View.VISIBLE);

            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Snackbar.make(findViewById(android.R.id.content), "Error", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps exactly one of the two bookmark icons visible; if toggling throws, it falls back to
     * the unsaved state with imgSave shown.
     */
    public void isSavedNews(boolean isSaved) {
        try {
            if (isSaved) {
                imgUnsave.setVisibility(View.VISIBLE);
                imgSave.setVisibility(View.GONE);
            } else {
                imgUnsave.setVisibility(View.GONE);
                imgSave.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            imgUnsave.setVisibility(View.GONE);
            imgSave.setVisibility(View.VISIBLE);
        }

    }

    /**
     * facebook ads method
     */
    private void showFacebookAds(Ad ad) {

        // Accepts either the cached ad or one just loaded; a null ad changes nothing.
        NativeAd nativeAd = (NativeAd) ad;
        if (nativeAd != null) {

            adsMainLayout.setVisibility(View.VISIBLE);

            // Set the Text.
            adTitleView.setText(nativeAd.getAdvertiserName());
            adBodyView.setText(nativeAd.getAdBodyText());
            adSocialContextView.setText(nativeAd.getAdSocialContext());
            adSponsoredView.setText(nativeAd.getSponsoredTranslation());
            adCallToAction.setText(nativeAd.getAdCallToAction());


            // Create a AdChoicesView.
            adChoicesView.removeAllViews();
            AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
            this.adChoicesView.addView(adChoicesView);

            // Register the CTA button and media view to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adCallToAction);
            clickableViews.add(adMediaView);

            // The whole window decor view is registered as the ad container, while only the
            // call-to-action button and the media view are made clickable.
            nativeAd.registerViewForInteraction(
                    getWindow().getDecorView(), adMediaView, adIconView, clickableViews);

        }
    }

    /**
     * Static, so the most recent onCreate of any instance sets the header that all of them see.
     */
    static String authHeader;

}
