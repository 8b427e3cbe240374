/*
 * Each list entry gets one of three holder kinds based on its runtime class. getItemViewType picks
 * the type from the entry, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * then fills the holder by casting the same entry again. A movie entry becomes a nested vertical
 * RecyclerView driven by its own MovieRecyclerViewAdapter. A Facebook entry goes through
 * showFacebookAd, which fills the ad's text and registers its views with the ad. The adapter keeps
 * the caller's list itself, so the list must stay in step with what the adapter has been notified
 * of.
 */
package com.dratatix.ntv.adapter.movie;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.newitventure.nitvadnetwork.nitvad.NitvAds;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.movies.MovieData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The movies screen's main list. Each item is a MovieData, shown as its category rows, or an ad:
 * a Facebook native ad or a NITV grid ad.
 */
public class MovieMainRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The three view types only need to differ from each other, since they are compared only with
     * each other.
     */
    private static final int MOVIE_TYPE = 0;
    private static final int FACEBOOK_AD_TYPE = 1;
    private static final int NITV_AD_TYPE = 2;

    private Activity activity;
    /**
     * Every entry must be a MovieData, a NativeAd or a NitvAds, because anything else falls to the
     * NITV branch and is cast to NitvAds when bound.
     */
    private List<Object> items;

    public MovieMainRecyclerViewAdapter(Activity activity, List<Object> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order: MovieData first, then NativeAd, and every other entry becomes a
        // NITV ad.
        if (items.get(position) instanceof MovieData) {
            return MOVIE_TYPE;
        }
        return items.get(position) instanceof NativeAd ? FACEBOOK_AD_TYPE : NITV_AD_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // For example, a NativeAd entry yields viewType 1, which selects the Facebook layout here.
        if (viewType == MOVIE_TYPE) {
            return new MovieViewHolder(inflater.inflate(R.layout.movie_main_recycler_item, parent, false));
        } else if (viewType == FACEBOOK_AD_TYPE) {
            return new FacebookAdViewHolder(inflater.inflate(R.layout.activity_fb_native_movie_viewall_ads, parent, false));
        }
        // Any viewType other than 0 or 1 gets the NITV layout, which includes 2.
        return new NitvAdViewHolder(inflater.inflate(R.layout.activity_nitv_ads_grid_large, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Binding dispatches on the holder's class rather than the view type; this works because
        // the holder was created for the view type of the entry at this position.
        if (holder instanceof MovieViewHolder) {
            RecyclerView categoryList = ((MovieViewHolder) holder).categoryList;
            // The inner list does not scroll on its own, so the outer list takes the scroll
            // gestures.
            categoryList.setNestedScrollingEnabled(false);
            // A fresh layout manager and adapter are set on each bind, so a recycled holder shows
            // only the categories of its new MovieData.
            categoryList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            categoryList.setAdapter(new MovieRecyclerViewAdapter(activity, (MovieData) item));
        } else if (holder instanceof FacebookAdViewHolder) {
            showFacebookAd((FacebookAdViewHolder) holder, (NativeAd) item);
        } else {
            // Picasso loads the value from getAd() into the holder's image, replacing any earlier
            // request for that ImageView.
            Picasso.get().load(((NitvAds) item).getAd()).into(((NitvAdViewHolder) holder).adImage);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the ad entries, since they sit in the same list as the movies.
        return items.size();
    }

    private void showFacebookAd(FacebookAdViewHolder holder, NativeAd nativeAd) {
        // The container is made visible whatever visibility the layout or an earlier bind left on
        // it.
        holder.adsMainLayout.setVisibility(View.VISIBLE);
        holder.adTitleView.setText(nativeAd.getAdvertiserName());
        holder.adBodyView.setText(nativeAd.getAdBodyText());
        holder.adSocialContextView.setText(nativeAd.getAdSocialContext());
        holder.adSponsoredView.setText(nativeAd.getSponsoredTranslation());
        holder.adCallToAction.setText(nativeAd.getAdCallToAction());
        // A recycled holder keeps its AdChoices view, so it is removed before a new one is added.
        holder.adChoicesView.removeAllViews();
        holder.adChoicesView.addView(new AdChoicesView(activity, nativeAd, true));
        // Only the call-to-action button and the media view respond to clicks; the rest of the
        // item is registered but not clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.adCallToAction);
        clickableViews.add(holder.adMediaView);
        // The whole item view is registered as the ad's view, with the media and icon views passed
        // in for the SDK to fill.
        nativeAd.registerViewForInteraction(holder.itemView, holder.adMediaView, holder.adIconView, clickableViews);
    }

    /**
     * Each holder looks up its views once in the constructor, so binding does no view lookups.
     */
    public class MovieViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView categoryList;

        public MovieViewHolder(View itemView) {
            super(itemView);
            categoryList = itemView.findViewById(R.id.movie_category_list);
        }
    }

    public class FacebookAdViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout adsMainLayout;
        private AdIconView adIconView;
        private TextView adTitleView, adBodyView, adSocialContextView, adSponsoredView;
        private LinearLayout adChoicesView;
        private MediaView adMediaView;
        private Button adCallToAction;

        public FacebookAdViewHolder(View itemView) {
            super(itemView);
            adsMainLayout = itemView.findViewById(R.id.adsMainLayout);
            adIconView = itemView.findViewById(R.id.adIconView);
            adTitleView = itemView.findViewById(R.id.adTitleView);
            adBodyView = itemView.findViewById(R.id.adBodyView);
            adChoicesView = itemView.findViewById(R.id.adChoicesView);
            adMediaView = itemView.findViewById(R.id.adMediaView);
            adSocialContextView = itemView.findViewById(R.id.adSocialContextView);
            adSponsoredView = itemView.findViewById(R.id.adSponsoredView);
            adCallToAction = itemView.findViewById(R.id.adCallToAction);
        }
    }

    public class NitvAdViewHolder extends RecyclerView.ViewHolder {
        private ImageView adImage;

        public NitvAdViewHolder(View itemView) {
            super(itemView);
            adImage = itemView.findViewById(R.id.adNitvGridImageView);
        }
    }
}
