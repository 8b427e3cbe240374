/*
 * Application subclass that sets up process-wide state and loads the app's banner, full-screen,
 * video-view and grid ads. onCreate stores the Resources in a static field and makes a named Realm
 * file the default database, except in the Audience Network ads process. Each NITV load method
 * builds a NettvAdUtil, registers an OnAdStatusListener on it, and only then issues the request.
 * Banner and full-screen failures fall back to AdMob, while video-view and grid successes go to
 * the single AdsListener set through setOnAdsListener. Screens reach the instance by casting
 * getApplicationContext and read or write its public counters and ad settings directly.
 */
package com.dratatix.ntv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.multidex.MultiDex;

import com.esewa.android.sdk.payment.ESewaConfiguration;
import com.facebook.ads.Ad;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.newitventure.nitvadnetwork.nitvad.NettvAdUtil;
import com.newitventure.nitvadnetwork.nitvad.NitvAds;
import com.newitventure.nitvadnetwork.nitvad.OnAdStatusListener;
import com.dratatix.ntv.utils.FullScreenAd;
import com.dordevex.TvShowFragment;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import timber.log.Timber;

public class MainApplication extends Application {
    public static boolean isNewUser = true;
    /**
     * These static ad codes and flags are shared by every class in the process and are separate
     * from the instance ad-code fields with similar names further down.
     */
    public static String adCodeNitvBanner, adCodeNitvOverlay, adCodeNitvGrid, adCodeNitvFull, adCodeAdMobBanner, adCodeAdMobFull;
    public static boolean admobBannerStatus = false, admobFullStatus = false, nitvBannerStatus = false, nitvFullStatus = false, nitvOverlayStatus = false, nitvGridStatus;
    public static int admobPriority, nitvPriority;
    public static Ad nativeGridAds;
    public static Ad nativeGridLargeAds;
    public static NitvAds nitvGridAds;
    public static NitvAds nitvGridLargeAds;
    public static ESewaConfiguration eSewaConfiguration;

    public static int emailOTpCount = 0;
    public static int count = 0;

    /**
     * Set in onCreate, so it stays null before onCreate runs and in the ads process, where
     * onCreate returns early.
     */
    public static Resources resources;
    public static boolean showPopupuP = true;


    public int ADS_COUNT = 0;
    public int WARNING_CHANNEL = 0;
    public int WARNING_MOVIE = 0;
    public int trialCount = 0;
    /**
     * 10 * 1000 * 60 milliseconds is 600,000 ms, that is ten minutes.
     */
    public int timeInBackgroungForRestart = 10 * 1000 * 60;
    public int notificationCount = 0;
    public int showDialogCount = 0;
    public int liveTvTourCount = 0;
    public int channelPlayingTourCount = 0;
    public static String timeStampUrl;
    /**
     * Starts at the wall-clock time when the Application object is constructed, so until the
     * setter runs it holds that moment in milliseconds.
     */
    protected long backgroundTimeOutForUpdate = System.currentTimeMillis();
    public String nitvBannerAdCode, nitvFullScreenAdCode, adMobBannerAdCode, nitvOverlayAdCode, adMobFullAdCode, nitvGridAdCode;
    boolean nitvBannerAd, nitvFullAd, adMobBannerAd, adMobFullAd, nitvOverlayAd;
    //listener to interact with MainApplication
    AdsListener adsListener;


    /**
     * Returns the Resources captured in onCreate, or null when onCreate has not stored them.
     */
    public static Resources getAppResources() {
        return resources;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The Audience Network SDK also starts this Application in its own ads process; returning
        // here keeps Realm and the static Resources from being set up there.
        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return;
        }
        resources = getResources();
        // Initialize Realm
        Realm.init(getApplicationContext());

        // deleteRealmIfMigrationNeeded discards the stored file on a schema change instead of
        // migrating, so saved data such as the user is lost on such an upgrade; compactOnLaunch
        // shrinks the file when it is first opened. Once this is the default configuration,
        // Realm.getDefaultInstance elsewhere opens this file.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name("nepaltelevisionnp.realm")
                .deleteRealmIfMigrationNeeded()
                .modules(Realm.getDefaultModule(), new TvShowFragment())
                .compactOnLaunch()
                .build();

