/*
 * Adapts a list of TV shows into a RecyclerView grid and interleaves native ads once the first ad
 * has loaded. The constructor starts an ad request. onAdsLoaded puts the first ad into adList, and
 * that non-empty list switches getItemCount, getItemViewType and onBindViewHolder into ad-aware
 * mode. In that mode every position divisible by 4 except 0 becomes an ad slot. Content rows map
 * their list position back to a data index by subtracting the ad slots before them.
 * dataNotifyChange appends later pages to the same data list and refreshes the whole list.
 */
package com.dordevex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.squareup.picasso.Picasso;
import com.dordevex.R;
import com.dordevex.TvShowPlayingActivity;
import com.dordevex.entity.ListViewAllCategoryData;
import com.dordevex.entity.Tvshow;
import com.dordevex.utils.NetworkUtil;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class TvShowViewAllRecylcerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NativeAdsManager.Listener {

    /**
     * Spacing of ad slots in ad-aware mode: positions 4, 8 and 12 are ads, and each such slot is
     * also divided by this value to pick an index in adList.
     */
    private static final int AD_DISPLAY_FREQUENCY = 4;

    private static final int CONTENT_TYPE = 0;
    private static final int AD_TYPE_FULL = 1;
    ListViewAllCategoryData categoryData;
    Activity activity;
    /**
     * Ads in display order; also the switch for ad-aware layout, since every count and position
     * formula checks whether this is empty.
     */
    List<NativeAd> adList;
    /**
     * Shared by onAdsLoaded and showFacebookAds; it always holds the ad most recently fetched or
     * bound, not one tied to a particular row.
     */
    NativeAd currentAd;
    NativeAdsManager adsManager;
    Realm realm;

    public TvShowViewAllRecylcerAdapter(Activity activity, ListViewAllCategoryData categoryData) {
        this.categoryData = categoryData;
        this.activity = activity;
        adList = new ArrayList<>();
        // The Realm instance is kept for dataNotifyChange, which appends inside a write
        // transaction on it.
        realm = Realm. getDefaultInstance();
        // Requests up to 5 native ads for the given placement; results arrive through onAdsLoaded
        // or onAdError on this listener.
        adsManager = new NativeAdsManager(activity, "YOUR_PLACEMENT_ID", 5);
        adsManager.loadAds();
        AdSettings.setMultiprocessSupportMode( AdSettings.MultiprocessSupportMode.MULTIPROCESS_SUPPORT_MODE_OFF);
        adsManager.setListener(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE_FULL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fb_native_tvshows_ads, parent, false);
            return new AdsViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_all_single_tvshow, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Until any ad has loaded, every row is content, so the list matches the data exactly.
        if(adList.size() == 0 ){
            viewType = CONTENT_TYPE;
        }else {
            if (position == 0) {
                viewType = CONTENT_TYPE;
            } else {
                viewType = position % AD_DISPLAY_FREQUENCY == 0 ? AD_TYPE_FULL : CONTENT_TYPE;
            }
        }
        return viewType;
    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == AD_TYPE_FULL) {
            showFacebookAds(holder, adList, position);
        } else {
            int contentPosition;
            if (adList.size() == 0) {
                contentPosition = position;
            }else {
                // Removes the ad slots at or before this position: position 5 gives 5 - 5/4 = 4,
                // and position 9 gives 9 - 2 = 7.
                contentPosition = position - (position / AD_DISPLAY_FREQUENCY);
            }
            setTheTVShowView((ViewHolder) holder, contentPosition);
        }
    }

    private void setTheTVShowView(ViewHolder holder, int position) {
        holder.itemTitle.setText(categoryData.getData().get(position).getName());
        Picasso.get().load(categoryData.getData().get(position).getLogo()).placeholder(R.drawable.placeholder).into(holder.itemImage);
        // The badge shows only for playlists with a non-zero video count; a count of 12 displays
        // "12 +".
        if (categoryData.getData().get(position).getPlaylist()) {

            if (categoryData.getData().get(position).getVideosCount() != 0) {
                holder.linearFadePlaylist.setVisibility(View.VISIBLE);

                holder.itemVideoCount.setText(categoryData.getData().get(position).getVideosCount() + " +");
            } else {
                holder.linearFadePlaylist.setVisibility(View.GONE);
            }
        } else {
            holder.linearFadePlaylist.setVisibility(View.GONE);
        }

        // Clicks are handled on the row container here, so the ViewHolder's own onClick is not
        // involved.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.isConnected(activity)) {
                    Intent ii = new Intent(activity, TvShowPlayingActivity.class);
                    ii.putExtra("tvshow", categoryData.getData().get(position));
                    ii.putExtra("cate", categoryData.getData().get(position).getName());
                    ii.putExtra("position", position);

                    // Playlist is checked before season, so an item flagged as both opens as
                    // "playlist"; only "single" also receives the full data list.
                    if (categoryData.getData().get(position).getPlaylist()) {
                        ii.putExtra("type", "playlist");
                    } else if (categoryData.getData().get(position).getSeason()) {
                        ii.putExtra("type", "season");
                    } else {
                        // The cast requires getData() to actually return an ArrayList of
                        // Parcelable items, or it fails at click time.
                        ii.putParcelableArrayListExtra("data_list", (ArrayList<? extends Parcelable>) categoryData.getData());
                        ii.putExtra("type", "single");
                    }
                    activity.startActivity(ii);
                } else {
                    // Offline taps only show a short Snackbar on the activity's content view and
                    // start nothing.
                    Snackbar.make(activity.findViewById(android.R.id.content), "Device is currently Offline. Please enable your internet connection", Snackbar.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    /**
     * Picks the ad for a slot by index position / 4, so position 4 uses index 1 and position 8
     * uses index 2. When the list is not yet that long, the method pulls the next ad from the
     * manager and appends it.
     */
    private void showFacebookAds(RecyclerView.ViewHolder holder, List<NativeAd> adList, int position) {
        if (adList.size() != 0) {

            if ( adList.size() > position / AD_DISPLAY_FREQUENCY) {
                currentAd = adList.get(position / AD_DISPLAY_FREQUENCY);
            } else {
                currentAd = adsManager.nextNativeAd();
                adList.add(currentAd);
            }
        }
        AdsViewHolder fullViewHolder = (AdsViewHolder) holder;
        LinearLayout nativeAdContainer = fullViewHolder.adsMainLayout;
        // A null ad from the manager hides the whole ad layout instead of leaving an empty card.
        if (currentAd == null || position == 0) {
            nativeAdContainer.setVisibility(View.GONE);
        } else {
            nativeAdContainer.setVisibility(View.VISIBLE);
            AdIconView adIconView = fullViewHolder.adIconView;
            TextView adTitleView = fullViewHolder.adTitleView;
            TextView adBodyView = fullViewHolder.adBodyView;
            LinearLayout adChoicesView = fullViewHolder.adChoicesView;
            MediaView adMediaView = fullViewHolder.adMediaView;
            TextView adSocialContextView = fullViewHolder.adSocialContextView;
            TextView adSponsoredView = fullViewHolder.adSponsoredView;
            Button adCallToAction = fullViewHolder.adCallToAction;
            adTitleView.setText(currentAd.getAdvertiserName());
            adBodyView.setText(currentAd.getAdBodyText());
            adSocialContextView.setText(currentAd.getAdSocialContext());
            adSponsoredView.setText(currentAd.getSponsoredTranslation());
            adCallToAction.setText(currentAd.getAdCallToAction());
            // Cleared first because recycled holders would otherwise stack one AdChoices view per
            // bind.
            adChoicesView.removeAllViews();
            AdChoicesView adChoicesViewAd = new AdChoicesView(activity, currentAd, true);
           adChoicesView.addView(adChoicesViewAd);
            // Register the CTA button and the media view to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adCallToAction);
            clickableViews.add(adMediaView);
            // Pass the view that wraps the whole ad unit.
            currentAd.registerViewForInteraction(fullViewHolder.container, adMediaView, adIconView, clickableViews);
        }


    }

    @Override
    public int getItemCount() {
        if (adList.size() != 0) {
            // The count is the data size plus one ad slot between each group of three shows after
            // the first. With 10 shows this gives 12, with ads at positions 4 and 8.
            return categoryData.getData().size() + (categoryData.getData().size() - 2) / (AD_DISPLAY_FREQUENCY - 1);
        } else {
            return categoryData.getData().size();
        }
    }

    /**
     * Holder for a content row; its fields are filled once in the constructor and read by
     * setTheTVShowView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView itemImage;
        private TextView itemTitle, txt_time, itemVideoCount;
        private RelativeLayout linearFadePlaylist;
        private RelativeLayout container;

        public ViewHolder(View itemView) {
            super(itemView);

            itemImage = (ImageView) itemView.findViewById(R.id.videoIcon);
            itemTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            itemVideoCount = (TextView) itemView.findViewById(R.id.video_count);
            linearFadePlaylist = (RelativeLayout) itemView.findViewById(R.id.list_layout);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Holder for an ad row; container is the whole item view and is passed as the ad's interaction
     * root.
     */
    public class AdsViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private LinearLayout adsMainLayout;
        private AdIconView adIconView;
        private TextView adTitleView;
        private TextView adBodyView;
        private LinearLayout adChoicesView;
        private MediaView adMediaView;
        private TextView adSocialContextView;
        private TextView adSponsoredView;
        private Button adCallToAction;
        private LinearLayout nitvMainLayout;
        private ImageView gridNitvNative;
        public AdsViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            adsMainLayout = (LinearLayout) itemView.findViewById(R.id.adsMainLayout);
            adIconView = (AdIconView) itemView.findViewById(R.id.adIconView);
            adTitleView = (TextView) itemView.findViewById(R.id.adTitleView);
            adBodyView = (TextView) itemView.findViewById(R.id.adBodyView);
            adChoicesView = (LinearLayout) itemView.findViewById(R.id.adChoicesView);
            adMediaView = (MediaView) itemView.findViewById(R.id.adMediaView);
            adSocialContextView = (TextView) itemView.findViewById(R.id.adSocialContextView);
            adSponsoredView = (TextView) itemView. findViewById(R.id.adSponsoredView);
            adCallToAction = (Button) itemView.findViewById(R.id.adCallToAction);
        }
    }

    /**
     * Appends the new page's items to the existing list rather than replacing it, then refreshes
     * all rows so the ad-aware count and positions are recomputed.
     */
    public void dataNotifyChange(ListViewAllCategoryData data) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                TvShowViewAllRecylcerAdapter.this.categoryData.getData().addAll(data.getData());

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAdsLoaded() {
        // Takes the first loaded ad; adding it makes adList non-empty, which turns on ad slots
        // across the list on the following refresh.
        currentAd = adsManager.nextNativeAd();
        adList.add(currentAd);
        notifyDataSetChanged();
    }

    @Override
    public void onAdError(AdError adError) {

    }
}
