/*
 * Binds a list of home-screen items into typed rows: live channels with their current EPG program,
 * news with a save toggle, movie and VOD tiles, and contestants. On the VOD tab (tabPos 2) and the
 * news tab (tabPos 5) it also mixes in Facebook native ad rows. Ad placement rests on shared
 * state: once onAdsLoaded adds to nativeAds, getItemCount grows, getItemViewType marks the ad rows
 * and itemIndex maps the other rows back to list indexes, so all three must keep the same spacing.
 * onCreateViewHolder inflates one layout per view type, and onBindViewHolder routes each holder to
 * its set or show method. Every holder tap first calls MainActivity.loadFullScreenAd; movie and
 * channel taps then stop when offline or for guests, and otherwise start a detail, player or main
 * screen with extras copied from the item.
 */
package com.dratatix.ntv.adapter.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.apimanger.ShowAlertDialogForLogin;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.channels.EpgTokenList;
import com.dratatix.ntv.entity.channels.OneDayEPGList;
import com.dratatix.ntv.entity.homedata.DatumHome;
import com.dratatix.ntv.entity.homedata.ItemHome;
import com.dratatix.ntv.entity.news.DataNews;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.channels.LiveChannelPlayingFragment;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.dratatix.ntv.modules.main.news.NewsDetailsActivity;
import com.dratatix.ntv.modules.tvshows.HomeSingleVideoPlayerActivity;
import com.dratatix.ntv.modules.tvshows.SingleVideoItem;
import com.dratatix.ntv.utils.BuyDialog;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.Utils;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.dordevex.TvShowPlayingActivity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Registered as the NativeAdsManager listener so loaded ads reach nativeAds; the buy-confirm
 * callback is implemented with an empty body.
 */
public class ChannelHorizontalRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NativeAdsManager.Listener, BuyDialog.SingleChannelBuyConformListener {

    /**
     * Passed to NativeAdsManager as the number of ads to request, not as a row spacing.
     */
    private static final int AD_DISPLAY_FREQUENCY = 5;
    /**
     * View type numbers in this block are all distinct, which matters because onCreateViewHolder
     * and onBindViewHolder tell layouts apart only by this int.
     */
    private static final int AD_TYPE_FULL = 1;
    private static final int TYPE_CHANNEL = 5;
    private static final int TYPE_MOVIE = 2;
    private static final int TYPE_NEWS = 4;
    private static final int TYPE_MOVIE_VIEWALL = 7;

    /**
     * Ad view type used on the news tab; it is inflated with the news-specific ad layout.
     */
    private static final int AD_TYPE_FULL_NEWS = 3;

    /**
     * On tab 2 every row whose position is a nonzero multiple of this is an ad, so with 5 the rows
     * 5, 10 and 15 hold ads.
     */
    private static final int AD_DISPLAY_FREQUENCY_VOD = 5;
    /**
     * On tab 5 with ads loaded, rows whose position leaves remainder 1 when divided by this are
     * ads, giving rows 1, 6 and 11.
     */
    private static final int AD_DISPLAY_FREQUENCY_NEWS = 5;
    /**
     * Value 0 is only treated as an ad in the tabPos 2 branch of onCreateViewHolder.
     */
    private static final int AD_TYPE_VOD_VIEWALL = 0;
    private static final int TYPE_CONTESTANT = 10;
    /**
     * Chosen outside tab 2 for items that are not channel, news or contestant when the section
     * slug is neither vod nor tvshow.
     */
    private static final int TYPE_VOD = 11;
    /**
     * The on-air fields hold the index of the currently airing program in each channel's EPG list.
     * They are computed once in the constructor and read by showChannelData, and any not reached
     * before an exception there keep the int default 0.
     */
    int ntvNewsOnAirPosition;
    int ntvKohalpurOnAirPosition;
    int ntvPlusOnAirPosition;
    int ntvItahariOnAirPosition;
    /**
     * Used for resources, for starting screens and as the Snackbar root through
     * android.R.id.content.
     */
    private Activity mContext;
    /**
     * Once ads are loaded, indexes here differ from adapter rows on tabs 2 and 5.
     * dataNotifyChanged appends to this list and dataNotifyHomeChanged swaps it.
     */
    private ArrayList<ItemHome> itemHomesList;
    /**
     * Section data whose slug picks TYPE_MOVIE or TYPE_VOD and decides where a MovieViewHolder tap
     * goes.
     */
    private DatumHome datumHome;
    NativeAdsManager nativeAdsManager;
    int ntvOnAirPosition;

    /*
       The current native ad and the ads loaded so far
    */
    NativeAd currentNativeAd;
    /**
     * A nonzero size turns on ad rows in getItemCount, getItemViewType and itemIndex;
     * showFacebookAds displays the first entry.
     */
    List<NativeAd> nativeAds;
    /**
     * Tab 2 lays out grid tiles with ad rows, tab 5 lays out news with ad rows; other tabs show
     * items only.
     */
    private int tabPos;
    /**
     * Queried on taps so an offline device gets a Snackbar instead of a new screen.
     */
    CheckNetworkType checkNetworkType;

    /**
     * Default instance opened in the constructor, used for the user lookup and for the news save
     * and unsave transactions.
     */
    Realm realm;

    MainApplication mainApplication;
    /**
     * Read once at construction; its user type decides whether taps show the login dialog, and it
     * is dereferenced there, so it must be non-null.
     */
    User user;

    /**
     * May be null; showChannelData checks for that before reading programs.
     */
    OneDayEPGList epgList;