        // Use the config
        Realm.setDefaultConfiguration(realmConfiguration);
    }


    public String getNitvBannerAdCode() {
        return nitvBannerAdCode;
    }

    public void setNitvBannerAdCode(String nitvBannerAdCode) {
        this.nitvBannerAdCode = nitvBannerAdCode;
    }

    public String getNitvFullScreenAdCode() {
        return nitvFullScreenAdCode;
    }

    public void setNitvFullScreenAdCode(String nitvFullScreenAdCode) {
        this.nitvFullScreenAdCode = nitvFullScreenAdCode;
    }

    public String getAdMobBannerAdCode() {
        return adMobBannerAdCode;
    }

    public void setAdMobBannerAdCode(String adMobBannerAdCode) {
        this.adMobBannerAdCode = adMobBannerAdCode;
    }

    public String getNitvOverlayAdCode() {
        return nitvOverlayAdCode;
    }

    public void setNitvOverlayAdCode(String nitvOverlayAdCode) {
        this.nitvOverlayAdCode = nitvOverlayAdCode;
    }

    public String getNitvGridAdCode() {
        return nitvGridAdCode;
    }

    public void setNitvGridAdCode(String nitvGridAdCode) {
        this.nitvGridAdCode = nitvGridAdCode;
    }

    public String getAdMobFullAdCode() {
        return adMobFullAdCode;
    }

    public void setAdMobFullAdCode(String adMobFullAdCode) {
        this.adMobFullAdCode = adMobFullAdCode;
    }

    public boolean isNitvBannerAd() {
        return nitvBannerAd;
    }

    public void setNitvBannerAd(boolean nitvBannerAd) {
        this.nitvBannerAd = nitvBannerAd;
    }

    public boolean isNitvFullAd() {
        return nitvFullAd;
    }

    public void setNitvFullAd(boolean nitvFullAd) {
        this.nitvFullAd = nitvFullAd;
    }

    public boolean isAdMobBannerAd() {
        return adMobBannerAd;
    }

    public void setAdMobBannerAd(boolean adMobBannerAd) {
        this.adMobBannerAd = adMobBannerAd;
    }

    public boolean isAdMobFullAd() {
        return adMobFullAd;
    }

    public void setAdMobFullAd(boolean adMobFullAd) {
        this.adMobFullAd = adMobFullAd;
    }

    public boolean isNitvOverlayAd() {
        return nitvOverlayAd;
    }

    public void setNitvOverlayAd(boolean nitvOverlayAd) {
        this.nitvOverlayAd = nitvOverlayAd;
    }

    //load nettv banner ad and admob if nettv gives error
    public void loadNitvBannerAd(Activity activity, final LinearLayout adMobContainer, String adCode, String adMobAdCode, final ImageView nitvImageView) {
        // The listener is attached before setBannerAd so that the request's outcome reaches it.
        // Both callbacks post their view changes with runOnUiThread, so they work whichever thread
        // the SDK calls them from.
        NettvAdUtil adUtil = new NettvAdUtil(activity);
        OnAdStatusListener listener = new OnAdStatusListener() {
            @Override
            public void onNitvAdSuccess(String adAreaCode) {
                super.onNitvAdSuccess(adAreaCode);
                System.out.println("sagar dai sab thik cha yar " + adAreaCode);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the NITV image takes the slot and the AdMob container is
                        // hidden, so only one of the two shows.
                        nitvImageView.setVisibility(View.VISIBLE);
                        adMobContainer.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onNitvAdFailure(String error) {
                super.onNitvAdFailure(error);
                System.out.println("sagar dai k cha yar? banner" + error);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nitvImageView.setVisibility(View.GONE);
                        adMobContainer.setVisibility(View.VISIBLE);
                    }
                });

                // Failure falls back to an AdMob banner inside the container just made visible;
                // loadAdMobBannerAd posts its own UI work, so it can be called from this callback.
                loadAdMobBannerAd(activity, adMobContainer, adMobAdCode);
                System.out.println("should load admob");
            }
        };
        adUtil.onNitvAdListener(listener);

        adUtil.setBannerAd(adCode, nitvImageView);

    }

    /**
     * Works like loadNitvBannerAd, but success also reveals fullImageView, and failure only calls
     * super, so no AdMob fallback runs and visibility stays as the caller left it.
     */
    public void loadNitvBannerAdFull(Activity activity, final LinearLayout adMobContainer, String adCode, final ImageView nitvImageView, final ImageView fullImageView) {
        NettvAdUtil adUtil = new NettvAdUtil(activity);
        OnAdStatusListener listener = new OnAdStatusListener() {
            @Override
            public void onNitvAdSuccess(String adAreaCode) {
                super.onNitvAdSuccess(adAreaCode);
                System.out.println("sagar dai sab thik cha yar " + adAreaCode);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nitvImageView.setVisibility(View.VISIBLE);
                        fullImageView.setVisibility(View.VISIBLE);
                        adMobContainer.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onNitvAdFailure(String error) {
                super.onNitvAdFailure(error);
            }
        };
        adUtil.onNitvAdListener(listener);

        adUtil.setBannerAd(adCode, nitvImageView);

    }


    /**
     * Builds a SMART_BANNER AdView on the calling thread and returns it at once; adding it to the
     * container and loading happen later on the UI thread, so the returned view may not be
     * attached yet. Each call appends one more AdView to the container.
     */
    public AdView loadAdMobBannerAd(Activity activity, final LinearLayout adMobContainer, String adMobAdCode) {
        final AdView adView = new AdView(activity);
        adView.setAdUnitId(adMobAdCode);
        adView.setAdSize(AdSize.SMART_BANNER);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adMobContainer.addView(adView);

                try {
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    adView.loadAd(adRequest);
                    // onAdLoaded makes the container visible; no failure callback is overridden,
                    // so a failed load leaves the container's visibility as it was.
                    adView.setAdListener(new AdListener(){

                        @Override
                        public void onAdLoaded() {
                            Timber.e("ad load vayo ");
                            adMobContainer.setVisibility(View.VISIBLE);

                        }
                    });
                } catch (Exception e) {
                    // Any exception from building or loading the request is logged and swallowed,
                    // and the AdView already added stays in the container.
                    Timber.e("Add error");
                    e.printStackTrace();
                }

            }
        });
        return adView;
    }

    /**
     * Same as loadAdMobBannerAd but without an AdListener, so the container's visibility is never
     * changed here and the caller must make it visible.
     */
    public AdView loadAdMobBannerAdLandScape(Activity activity, final LinearLayout adMobContainer, String adMobAdCode) {
        final AdView adView = new AdView(activity);
        adView.setAdUnitId(adMobAdCode);
        adView.setAdSize(AdSize.SMART_BANNER);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adMobContainer.addView(adView);
                try {
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    adView.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        return adView;
    }


    /**
     * Only failure is overridden: a failed NITV full-screen request falls back to an AdMob
     * interstitial with adMobAdCode, started on the UI thread.
     */
    public void loadNitvFullAd(final Activity activity, String adCode, final String adMobAdCode) {
        NettvAdUtil adUtil = new NettvAdUtil(activity);
        OnAdStatusListener listener = new OnAdStatusListener() {
            @Override
            public void onNitvAdFailure(String error) {
                super.onNitvAdFailure(error);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdmobFullAd(activity, adMobAdCode);
                    }
                });
            }
        };
        adUtil.onNitvAdListener(listener);
        adUtil.setFullScreenAd(adCode);
    }


    /**
     * Creates a new FullScreenAd on each call and asks it for an interstitial with the given unit
     * id.
     */
    public void loadAdmobFullAd(Activity context, String adMobAdCode) {
        FullScreenAd fullScreenAd = new FullScreenAd(context);
        fullScreenAd.requestNewInterstitial(adMobAdCode);
    }


    /**
     * The three-argument success callback passes the ad and its position on to adsListener, while
     * the one-argument success and the failure callbacks only log.
     */
    public void loadNitvVideoViewAd(Activity activity, String adCode, ImageView adView, int position) {
        NettvAdUtil adUtil = new NettvAdUtil(activity);
        OnAdStatusListener listener = new OnAdStatusListener() {
            @Override
            public void onNitvAdSuccess(String adAreaCode, NitvAds nitvAds, int adPosition) {
                super.onNitvAdSuccess(adAreaCode, nitvAds, adPosition);
                adsListener.onAdsSucess(nitvAds, adPosition);
            }

            @Override
            public void onNitvAdSuccess(String adAreaCode) {
                super.onNitvAdSuccess(adAreaCode);
                System.out.println("sagar dai sab thik cha yar " + adAreaCode);
            }

            @Override
            public void onNitvAdFailure(String error) {
                super.onNitvAdFailure(error);
                System.out.println("sagar dai k cha yar? video" + error);
            }
        };
        adUtil.onNitvAdListener(listener);
        adUtil.setVideoViewAds(adCode, adView, position);
    }


    /**
     * Follows the same pattern as loadNitvVideoViewAd, but requests grid ads and forwards
     * successes to onGridAdsSucess.
     */
    public void loadNitvGridAd(final Activity activity, String adCode) {
        NettvAdUtil adUtil = new NettvAdUtil(activity);
        OnAdStatusListener listener = new OnAdStatusListener() {
            @Override
            public void onNitvAdSuccess(String adAreaCode, NitvAds nitvAds, int i) {
                super.onNitvAdSuccess(adAreaCode, nitvAds, i);
                adsListener.onGridAdsSucess(nitvAds, i);
            }

            @Override
            public void onNitvAdSuccess(String adAreaCode) {
                super.onNitvAdSuccess(adAreaCode);
                System.out.println("sagar dai sab thik cha yar " + adAreaCode);
            }

            @Override
            public void onNitvAdFailure(String error) {
                super.onNitvAdFailure(error);
                System.out.println("sagar dai k cha yar? grid" + error);
            }
        };
        adUtil.onNitvAdListener(listener);
        adUtil.setGridAds(adCode);
    }

    /**
     * Large-grid counterpart of loadNitvGridAd, forwarding successes to onGridLargeAdsSucess.
     */
    public void loadNitvGridLargeAd(final Activity activity, String adCode) {
        NettvAdUtil adUtil = new NettvAdUtil(activity);
        OnAdStatusListener listener = new OnAdStatusListener() {
            @Override
            public void onNitvAdSuccess(String adAreaCode, NitvAds nitvAds, int i) {
                super.onNitvAdSuccess(adAreaCode, nitvAds, i);
                adsListener.onGridLargeAdsSucess(nitvAds, i);
            }

            @Override
            public void onNitvAdSuccess(String adAreaCode) {
                super.onNitvAdSuccess(adAreaCode);
                System.out.println("sagar dai sab thik cha yar " + adAreaCode);
            }

            @Override
            public void onNitvAdFailure(String error) {
                super.onNitvAdFailure(error);
                System.out.println("sagar dai k cha yar? grid large" + error);
            }
        };
        adUtil.onNitvAdListener(listener);
        adUtil.setGridLargeAds(adCode);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs after super.attachBaseContext and before onCreate, so classes in
        // secondary dex files can load by the time onCreate sets up Realm.
        MultiDex.install(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Timber.d("onTrimMemory:level: " + level);
    }

    public long getBackgroundTimeOutForUpdate() {
        return backgroundTimeOutForUpdate;
    }

    public void setBackgroundTimeOutForUpdate(long backgroundTimeOutForUpdate) {
        this.backgroundTimeOutForUpdate = backgroundTimeOutForUpdate;
    }


    /**
     * This class calls only the three methods that carry NitvAds and a position; it never calls
     * the no-argument onAdsSucess or onAdsFailure.
     */
    public interface AdsListener {
        void onAdsSucess();

        void onAdsFailure();

        void onAdsSucess(NitvAds nitvAds, int adPosition);

        void onGridAdsSucess(NitvAds nitvAds, int adPosition);

        void onGridLargeAdsSucess(NitvAds nitvAds, int adPosition);
    }

    /**
     * Replaces any earlier listener, so later grid and video-view successes go only to this one.
     */
    public void setOnAdsListener(AdsListener listener) {
        this.adsListener = listener;
    }
}
