/*
 * Lists news stories in a RecyclerView and, once a Facebook native ad has loaded, puts an ad row
 * before every block of five stories. With no ad loaded, each adapter position maps straight to a
 * story. After onAdsLoaded adds the first ad, positions 0, 6, 12, and so on become ad rows, and
 * getItemViewType, getItemCount, onBindViewHolder and the row click handler all switch to the same
 * ad-aware index mapping, which must stay consistent among them. Story rows show image, title and
 * date, open the details screen when tapped and toggle a saved flag written through the Realm
 * passed in. Ad rows take their ad from a shared static slot or from adList.
 */
package com.dratatix.ntv.adapter.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.news.DataNews;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.channels.main.ChannelFragment;
import com.dratatix.ntv.modules.main.news.NewsDetailsActivity;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class NewsListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>implements com.facebook.ads.NativeAdsManager.Listener {
    /**
     * Rows whose position is divisible by 6 are ads, which leaves five stories between two ads.
     */
    private static final int AD_DISPLAY_FREQUENCY = 6;
    /**
     * Shared by onAdsLoaded and showFacebookAds: it holds the ad chosen last and is read right
     * after being chosen on each ad bind.
     */
    NativeAd currentAd;
    NativeAdsManager adsManager;
    private static final int CONTENT_TYPE = 0;
    private static final int AD_TYPE_FULL = 1;

    private Context mContext;
    private List<DataNews> dataNewsList;
    DataNews selectedNews;
    Realm realm;
    /**
     * A managed object from the constructor's Realm, so it can only be read while that Realm is
     * open and on its thread.
     */
    User user;
    /**
     * Ads in display order: the ad row at position p uses adList.get(p / 6). Its size changing
     * from zero to non-zero switches the whole index mapping.
     */
    List<NativeAd> adList;
    MainApplication mainApplication;

    /**
     * Without a context no ads manager is created, adList stays empty, and the list shows stories
     * only.
     */
    public NewsListRecyclerViewAdapter(Context context, List<DataNews> dataNewsList, Realm realm) {
        this.mContext = context;
        this.dataNewsList = dataNewsList;
        this.realm = realm;
        this.user = RealmRead.findUser(realm);
        this.adList = new ArrayList<>();

        if (context != null) {
            mainApplication = (MainApplication) context.getApplicationContext();
            // Asks for up to 5 ads; onAdsLoaded takes the first one and showFacebookAds takes more
            // when later slots need them.
            adsManager = new NativeAdsManager(context, LinkConfig.FACEBOOK_NATIVE_ADS_ANDROID, 5);
            adsManager.loadAds();
            AdSettings.setMultiprocessSupportMode(AdSettings.MultiprocessSupportMode.MULTIPROCESS_SUPPORT_MODE_OFF);
            adsManager.setListener(this);
        }

    }


    /**
     * Holder for story rows; a tap anywhere on the row opens that story.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView itemImage;
        private TextView itemTitle;
        private TextView tvCategory;
        private TextView tvSourceTime;
        private ImageView imgSavedNews,imgUnSavedNews;

        public ViewHolder(View view) {
            super(view);

            itemView.setClickable(true);
            itemView.setOnClickListener(this);

            itemImage= (ImageView) view.findViewById(R.id.imageView);
            itemTitle= (TextView) view.findViewById(R.id.tvTitle);
            tvCategory = (TextView) view.findViewById(R.id.tvCategory);
            tvSourceTime = (TextView) view.findViewById(R.id.tvSource);
            imgSavedNews = view.findViewById(R.id.imgSaved);
            imgUnSavedNews = view.findViewById(R.id.imgUnsaved);

        }

        @Override
        public void onClick(View view) {

            // Called on every story tap, before the details screen starts; the cast requires the
            // adapter's context to be an Activity.
            MainActivity.loadFullScreenAd(user, (Activity) mContext, mainApplication);

            final int MAIN_ARRAY_POS;
            if (adList.size() != 0) {
                // Same mapping as onBindViewHolder: adapter position 7 gives 7 - 7/6 - 1 = 7 - 1 -
                // 1 = 5, the sixth story.
                MAIN_ARRAY_POS = getAdapterPosition() - (getAdapterPosition() / AD_DISPLAY_FREQUENCY) -1;
            } else {
                MAIN_ARRAY_POS = getAdapterPosition();
            }

            DataNews dataNews = dataNewsList.get(MAIN_ARRAY_POS);
            Intent intent = new Intent(mContext, NewsDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("data", dataNews);
            mContext.startActivity(intent);
        }}

    /**
     * Holder for ad rows; container is the whole row, and showFacebookAds registers it with the
     * ad.
     */
    public class AdsViewHolder extends RecyclerView.ViewHolder {

        private View container;
        private LinearLayout adsMainLayout,nitvMainLayout;
        private AdIconView adIconView;
        private TextView adTitleView,adBodyView,adSocialContextView,adSponsoredView;
        private LinearLayout adChoicesView;
        private MediaView adMediaView;
        private Button adCallToAction;
        private ImageView gridNitvNative;

        public AdsViewHolder(View view) {
            super(view);
            container = itemView;
            adsMainLayout = view.findViewById(R.id.adsMainLayout);
            nitvMainLayout = view.findViewById(R.id.adsMainLayouts);
            adIconView = view.findViewById(R.id.adIconView);
            adTitleView = view.findViewById(R.id.adTitleView);
            adBodyView = view.findViewById(R.id.adBodyView);
            adChoicesView = view.findViewById(R.id.adChoicesView);
            adMediaView = view.findViewById(R.id.adMediaView);
            adSocialContextView = view.findViewById(R.id.adSocialContextView);
            adSponsoredView = view.findViewById(R.id.adSponsoredView);
            adCallToAction = view.findViewById(R.id.adCallToAction);
            gridNitvNative = view.findViewById(R.id.adNitvGridImageViews);
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Ad rows and story rows use different layouts, chosen by the type from getItemViewType.
        if (viewType == AD_TYPE_FULL) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.activity_fb_native_movie_viewall_ads, viewGroup, false);
            return new AdsViewHolder(view);

        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.news_list_adapter, viewGroup, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With ads, position 0 and every multiple of 6 are ad rows; with no ads, every row is a
        // story.
        return adList.size() != 0 && position % AD_DISPLAY_FREQUENCY == 0 ? AD_TYPE_FULL : CONTENT_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The holder's own type decides the branch, so an ad holder is never cast to ViewHolder.
        if (viewHolder.getItemViewType() == AD_TYPE_FULL) {
            showFacebookAds(viewHolder, adList, position);
        } else {

            final int MAIN_ARRAY_POS;
            if (adList.size() != 0) {
                // Subtracts the ad rows at or before this position: position 1 maps to story 0, 5
                // to 4, 7 to 5 and 13 to 13 - 2 - 1 = 10.
                MAIN_ARRAY_POS = position - (position / AD_DISPLAY_FREQUENCY) - 1;
            } else {
                MAIN_ARRAY_POS = position;
            }
            // Passing 1 as firstPos makes the save guide run when the story at list index 1 is
            // bound.
            setViewForAll((ViewHolder) viewHolder, MAIN_ARRAY_POS, 1);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 stories give 10 + (10 + 4) / 5 = 12 rows, with ads at 0 and 6 and stories at
        // 1-5 and 7-11; 0 stories give 0 rows.
        if (adList.size() != 0) {
            // Counts one extra row for each ad slot, one slot per AD_DISPLAY_FREQUENCY - 1 news items.
            return dataNewsList.size() + (dataNewsList.size() + AD_DISPLAY_FREQUENCY - 2) / (AD_DISPLAY_FREQUENCY - 1);
        }
        return dataNewsList.size();
    }

    @Override
    public void onAdsLoaded() {
        // Takes one ad from the manager and redraws every row, which switches the list into the
        // layout with ads.
        currentAd = adsManager.nextNativeAd();
        adList.add(currentAd);
        notifyDataSetChanged();
    }

    @Override
    public void onAdError(AdError adError) {

    }

    /**
     * Only the list reference is replaced; ad positions and the row count are recomputed from the
     * new size when the list redraws.
     */
    public void dataSetChanged(List<DataNews> newDataList) {
        dataNewsList = newDataList;
        notifyDataSetChanged();
    }

    private void showFacebookAds(final RecyclerView.ViewHolder viewHolder, List<NativeAd> adList,
                                 final int position) {

        // When the shared grid ad exists and its status flag is on, that one ad is used in every
        // ad slot and adList is not read.
        if (MainApplication.nativeGridLargeAds!=null && MainApplication.nitvGridStatus){
            currentAd = (NativeAd) MainApplication.nativeGridLargeAds;


        }else if(adList.size() != 0) {
            // The slot index is position / 6, so the row at position 12 wants adList.get(2); when
            // the list is too short, a fresh ad is taken from the manager and appended.
            if (adList.size() > position / AD_DISPLAY_FREQUENCY) {
                currentAd = adList.get(position / AD_DISPLAY_FREQUENCY);
            } else {
                currentAd = adsManager.nextNativeAd();
                adList.add(currentAd);
            }
        }



        final AdsViewHolder holder = (AdsViewHolder) viewHolder;

        final LinearLayout adsMainLayout = holder.adsMainLayout;


        // Position 0 is always collapsed, so the first visible row is a story even though that row
        // counts as an ad slot; a null ad also collapses the row.
        if (currentAd != null && position != 0) {
            adsMainLayout.setVisibility(View.VISIBLE);

            AdIconView adIconView = holder.adIconView;
            TextView adTitleView = holder.adTitleView;
            TextView adBodyView = holder.adBodyView;
            LinearLayout adChoicesView = holder.adChoicesView;
            MediaView adMediaView = holder.adMediaView;
            TextView adSocialContextView = holder.adSocialContextView;
            TextView adSponsoredView = holder.adSponsoredView;
            Button adCallToAction = holder.adCallToAction;

            adTitleView.setText(currentAd.getAdvertiserName());
            adBodyView.setText(currentAd.getAdBodyText());
            adSocialContextView.setText(currentAd.getAdSocialContext());
            adSponsoredView.setText(currentAd.getSponsoredTranslation());
            adCallToAction.setText(currentAd.getAdCallToAction());

            // Add the Ad choices icon
            adChoicesView.removeAllViews();
            // The removeAllViews just before keeps a recycled holder from stacking one AdChoices
            // icon per bind.
            AdChoicesView adChoicesView1 = new AdChoicesView(mContext, currentAd, true);
            adChoicesView.addView(adChoicesView1);

            // Only the call-to-action button and the media view are clickable
            List<View> clickableViewsList = new ArrayList<>();
            clickableViewsList.add(adCallToAction);
            clickableViewsList.add(adMediaView);
            // The ad is bound to the whole row container together with its media and icon views,
            // while only the views in the list react to clicks.
            currentAd.registerViewForInteraction(holder.container, adMediaView, adIconView, clickableViewsList);

        } else {
            adsMainLayout.setVisibility(View.GONE);
        }

    }

    private void setViewForAll(final ViewHolder holder, final int position, int firstPos) {

            // position is already a story index here, not an adapter position.
            final DataNews data = dataNewsList.get(position);
            //bind the data with view



            if (!data.getImage().equalsIgnoreCase("")) {
                // Tries Picasso's caches only first, then on error reloads the same URL with
                // network access allowed.
                Picasso.get()
                        .load(data.getImage())
                        .placeholder(R.drawable.placeholder_news)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .into(holder.itemImage, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                Picasso.get()
                                        .load(data.getImage())
                                        .placeholder(R.drawable.placeholder_news)
                                        .into(holder.itemImage);
                            }
                        });
            } else {
                // Rows without an image still start a Picasso load into the view, which replaces
                // any request a recycled holder still had pending, and the placeholder shows
                // meanwhile.
                String defaultUrl = "abcdefghi";
                Picasso.get()
                        .load(defaultUrl)
                        .placeholder(R.drawable.placeholder_news)
                        .into(holder.itemImage);
            }


            holder.itemTitle.setText(data.getTitle());


            String[] date = data.getPublishedDate().split(" ");
            // The published date is shown as it is stored, without reformatting.
            holder.tvSourceTime.setText(data.getPublishedDate());

            holder.imgUnSavedNews.setClickable(true);
            holder.imgSavedNews.setClickable(true);
            // imgSavedNews works as the save button and is visible for unsaved stories, while
            // imgUnSavedNews is the remove button shown for saved ones.
            if (!dataNewsList.get(position).getSaved()) {
                holder.imgSavedNews.setVisibility(View.VISIBLE);
                holder.imgUnSavedNews.setVisibility(View.GONE);
            } else {
                holder.imgSavedNews.setVisibility(View.GONE);
                holder.imgUnSavedNews.setVisibility(View.VISIBLE);
            }

            // Guests never get the guide; for other users showGuide is called on every bind of the
            // story at index firstPos.
            if (!user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST) && position == firstPos) {
                ChannelFragment
                        .showGuide((Activity) mContext,
                                "Save Image", "Save the news here, to read it later.", holder.imgSavedNews, "savedimg")
                        .show();
            }

            holder.imgSavedNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Takes the story by the index captured at bind time and keeps it in the
                    // shared selectedNews field for the transaction.
                    selectedNews = dataNewsList.get(position);
                    // The flag change and the write run inside one Realm transaction; the icon
                    // swap runs in the same block, so the row shows the saved state as soon as the
                    // write is done.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            selectedNews.setSaved(true);
                            realm.insertOrUpdate(selectedNews);
                            Snackbar.make(view, "Saved !!", Snackbar.LENGTH_SHORT)
                                    .show();

                            holder.imgSavedNews.setVisibility(View.GONE);
                            holder.imgUnSavedNews.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });

            // Mirrors the save handler: it clears the flag, writes the story back and swaps the
            // icons the other way.
            holder.imgUnSavedNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    selectedNews = dataNewsList.get(position);
                    // newsId holds the story's guid.
                    String newsId = selectedNews.getGuid();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            selectedNews.setSaved(false);
                            realm.insertOrUpdate(selectedNews);
                            Snackbar.make(view, "Removed from Saved news", Snackbar.LENGTH_SHORT)
                                    .show();

                            holder.imgSavedNews.setVisibility(View.VISIBLE);
                            holder.imgUnSavedNews.setVisibility(View.GONE);
                        }
                    });
                }
            });

    }
}