    /**
     * Sets up state in a fixed order: user and helpers, then the ad request, then the on-air
     * indexes. If epgList is null, the first getNtv call throws inside the try, and all five
     * indexes stay 0.
     */
    public ChannelHorizontalRecyclerViewAdapter(Activity mContext, ArrayList<ItemHome> itemHomesList, int tabPos,
                                                OneDayEPGList epgList, DatumHome datumHome) {
        this.mContext = mContext;
        this.itemHomesList = itemHomesList;
        this.datumHome = datumHome;
        realm = Realm.getDefaultInstance();
        mainApplication = (MainApplication) mContext.getApplicationContext();
        user = RealmRead.findUser(realm);
        this.tabPos = tabPos;
        checkNetworkType = new CheckNetworkType(mContext);

        this.epgList = epgList;
        /**
         * Facebook Ads
         */
        nativeAds = new ArrayList<>();
        // Requests AD_DISPLAY_FREQUENCY ads for the configured placement; the outcome arrives in
        // onAdsLoaded or onAdError on this adapter.
        nativeAdsManager = new NativeAdsManager(mContext, LinkConfig.FACEBOOK_NATIVE_ADS_ANDROID, AD_DISPLAY_FREQUENCY);
        nativeAdsManager.loadAds();
        AdSettings.setMultiprocessSupportMode(AdSettings.MultiprocessSupportMode.MULTIPROCESS_SUPPORT_MODE_OFF);
        nativeAdsManager.setListener(this);

        // Each lookup is independent, but they run in sequence, so one failure leaves the later
        // channels at index 0; the exception is only printed.
        try {
            ntvOnAirPosition = LiveChannelPlayingFragment.getpositionofOnAir(epgList.getNtv());
            ntvNewsOnAirPosition = LiveChannelPlayingFragment.getpositionofOnAir(epgList.getNtvNews());
            ntvKohalpurOnAirPosition = LiveChannelPlayingFragment.getpositionofOnAir(epgList.getNtv_kohalpur());
            ntvPlusOnAirPosition = LiveChannelPlayingFragment.getpositionofOnAir(epgList.getNtv_plus());
            ntvItahariOnAirPosition = LiveChannelPlayingFragment.getpositionofOnAir(epgList.getNtv_itahari());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad types are tested before tabPos, so AD_TYPE_FULL and AD_TYPE_FULL_NEWS get ad layouts
        // on any tab. Tab 2 then gets grid tiles or its own ad layout, and other tabs fall back to
        // MovieViewHolder for TYPE_MOVIE and TYPE_VOD.
        if (viewType == AD_TYPE_FULL) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fb_native_home_ads, parent, false);
            return new AdsViewHolder(v);
        } else if (viewType == AD_TYPE_FULL_NEWS) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fb_native_home_news_ads, parent, false);
            return new AdsViewHolder(v);
        } else if (tabPos == 2) {
            /**
             * Movie type
             */

            if (viewType == AD_TYPE_VOD_VIEWALL) {
                // Tab 2 ad rows use a layout sized for the view-all grid.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fb_native_movie_viewall_ads, parent, false);
                return new AdsViewHolder(v);
            } else {
                // Every non-ad row on tab 2 uses the grid tile, whatever the item type.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_all_single_movie, parent, false);
                return new MovieViewSingleHolder(v);
            }
        } else {
            if (viewType == TYPE_CHANNEL) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_channel_horizontal_items, parent, false);
                return new ChannelHorizontalRecyclerViewAdapter.ViewHolder(v);
            } else if (viewType == TYPE_NEWS) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_home, parent, false);
                return new NewsViewHolder(v);
            } else if (viewType == TYPE_CONTESTANT) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contestant_home_item, parent, false);
                return new ContestantViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_single_item, parent, false);
                return new MovieViewHolder(v);
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // All three ad types share showFacebookAds. The else-if chain and the three separate ifs
        // below test distinct values, so one branch runs per holder. News and grid rows map the
        // row through itemIndex, while channel, contestant and VOD rows use the row as the list
        // index.
        if (holder.getItemViewType() == AD_TYPE_FULL) {
            showFacebookAds(holder, currentNativeAd, position);
        } else if (holder.getItemViewType() == AD_TYPE_FULL_NEWS) {
            showFacebookAds(holder, currentNativeAd, position);
        } else if (holder.getItemViewType() == AD_TYPE_VOD_VIEWALL) {
            showFacebookAds(holder, currentNativeAd, position);
        } else if (holder.getItemViewType() == ChannelHorizontalRecyclerViewAdapter.TYPE_CHANNEL) {
            showChannelData(position, holder);
        } else if (holder.getItemViewType() == ChannelHorizontalRecyclerViewAdapter.TYPE_NEWS) {
            showNewsData(itemIndex(position), holder);
        } else if (holder.getItemViewType() == ChannelHorizontalRecyclerViewAdapter.TYPE_MOVIE) {

            // The movie branch computes its own offset instead of calling itemIndex. On tab 2 with
            // ads, row 7 becomes 7 - 7/5 = 6.
            int pos = position;

            if (nativeAds.size() != 0 && tabPos == 2) {
                pos = position - position / AD_DISPLAY_FREQUENCY_VOD;
            }

            setTheViewMovie(holder, pos);

        }

        if (holder.getItemViewType() == TYPE_MOVIE_VIEWALL) {

            setTheSingViewMove((MovieViewSingleHolder) holder, itemIndex(position));

        }


        if (holder.getItemViewType() == TYPE_CONTESTANT) {

            setContestantView((ContestantViewHolder) holder, position);

        }
        if (holder.getItemViewType() == TYPE_VOD) {

            setVODView((MovieViewHolder) holder, position);

        }


    }

    /**
     * Fills a MovieViewHolder from the item's logo and getName, not getTitle as setTheViewMovie
     * does.
     */
    private void setVODView(MovieViewHolder holder, int position) {
        if (itemHomesList.get(position).getLogo() != null && !itemHomesList.get(position).getLogo().equalsIgnoreCase("")) {
            Picasso.get().load(itemHomesList.get(position).getLogo()).placeholder(R.drawable.placeholder_tvshows).into(holder.itemImage);
        } else {
            // Cancelling first stops a Picasso load started for a recycled holder from replacing
            // the placeholder once it completes.
            Picasso.get().cancelRequest(holder.itemImage);
            holder.itemImage.setImageResource(R.drawable.placeholder_tvshows);
        }

        holder.itemTitle.setText(itemHomesList.get(position).getName());
    }

    private void setContestantView(ContestantViewHolder holder, int position) {

        // Makes each contestant tile one third of the screen width; a 1080 px screen gives 360 px,
        // and integer division drops any remainder.
        holder.contestantLayout.getLayoutParams().width = mContext.getResources().getDisplayMetrics().widthPixels / 3;

        holder.name.setText(itemHomesList.get(position).getName());
        // The contestant number is an int turned to text, so a zero number shows as 0.
        holder.number.setText(String.valueOf(itemHomesList.get(position).getContestantNo()));

        // A null or empty photo falls back to the auto placeholder after cancelling any earlier
        // load for this view.
        if (itemHomesList.get(position).getPhoto() != null && !itemHomesList.get(position).getPhoto().equalsIgnoreCase("")) {
            Picasso.get().load(itemHomesList.get(position).getPhoto()).placeholder(R.drawable.place_holder_auto).into(holder.image);
        } else {
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.place_holder_auto);
        }

        // The vote button and the whole tile post the same ItemHome on EventBus, so a subscriber
        // decides what voting does. The position is captured at bind time.
        holder.voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(itemHomesList.get(position));
            }

        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(itemHomesList.get(position));
            }


        });
    }

    /**
     * Fills a grid tile on tab 2. The background logo goes into the main image, and getType must
     * be non-null since it is compared directly.
     */
    private void setTheSingViewMove(MovieViewSingleHolder holder, int position) {

        String title = itemHomesList.get(position).getTitle();

        // With no background logo nothing is loaded or cancelled here, so the view keeps whatever
        // it already shows.
        if (itemHomesList.get(position).getBackgroundLogo() != null && !itemHomesList.get(position).getBackgroundLogo().equalsIgnoreCase("")) {
            // Cache-first pattern: NetworkPolicy.OFFLINE makes Picasso read only its caches, and
            // onError retries the same URL without that policy, so a cache miss still goes to the
            // network.
            Picasso.get()
                    .load(itemHomesList.get(position).getBackgroundLogo())
                    .placeholder(R.drawable.placeholder_movie_1)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(holder.itemImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            Picasso.get()
                                    .load(itemHomesList.get(position).getBackgroundLogo())
                                    .placeholder(R.drawable.placeholder_movie_1)
                                    .into(holder.itemImage);
                        }
                    });
        }
        // For channel items the logo is still loaded into videoIcon, while both branches set that
        // icon to GONE.
        if (itemHomesList.get(position).getType().equalsIgnoreCase("channel")) {
            holder.videoIcon.setVisibility(View.GONE);
            if (itemHomesList.get(position).getLogo() != null && !itemHomesList.get(position).getLogo().equalsIgnoreCase("")) {
                Picasso.get()
                        .load(itemHomesList.get(position).getLogo())
                        .placeholder(R.drawable.placeholder_movie_1)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .into(holder.videoIcon, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                Picasso.get()
                                        .load(itemHomesList.get(position).getLogo())
                                        .placeholder(R.drawable.placeholder_movie_1)
                                        .into(holder.videoIcon);
                            }
                        });
            }
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }

        holder.itemTitle.setText(title);

    }

    /**
     * Fills a MovieViewHolder with title, logo and a count badge; the holder cast requires a
     * TYPE_MOVIE row.
     */
    private void setTheViewMovie(RecyclerView.ViewHolder holder, int position) {
        String title = itemHomesList.get(position).getTitle();
        MovieViewHolder movie = (MovieViewHolder) holder;
        // Shows the count with a plus sign, so a count of 12 reads "12 +"; zero or negative counts
        // hide the badge layout.
        if (itemHomesList.get(position).getCount() > 0) {
            movie.listLayout.setVisibility(View.VISIBLE);
            movie.videoCount.setText(itemHomesList.get(position).getCount() + " +");
        } else {
            movie.listLayout.setVisibility(View.GONE);
        }

        // Logo uses the same cache-first then network load; a null or empty logo shows the
        // placeholder after cancelling any pending load.
        if (itemHomesList.get(position).getLogo() != null && !itemHomesList.get(position).getLogo().equalsIgnoreCase("")) {
            Picasso.get()
                    .load(itemHomesList.get(position).getLogo())
                    .placeholder(R.drawable.placeholder_movie_1)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(movie.itemImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            Picasso.get()
                                    .load(itemHomesList.get(position).getLogo())
                                    .placeholder(R.drawable.placeholder_movie_1)
                                    .into(movie.itemImage);
                        }
                    });
        } else {
            Picasso.get().cancelRequest(movie.itemImage);
            movie.itemImage.setImageResource(R.drawable.placeholder_movie_1);
        }
        movie.itemTitle.setText(title);

    }

    /**
     * Fills a news row. getImage, getCategory, getPublishedDate and getDescription are
     * dereferenced directly, so they must be non-null. The save listeners capture the list index
     * given here.
     */
    private void showNewsData(int position, RecyclerView.ViewHolder holder) {
        NewsViewHolder news = (NewsViewHolder) holder;
        ItemHome itemHome = itemHomesList.get(position);
        if (!itemHome.getImage().equalsIgnoreCase("")) {
            Picasso.get()
                    .load(itemHome.getImage())
                    .placeholder(R.drawable.placeholder_news)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(news.itemImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            Picasso.get()
                                    .load(itemHome.getImage())
                                    .placeholder(R.drawable.placeholder_news)
                                    .into(news.itemImage);
                        }
                    });
        } else {
            Picasso.get().load("abcdefghi").placeholder(R.drawable.placeholder_news).into(news.itemImage);

        }

        // Title and the raw published date are shown as they come from the item.
        news.itemTitle.setText(itemHome.getTitle());

        // Removes every space and newline, so "World News\n" becomes "WorldNews". A category that
        // ends up empty shows the fixed label instead.
        String category = itemHome.getCategory().replaceAll(" ", "").replaceAll("\n", "");
        if (category.equalsIgnoreCase("")) {
            news.tvCategory.setText("NTV News");
        } else {
            news.tvCategory.setText(category);
        }

        String pubdate = itemHome.getPublishedDate();
        String[] arry = pubdate.split(" ");
        news.tvSourceTime.setText(itemHome.getPublishedDate());
        news.imgUnSavedNews.setClickable(true);
        news.imgSavedNews.setClickable(true);
        // Exactly one of the two icons is visible: the save icon while the item is unsaved, the
        // unsave icon once saved.
        news.imgSavedNews.setVisibility(itemHome.isSaved() ? View.GONE : View.VISIBLE);
        news.imgUnSavedNews.setVisibility(itemHome.isSaved() ? View.VISIBLE : View.GONE);
        // Replace HTML entities, then strip the tags from the description
        String txt = itemHomesList.get(position).getDescription();
        // Each named or numeric entity becomes one space, so "A &amp; B" turns into "A   B" before
        // the HTML is handled below.
        String regex  = "&#?[a-zA-Z0-9]+;";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(txt);
        String description = matcher.replaceAll(" ");
        // The helper is picked by API level, with API 24 (N) and up using Utils.stripHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            news.tvDescription.setText(Utils.stripHtml(description));

        } else {
            news.tvDescription.setText(Utils.replaceHtml(description));

        }


        // Copies the item into a new DataNews and flags the list item saved at once, so a rebind
        // shows the unsave icon even before Realm finishes. The copy is written with
        // insertOrUpdate and posted on EventBus from the async transaction's background thread.
        // The Snackbar and icon swap run in onSuccess.
        news.imgSavedNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DataNews datas = new DataNews();
                datas.setCategory(itemHomesList.get(position).getCategory());
                datas.setDescription(itemHomesList.get(position).getDescription());
                datas.setGuid(itemHomesList.get(position).getGuid());
                datas.setImage(itemHomesList.get(position).getImage());
                datas.setLink(itemHomesList.get(position).getLink());
                datas.setPublishedDate(itemHomesList.get(position).getPublishedDate());
                datas.setTitle(itemHomesList.get(position).getTitle());
                datas.setSource(itemHomesList.get(position).getSource());


                itemHomesList.get(position).setSaved(true);

                // executeTransactionAsync runs the write off the calling thread and reports back
                // through the OnSuccess and OnError callbacks given here.
                realm.executeTransactionAsync(new Realm.Transaction() {
                                                  @Override
                                                  public void execute(Realm realmInstance) {
                                                      DataNews boldNews = realmInstance.where(DataNews.class).equalTo("guid", datas.getGuid()).findFirst();

                                                      if (datas != null) {
                                                          datas.setSaved(true);
                                                          realmInstance.insertOrUpdate(datas); // using insert API
                                                          EventBus.getDefault().post(datas);
                                                      }
                                                  }
                                              }, new Realm.Transaction.OnSuccess() {
                                                  @Override
                                                  public void onSuccess() {

                                                      Snackbar.make(mContext.findViewById(android.R.id.content), "Saved !!", Snackbar.LENGTH_SHORT)
                                                              .show();
                                                      news.imgSavedNews.setVisibility(View.GONE);
                                                      news.imgUnSavedNews.setVisibility(View.VISIBLE);
                                                  }
                                              }, new Realm.Transaction.OnError() {
                                                  @Override
                                                  public void onError(Throwable error) {

                                                      Snackbar.make(mContext.findViewById(android.R.id.content), "Error Occured !!", Snackbar.LENGTH_SHORT)
                                                              .show();
                                                  }
                                              }
                );
            }
        });
        // Unsaving writes the same copy with saved set to false instead of deleting the record. It
        // clears the list item's flag first and swaps the icons back on success.
        news.imgUnSavedNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DataNews datas = new DataNews();
                datas.setCategory(itemHomesList.get(position).getCategory());
                datas.setDescription(itemHomesList.get(position).getDescription());
                datas.setGuid(itemHomesList.get(position).getGuid());
                datas.setImage(itemHomesList.get(position).getImage());
                datas.setLink(itemHomesList.get(position).getLink());
                datas.setPublishedDate(itemHomesList.get(position).getPublishedDate());
                datas.setTitle(itemHomesList.get(position).getTitle());
                datas.setSource(itemHomesList.get(position).getSource());

                // Updates the in-memory flag before the write, as the save path does, so the list
                // and Realm can differ if the transaction fails.
                itemHomesList.get(position).setSaved(false);

                realm.executeTransactionAsync(new Realm.Transaction() {
                                                  @Override
                                                  public void execute(Realm realmInstance) {
                                                      DataNews boldNews = realmInstance.where(DataNews.class).equalTo("guid", datas.getGuid()).findFirst();
                                                      Timber.d("deleted news" + boldNews);
                                                      if (datas != null) {
                                                          datas.setSaved(false);
                                                          realmInstance.insertOrUpdate(datas); // using insert API
                                                          EventBus.getDefault().post(datas);
                                                          Timber.d("deleted news" + datas.getTitle());
                                                      }
                                                  }
                                              }, new Realm.Transaction.OnSuccess() {
                                                  @Override
                                                  public void onSuccess() {
                                                      Snackbar.make(mContext.findViewById(android.R.id.content), "Removed from Saved News !!", Snackbar.LENGTH_SHORT)
                                                              .show();
                                                      news.imgUnSavedNews.setVisibility(View.GONE);
                                                      news.imgSavedNews.setVisibility(View.VISIBLE);
                                                  }
                                              }, new Realm.Transaction.OnError() {
                                                  @Override
                                                  public void onError(Throwable error) {

                                                      Snackbar.make(mContext.findViewById(android.R.id.content), "Error", Snackbar.LENGTH_SHORT)
                                                              .show();
                                                  }
                                              }
                );
            }
        });
    }

    /**
     * Fills a channel tile. getLogo and getBackgroundLogo are compared directly, so they must be
     * non-null. An empty logo shows the live TV placeholder; an empty background loads nothing.
     */
    private void showChannelData(int position, RecyclerView.ViewHolder holder) {
        String title = itemHomesList.get(position).getTitle();
        ViewHolder channelHolder = (ViewHolder) holder;
        if (!itemHomesList.get(position).getLogo().equalsIgnoreCase("")) {
            Picasso.get()
                    .load(itemHomesList.get(position).getLogo())
                    .placeholder(R.drawable.placeholder_livetv)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(channelHolder.itemImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            Picasso.get()
                                    .load(itemHomesList.get(position).getLogo())
                                    .placeholder(R.drawable.placeholder_livetv)
                                    .into(channelHolder.itemImage);
                        }
                    });
        } else {
            Picasso.get().cancelRequest(channelHolder.itemImage);
            channelHolder.itemImage.setImageResource(R.drawable.placeholder_livetv);
        }
        if (!itemHomesList.get(position).getBackgroundLogo().equalsIgnoreCase("")) {
            Picasso.get()
                    .load(itemHomesList.get(position).getBackgroundLogo())
                    .placeholder(R.drawable.placeholder)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(channelHolder.itemBackGround, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            Picasso.get()
                                    .load(itemHomesList.get(position).getBackgroundLogo())
                                    .placeholder(R.drawable.placeholder)
                                    .into(channelHolder.itemBackGround);
                        }
                    });
        }
        channelHolder.itemTitle.setText(title);
        // EPG text is picked by exact slug match, ignoring case. It only shows when the main
        // channel list is non-empty, and the itahari slug also needs its own list non-empty. A
        // null list or an out-of-range index is caught and printed, leaving the text view
        // unchanged.
        try {
            if (epgList != null) {
                if (epgList.getNtv() != null && epgList.getNtv().size() > 0) {
                    if (itemHomesList.get(position).getSlug().equalsIgnoreCase("ntv-plus")) {
                        channelHolder.tvEpgChannel.setText("" + epgList.getNtv_plus().get(ntvPlusOnAirPosition).getProgramName());
                    } else if (itemHomesList.get(position).getSlug().equalsIgnoreCase("ntv-news")) {
                        channelHolder.tvEpgChannel.setText("" + epgList.getNtvNews().get(ntvNewsOnAirPosition).getProgramName());
                    } else if (itemHomesList.get(position).getSlug().equalsIgnoreCase("ntv-kohalpur")) {
                        channelHolder.tvEpgChannel.setText("" + epgList.getNtv_kohalpur().get(ntvKohalpurOnAirPosition).getProgramName());
                    } else if (itemHomesList.get(position).getSlug().equalsIgnoreCase("ntv")) {
                        channelHolder.tvEpgChannel.setText("" + epgList.getNtv().get(ntvOnAirPosition).getProgramName());
                    } else if (itemHomesList.get(position).getSlug().equalsIgnoreCase("ntv-itahari") &&
                            epgList.getNtv_itahari().size() > 0) {
                        channelHolder.tvEpgChannel.setText("" + epgList.getNtv_itahari().get(ntvItahariOnAirPosition).getProgramName());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The ad parameter is replaced by the first loaded ad when there is one, so every ad row shows
     * that same ad. Row 0, or no ad at all, hides the ad layout.
     */
    private void showFacebookAds(RecyclerView.ViewHolder holder, NativeAd ad, int position) {
        if (nativeAds.size() != 0) {
            ad = nativeAds.get(0);
        }

        AdsViewHolder facebookHolder = (AdsViewHolder) holder;

        LinearLayout mAdMainLayout = facebookHolder.adsMainLayout;

        if (ad != null && position != 0) {
            mAdMainLayout.setVisibility(View.VISIBLE);
            AdIconView adIconView = facebookHolder.adIconView;
            TextView adTitle = facebookHolder.adTitleView;
            TextView adBody = facebookHolder.adBodyView;
            LinearLayout adChoicesContainer = facebookHolder.adChoicesView;
            MediaView adMedia = facebookHolder.adMediaView;
            TextView adSocialContext = facebookHolder.adSocialContextView;
            TextView adSponsoredLabel = facebookHolder.adSponsoredView;
            Button adCallToAction = facebookHolder.adCallToAction;

            // Setting the Text.
            adTitle.setText(ad.getAdvertiserName());
            // Every text field comes straight from the loaded NativeAd.
            adBody.setText(ad.getAdBodyText());
            adSocialContext.setText(ad.getAdSocialContext());
            adSponsoredLabel.setText(ad.getSponsoredTranslation());
            adCallToAction.setText(ad.getAdCallToAction());

            // Create the AdChoices view
            adChoicesContainer.removeAllViews();
            // Clearing the container first keeps a recycled holder from stacking one AdChoices
            // view per bind.
            AdChoicesView choicesView = new AdChoicesView(mContext, ad, true);
            adChoicesContainer.addView(choicesView);

            // Register the call-to-action button as a clickable view.
            List<View> clickableViews = new ArrayList<>();
            // Only the call-to-action button and the media view are registered as clickable; title
            // and body are not.
            clickableViews.add(adCallToAction);
            // Add the media view to the clickable views.
            clickableViews.add(adMedia);

            // Links the row, media view, icon and clickable views to the ad, so taps on them are
            // handled by the ad SDK.
            ad.registerViewForInteraction(facebookHolder.container, adMedia, adIconView,
                    clickableViews);
        } else {
            mAdMainLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        // Counts a worked example. With 10 items, tab 2 gives 10 + 8/4 = 12 rows, with ads at rows
        // 5 and 10. Tab 5 gives 10 + 12/4 = 13 rows, with ads at 1, 6 and 11. Java division
        // truncates toward zero, so 1 item on tab 2 gives 1 + (-1)/4 = 1 row.
        if (nativeAds.size() != 0) {
            // Ad rows are added only on tab 2 (one before every four movies from row 5) and tab 5
            // (one before every four news items from row 1). Other tabs show items only.
            if (tabPos == 2) {
                return itemHomesList.size() + (itemHomesList.size() - 2) / (AD_DISPLAY_FREQUENCY_VOD - 1);
            } else if (tabPos == 5) {
                return itemHomesList.size() + (itemHomesList.size() + 2) / (AD_DISPLAY_FREQUENCY_NEWS - 1);
            }
        }
        return itemHomesList.size();
    }

    /**
     * The item shown at an adapter row, once ads are loaded: the ad rows before it are taken off.
     * On tab 2 rows 5, 10, 15 are ads, so row 11 is item 9; on tab 5 rows 1, 6, 11 are ads, so
     * row 7 is item 5. Other tabs have no ad rows.
     */
    private int itemIndex(int row) {
        if (nativeAds.size() == 0) {
            return row;
        }
        if (tabPos == 2) {
            return row - row / AD_DISPLAY_FREQUENCY_VOD;
        }
        // Rows 0 and 1 on tab 5 return themselves: row 0 is item 0 and row 1 is an ad. Row 12 maps
        // to 11 - 11/5 = 9.
        if (tabPos == 5 && row >= 2) {
            return row - 1 - (row - 1) / AD_DISPLAY_FREQUENCY_NEWS;
        }
        return row;
    }

    @Override
    public int getItemViewType(int position) {

        // Tab 2 only ever yields a grid tile or a tab 2 ad row, and row 0 is always a tile.
        if (this.tabPos == 2) {//Vod
            if (nativeAds.size() != 0) {
                if (position == 0) {
                    return TYPE_MOVIE_VIEWALL;
                }

                if (position % AD_DISPLAY_FREQUENCY_VOD == 0) {
                    return AD_TYPE_VOD_VIEWALL;
                } else {
                    return TYPE_MOVIE_VIEWALL;
                }

            } else {
                return TYPE_MOVIE_VIEWALL;
            }
        } else { //others except Vod
            // Outside tab 2, the row type comes from the item shown at this row, with its type
            // string matched ignoring case.
            int itemPos = itemIndex(position);
            if (itemHomesList.get(itemPos).getType().equalsIgnoreCase("channel")) {
                return ChannelHorizontalRecyclerViewAdapter.TYPE_CHANNEL;
            } else if (itemHomesList.get(itemPos).getType().equalsIgnoreCase("news")) {

                if (this.tabPos == 5) {

                    // On tab 5 the ad check runs only when the item mapped to this row is a news
                    // item. Row 0 is news, and with ads, rows 1, 6, 11 become ad rows.
                    if (position == 0) {
                        return ChannelHorizontalRecyclerViewAdapter.TYPE_NEWS;
                    }

                    if (nativeAds.size() == 0) {
                        return ChannelHorizontalRecyclerViewAdapter.TYPE_NEWS;
                    } else {
                        if (position % AD_DISPLAY_FREQUENCY_NEWS == 1) {
                            return ChannelHorizontalRecyclerViewAdapter.AD_TYPE_FULL_NEWS;
                        } else {
                            return ChannelHorizontalRecyclerViewAdapter.TYPE_NEWS;
                        }
                    }
                }

                return ChannelHorizontalRecyclerViewAdapter.TYPE_NEWS;

            } else if (itemHomesList.get(itemPos).getType().toLowerCase().equalsIgnoreCase("contestant")) {
                return ChannelHorizontalRecyclerViewAdapter.TYPE_CONTESTANT;
            } else {

                // Fallback for other item types: a section slug of vod or tvshow gives TYPE_MOVIE,
                // anything else gives TYPE_VOD. Outside tab 2 both inflate the MovieViewHolder
                // layout.
                if (datumHome.getSlug().toLowerCase().equalsIgnoreCase("vod") || datumHome.getSlug().toLowerCase().equalsIgnoreCase("tvshow")) {
                    return ChannelHorizontalRecyclerViewAdapter.TYPE_MOVIE;
                } else {
                    return TYPE_VOD;
                }
            }
        }

    }

    /**
     * Appends to the current list object, which is the caller's own list, then redraws every row
     * so ad spacing is recomputed.
     */
    public void dataNotifyChanged(ArrayList<ItemHome> itemHomesData) {
        itemHomesList.addAll(itemHomesData);
        notifyDataSetChanged();

    }

    /**
     * Replaces the list reference, so later appends go into the new list rather than the one
     * passed to the constructor.
     */
    public void dataNotifyHomeChanged(ArrayList<ItemHome> itemHomesData, int itemPosition) {
        itemHomesList = itemHomesData;
        notifyDataSetChanged();
    }

    /**
     * Each callback takes the next ad from the manager and appends it. The first one switches on
     * ad rows, so the full redraw is needed to recompute row count and types.
     */
    @Override
    public void onAdsLoaded() {
        currentNativeAd = nativeAdsManager.nextNativeAd();
        nativeAds.add(currentNativeAd);
        notifyDataSetChanged();
    }

    /**
     * Does nothing, so nativeAds stays as it was; if no ad ever loaded, no ad rows appear.
     */
    @Override
    public void onAdError(AdError adError) {

    }

    /**
     * Tile for TYPE_MOVIE and TYPE_VOD rows outside tab 2; the holder itself is the click listener
     * set in its constructor.
     */
    public class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout listLayout;
        private CardView cardViewVod;
        private ImageView itemImage;
        private TextView itemTitle;
        private TextView videoCount;

        public MovieViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            itemImage = (ImageView) itemView.findViewById(R.id.home_movie);
            itemTitle = (TextView) itemView.findViewById(R.id.movieTitle);
            videoCount = (TextView) itemView.findViewById(R.id.video_count);
            listLayout = (RelativeLayout) itemView.findViewById(R.id.list_layout);
        }

        @Override
        public void onClick(View view) {

            // Called before the checks below, so it runs even when the tap then stops for being
            // offline or a guest.
            MainActivity.loadFullScreenAd(user, mContext, mainApplication);

            // An offline device gets a Snackbar and no new screen. Next, a user type matching
            // LOGIN_GUEST, ignoring case, gets the login dialog instead.
            if (!checkNetworkType.isOnline()) {
                Snackbar.make(mContext.findViewById(android.R.id.content), mContext.getResources().getString(R.string.no_internet_message), Snackbar.LENGTH_LONG).show();

                return;
            }

            /**
             * if user is other than login than show dialage and return
             */
            if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)) {
                ShowAlertDialogForLogin.showAlertDailog(mContext);
                return;
            }

            int pos = getAdapterPosition();
            // While ads are loaded on tab 2, this removes one row for each multiple of
            // AD_DISPLAY_FREQUENCY_VOD up to the tapped row, so row 8 becomes item 7.
            if (nativeAds.size() != 0 && tabPos == 2) {
                pos = getAdapterPosition() - (getAdapterPosition() / AD_DISPLAY_FREQUENCY_VOD);
            }

            // When the section slug is vod, the tap opens the movie detail screen by the item's
            // slug, whatever the item's own type.
            if (datumHome.getSlug().equalsIgnoreCase("vod")) {

                Intent intent = new Intent(mContext, MovieDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("home", true);
                intent.putExtra("slug", itemHomesList.get(pos).getSlug());
                mContext.startActivity(intent);

            } else {
                // For vod items the whole list is converted in order, so pos indexes the same item
                // in the player's list, letting the player move to neighbouring items.
                if (itemHomesList.get(pos).getType().equalsIgnoreCase("vod")) {

                    List<SingleVideoItem> singleVideoItemList = new ArrayList<>();
                    for (int index = 0; index < itemHomesList.size(); index++) {

                        SingleVideoItem singleVideoItem = new SingleVideoItem();
                        singleVideoItem.setId(itemHomesList.get(index).getId());
                        singleVideoItem.setName(itemHomesList.get(index).getName());
                        singleVideoItem.setDescription(itemHomesList.get(index).getDescription());
                        singleVideoItem.setLogo(itemHomesList.get(index).getLogo());
                        singleVideoItem.setUrl(itemHomesList.get(index).getStreamUrl());
                        singleVideoItemList.add(singleVideoItem);
                    }

                    Intent showVideoIntent = new Intent(mContext, HomeSingleVideoPlayerActivity.class);
                    showVideoIntent.putExtra("position", pos);
                    showVideoIntent.putParcelableArrayListExtra("list", (ArrayList<SingleVideoItem>) singleVideoItemList);
                    mContext.startActivity(showVideoIntent);
                } else {
                    // Any other item opens the show player with a fixed position extra of 2 and
                    // the item's id, playlist flag, title and images.
                    Intent intent = new Intent(mContext, TvShowPlayingActivity.class);
                    intent.putExtra("position", 2);
                    intent.putExtra("id", itemHomesList.get(pos).getId());
                    intent.putExtra("isPlaylist", itemHomesList.get(pos).isPlaylist());
                    intent.putExtra("title", itemHomesList.get(pos).getTitle());
                    intent.putExtra("logo", itemHomesList.get(pos).getLogo());
                    intent.putExtra("background", itemHomesList.get(pos).getBackgroundLogo());
                    mContext.startActivity(intent);

                }
            }




        }
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView itemImage;
        private TextView itemTitle;
        private TextView tvCategory;
        private TextView tvSourceTime;
        private ImageView imgSavedNews;
        private ImageView imgUnSavedNews;
        private TextView tvDescription;

        public NewsViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            itemImage = (ImageView) itemView.findViewById(R.id.imageView);
            itemTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
            tvSourceTime = (TextView) itemView.findViewById(R.id.tvSource);
            imgSavedNews = (ImageView) itemView.findViewById(R.id.imgSaved);
            imgUnSavedNews = (ImageView) itemView.findViewById(R.id.imgUnsaved);
            tvDescription = (TextView) itemView.findViewById(R.id.txt_description);

        }

        @Override
        public void onClick(View view) {
            MainActivity.loadFullScreenAd(user, mContext, mainApplication);

            // Uses itemIndex, so ad rows before this row are skipped when picking the item.
            int pos = itemIndex(getAdapterPosition());

            Intent mIntent = new Intent(mContext, NewsDetailsActivity.class);
            DataNews datas = new DataNews();
            datas.setCategory(itemHomesList.get(pos).getCategory());
            datas.setDescription(itemHomesList.get(pos).getDescription());
            datas.setGuid(itemHomesList.get(pos).getGuid());
            datas.setImage(itemHomesList.get(pos).getImage());
            datas.setLink(itemHomesList.get(pos).getLink());
            datas.setPublishedDate(itemHomesList.get(pos).getPublishedDate());
            datas.setTitle(itemHomesList.get(pos).getTitle());
            datas.setSource(itemHomesList.get(pos).getSource());
            // The current saved flag is passed along so the detail screen starts with the same
            // state.
            datas.setSaved(itemHomesList.get(pos).isSaved());

            mIntent.putExtra("data", datas);
            mContext.startActivity(mIntent);
        }
    }

    /**
     * Channel tile holder; a tap opens the live section of MainActivity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView itemImage;
        private ImageView itemBackGround;
        private TextView itemTitle;
        private TextView tvEpgChannel;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            itemImage = (ImageView) itemView.findViewById(R.id.videoIcon);
            itemBackGround = (ImageView) itemView.findViewById(R.id.img_background);
            itemTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvEpgChannel = (TextView) itemView.findViewById(R.id.tv_epg_channel);
        }

        @Override
        public void onClick(View view) {

            MainActivity.loadFullScreenAd(user, mContext, mainApplication);

            if (!checkNetworkType.isOnline()) {
                Snackbar.make(mContext.findViewById(android.R.id.content), mContext.getResources().getString(R.string.no_internet_message), Snackbar.LENGTH_LONG).show();

                return;
            }

            /**
             * if user is other than login than show dialage and return
             */
            if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)) {
                ShowAlertDialogForLogin.showAlertDailog(mContext);
                return;
            }


            // Uses the raw adapter position both as list index and as the positionLive extra, with
            // position 1 selecting the live section.
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("position", 1);
            intent.putExtra("slug", itemHomesList.get(getAdapterPosition()).getSlug());
            intent.putExtra("positionLive", getAdapterPosition());
            intent.putExtra("channelName", itemHomesList.get(getAdapterPosition()).getTitle());
            mContext.startActivity(intent);
        }
    }

    /**
     * Grid tile on tab 2. The constructor reads itemHomesList.get(0), so the list must be
     * non-empty when holders are created.
     */
    public class MovieViewSingleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CardView cardViewVod;
        private CardView card_news;
        private ImageView itemImage;
        private TextView itemTitle;
        private LinearLayout linear_movie;
        private TextView movie_casts;
        private ImageView videoIcon;
        private View views;

        public MovieViewSingleHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            videoIcon = (ImageView) itemView.findViewById(R.id.videoIcon);
            this.movie_casts = (TextView) itemView.findViewById(R.id.movie_casts);
            cardViewVod = (CardView) itemView.findViewById(R.id.cardViewVod);
            card_news = (CardView) itemView.findViewById(R.id.card_news);
            linear_movie = (LinearLayout) itemView.findViewById(R.id.linear_movie);
            views = (View) itemView.findViewById(R.id.view);

            // The card variant is fixed per holder from the first item's type: channel lists get
            // the news-style card, everything else the VOD card, and the image and title views are
            // taken from the visible card.
            if (itemHomesList.get(0).getType().equalsIgnoreCase("channel")) {
                itemImage = (ImageView) itemView.findViewById(R.id.img_movie_view_all);
                itemTitle = (TextView) itemView.findViewById(R.id.title_movie);
                cardViewVod.setVisibility(View.GONE);
                card_news.setVisibility(View.VISIBLE);
            } else {
                cardViewVod.setVisibility(View.VISIBLE);
                card_news.setVisibility(View.GONE);
                itemImage = (ImageView) itemView.findViewById(R.id.home_movie);
                itemTitle = (TextView) itemView.findViewById(R.id.movieTitle);
            }
        }

        @Override
        public void onClick(View v) {
            MainActivity.loadFullScreenAd(user, mContext, mainApplication);
            // Offline shows a Snackbar and a guest user, matched ignoring case, gets the login
            // dialog; either case ends the tap.
            if (!checkNetworkType.isOnline()) {
                Snackbar.make(mContext.findViewById(android.R.id.content), mContext.getResources().getString(R.string.no_internet_message), Snackbar.LENGTH_LONG).show();

                return;
            }

            /**
             * if user is other than login than show dialage and return
             */
            if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)) {
                ShowAlertDialogForLogin.showAlertDailog(mContext);
                return;
            }

            // Maps the row past ad rows, so row 11 on tab 2 opens item 9.
            int pos = itemIndex(getAdapterPosition());

            // Dispatches on item type, ignoring case: vod to the detail screen, channel to the
            // live section, news to the news section, anything else to the show player.
            if (itemHomesList.get(pos).getType().equalsIgnoreCase("vod")) {
                Intent intent = new Intent(mContext, MovieDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("home", true);
                intent.putExtra("slug", itemHomesList.get(pos).getSlug());
                mContext.startActivity(intent);
            } else if (itemHomesList.get(pos).getType().equalsIgnoreCase("channel")) {

                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("position", 1);
                intent.putExtra("positionLive", pos);
                intent.putExtra("slug", itemHomesList.get(pos).getSlug());
                intent.putExtra("channelName", itemHomesList.get(pos).getTitle());
                mContext.startActivity(intent);
            } else if (itemHomesList.get(pos).getType().equalsIgnoreCase("news")) {

                // News items open MainActivity at position 3 with only the slug.
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("position", 3);
                intent.putExtra("slug", itemHomesList.get(pos).getSlug());
                mContext.startActivity(intent);
            } else {
                Intent playListIntent = new Intent(mContext, TvShowPlayingActivity.class);
                playListIntent.putExtra("position", 2);
                playListIntent.putExtra("id", itemHomesList.get(pos).getId());
                playListIntent.putExtra("isPlaylist", itemHomesList.get(pos).isPlaylist());
                playListIntent.putExtra("title", itemHomesList.get(pos).getTitle());
                playListIntent.putExtra("logo", itemHomesList.get(pos).getLogo());
                playListIntent.putExtra("background", itemHomesList.get(pos).getBackgroundLogo());
                mContext.startActivity(playListIntent);
            }

        }
    }

    /**
     * Empty; buying from this list has no effect here.
     */
    @Override
    public void onSingleChannelBuyConform(String buyType, String itemId, String slug) {

    }

    /**
     * Holds views for all three ad layouts. container is the whole row, which showFacebookAds
     * registers as the ad's interaction view.
     */
    public class AdsViewHolder extends RecyclerView.ViewHolder {


        private View container;
        private LinearLayout adsMainLayout;
        private LinearLayout nitvMainLayout;
        private AdIconView adIconView;
        private TextView adTitleView;
        private TextView adBodyView;
        private LinearLayout adChoicesView;
        private MediaView adMediaView;
        private TextView adSocialContextView;
        private TextView adSponsoredView;
        private Button adCallToAction;
        private ImageView gridNitvNative;

        public AdsViewHolder(View view) {
            super(view);
            this.container = itemView;
            this.adsMainLayout = (LinearLayout) itemView.findViewById(R.id.adsMainLayout);
            this.nitvMainLayout = (LinearLayout) itemView.findViewById(R.id.adsMainLayouts);
            this.adIconView = (AdIconView) itemView.findViewById(R.id.adIconView);
            this.adTitleView = (TextView) itemView.findViewById(R.id.adTitleView);
            this.adBodyView = (TextView) itemView.findViewById(R.id.adBodyView);
            this.adChoicesView = (LinearLayout) itemView.findViewById(R.id.adChoicesView);
            this.adMediaView = (MediaView) itemView.findViewById(R.id.adMediaView);
            this.adSocialContextView = (TextView) itemView.findViewById(R.id.adSocialContextView);
            this.adSponsoredView = (TextView) itemView.findViewById(R.id.adSponsoredView);
            this.adCallToAction = (Button) itemView.findViewById(R.id.adCallToAction);
            this.gridNitvNative = (ImageView) itemView.findViewById(R.id.adNitvGridImageViews);
        }
    }

    /**
     * Contestant tile. No click listener is set here; setContestantView sets both listeners on
     * each bind, with the position captured at that bind.
     */
    public class ContestantViewHolder extends RecyclerView.ViewHolder {

        LinearLayout contestantLayout;

        ImageView image;
        Button voteButton;
        TextView name, number;

        public ContestantViewHolder(View itemView) {
            super(itemView);

            contestantLayout = (LinearLayout) itemView.findViewById(R.id.contestantLayout);
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            number = (TextView) itemView.findViewById(R.id.number);
            voteButton = (Button) itemView.findViewById(R.id.voteBtn);
        }
    }

}
