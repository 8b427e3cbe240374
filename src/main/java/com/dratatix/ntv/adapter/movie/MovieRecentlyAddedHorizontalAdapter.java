/*
 * Fills a horizontal list of movie cards and, once a native ad has loaded, places ad cards at
 * every fourth position. Ads come from a NativeAdsManager started in the constructor. onAdsLoaded
 * puts an ad into adList and redraws. From then on, getItemCount, getItemViewType,
 * onBindViewHolder and the click handler all convert between adapter positions and movie indexes
 * with the same divide-by-four rule. Lists of four or fewer movies never get ad slots. Each movie
 * card shows a poster, a title and a purchase tag derived from the movie's purchase type. Tapping
 * a card opens the detail screen when the device is online.
 */
package com.dratatix.ntv.adapter.movie;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.movies.MovieData;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.dratatix.ntv.utils.LinkConfig;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MovieRecentlyAddedHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NativeAdsManager.Listener{

    final String logTag = getClass().getSimpleName();
    private Activity mContext;
    private ArrayList<Movie> movieArrayList;
    /**
     * Checked on every card tap; the detail screen opens only when this reports a connection.
     */
    CheckNetworkType networkChecker;
    /**
     * Ads in slot order: entry k is the ad shown at position 4k once that slot has been bound.
     * Whether the list is empty decides if the list has any ad slots at all.
     */
    List<NativeAd> adList;
    /**
     * The ad picked for the row currently being bound; showFacebookAds fills the views from it.
     */
    NativeAd currentAd;
    NativeAdsManager adsManager;
    private static final int CONTENT_TYPE = 0;
    private static final int AD_TYPE_FULL = 1;
    /**
     * Every position that is a multiple of this value is an ad slot, except position 0.
     */
    private static final int AD_DISPLAY_FREQUENCY = 4;


    public MovieRecentlyAddedHorizontalAdapter(Activity mContext, ArrayList<Movie> movieArrayList) {

        this.mContext = mContext;
        this.movieArrayList = movieArrayList;
        this.networkChecker = new CheckNetworkType(mContext);


        adList = new ArrayList<>();
        // Requests up to 5 ads for the configured placement id. Results arrive through onAdsLoaded
        // or onAdError.
        adsManager = new NativeAdsManager(mContext, LinkConfig.FACEBOOK_NATIVE_ADS_ANDROID, 5);
        adsManager.loadAds();
        AdSettings.setMultiprocessSupportMode(AdSettings.MultiprocessSupportMode.MULTIPROCESS_SUPPORT_MODE_OFF);
        adsManager.setListener(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Ad rows use their own layout inflated against the parent, while movie rows use the
        // single-item layout.
        if (viewType == AD_TYPE_FULL) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fb_native_movie_ads, parent, false);
            return new AdsViewHolder(itemView);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_recently_added_single_item, null);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // No ad has loaded yet, so every position is a movie.
        if (adList.size() == 0) return CONTENT_TYPE;

        if (movieArrayList.size() > 4) {
            // Position 0 is always a movie; after it, positions 4, 8, 12 and so on are ads.
            if (position == 0) return CONTENT_TYPE;
            final boolean isAdPosition = position % AD_DISPLAY_FREQUENCY == 0;
            return isAdPosition ? AD_TYPE_FULL : CONTENT_TYPE;
        }else{
            return CONTENT_TYPE;
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final int viewType = holder.getItemViewType();
        Log.d(logTag, "onBindViewHolder: ");
        if(viewType == AD_TYPE_FULL) {
            showFacebookAds(holder,adList, position);
        }else {
            int i;
            if(adList.size() == 0 || movieArrayList.size() <= 4) {
                i = position;
            }else {
                int count = position / AD_DISPLAY_FREQUENCY;
                i = position - count;
            }
            setTheView((ViewHolder) holder,i);
        }
    }

    /**
     * The position here is already a movie index, not an adapter position.
     */
    private void setTheView(ViewHolder holder, final int position) {

        String movie_name = movieArrayList.get(position).getMovieName();
        if (!movieArrayList.get(position).getMoviePicture().equalsIgnoreCase("")) {

            // Tries Picasso's cache only, using the OFFLINE policy. Only if that fails does
            // onError load the same URL from the network, with the same placeholder.
            Picasso.get().load(movieArrayList.get(position).getMoviePicture()).placeholder(R.drawable.placeholder_movies)
                    .networkPolicy(NetworkPolicy.OFFLINE).into(holder.itemImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {

                    Picasso.get().load(movieArrayList.get(position).getMoviePicture()).placeholder(R.drawable.placeholder_movies)
                            .into(holder.itemImage);

                }
            });

        } else {
            // Cancels any load still pending for this recycled ImageView, so it cannot replace the
            // placeholder after the placeholder is set.
            Picasso.get().cancelRequest(holder.itemImage);
            holder.itemImage.setImageResource(R.drawable.placeholder_movies);
        }
        holder.itemTitle.setText(movie_name);

        // The tag is chosen by purchase type, compared ignoring case. "default" or an empty type
        // hides the tag entirely.
        if (movieArrayList.get(position).getPurchaseType().equalsIgnoreCase("default") || movieArrayList.get(position).getPurchaseType().equalsIgnoreCase("")) {

            holder.itemPurchse.setVisibility(View.GONE);
            holder.itemPurchseFrame.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
            holder.itemPurchse.setText("free");

        } else {

            // A purchase that has not expired shows the purchase type text on the grey tag color.
            if (movieArrayList.get(position).getPurchaseType().equalsIgnoreCase("bought") && !movieArrayList.get(position).getExpiryFlag()) {

                holder.itemPurchse.setVisibility(View.VISIBLE);
                holder.itemPurchseFrame.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_tag));
                holder.itemPurchse.setText(movieArrayList.get(position).getPurchaseType());

            } else {

                // A "buy" movie, or a "bought" one whose expiry flag is set, is priced. A
                // "regular" type movie shows "Package", and any other type shows its price after
                // "NRs ".
                if (movieArrayList.get(position).getPurchaseType().equalsIgnoreCase("buy") ||
                        (movieArrayList.get(position).getPurchaseType().equalsIgnoreCase("bought") && movieArrayList.get(position).getExpiryFlag())) {

                    if (movieArrayList.get(position).getType().equalsIgnoreCase("regular")) {

                        holder.itemPurchse.setVisibility(View.VISIBLE);
                        holder.itemPurchseFrame.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
                        holder.itemPurchse.setText("Package");

                    } else {

                        holder.itemPurchse.setVisibility(View.VISIBLE);
                        holder.itemPurchseFrame.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
                        holder.itemPurchse.setText("NRs " + movieArrayList.get(position).getMoviePrice());

                    }

                } else {

                    // An "expired" type shows that word on the dark tag.
                    if (movieArrayList.get(position).getPurchaseType().equalsIgnoreCase("expired")) {

                        holder.itemPurchse.setVisibility(View.VISIBLE);
                        holder.itemPurchseFrame.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
                        holder.itemPurchse.setText(movieArrayList.get(position).getPurchaseType());

                    }

                }
            }
        }
    }

    /**
     * Binds one ad row. If adList is empty, the whole ad layout is hidden; otherwise currentAd's
     * advertiser name, body, social context, sponsored label and call to action fill the views.
     */
    private void showFacebookAds(RecyclerView.ViewHolder holder, List<NativeAd> adContent, int position) {

        if(adContent.size() != 0) {

            // Ad slot k is position / 4, so position 8 is slot 2. An ad already in adList at that
            // slot is reused. Otherwise the manager's next ad is fetched and appended to adList.
            if (adContent.size() > position / AD_DISPLAY_FREQUENCY) {

                currentAd = adContent.get(position/ AD_DISPLAY_FREQUENCY );
            } else {

                currentAd = adsManager.nextNativeAd();
                adContent.add(currentAd);
            }
        }
        AdsViewHolder adsViewHolder = (AdsViewHolder) holder;
        LinearLayout adsMainLayout = adsViewHolder.adsMainLayout;

        if(adContent.size() == 0){
            adsMainLayout.setVisibility(View.GONE);
        }else {
            adsMainLayout.setVisibility(View.VISIBLE);
            AdIconView adIconView = adsViewHolder.adIconView;
            TextView adTitleView = adsViewHolder.adTitleView;
            TextView adBodyView = adsViewHolder.adBodyView;
            LinearLayout adChoicesView = adsViewHolder.adChoicesView;
            MediaView adMediaView = adsViewHolder.adMediaView;
            TextView adSocialContextView = adsViewHolder.adSocialContextView;
            TextView adSponsoredView = adsViewHolder.adSponsoredView;
            Button adCallToAction = adsViewHolder.adCallToAction;


            // Set the Text.
            adTitleView.setText(currentAd.getAdvertiserName());

            adBodyView.setText(currentAd.getAdBodyText());
            adSocialContextView.setText(currentAd.getAdSocialContext());
            adSponsoredView.setText(currentAd.getSponsoredTranslation());
            adCallToAction.setText(currentAd.getAdCallToAction());

            // The AdChoices container is emptied first, so a recycled holder does not collect one
            // AdChoices icon per binding.
            adChoicesView.removeAllViews();
            AdChoicesView adChoicesView1 = new AdChoicesView(mContext, currentAd, true);
            adChoicesView.addView(adChoicesView1);

            // Register the CTA button and media view to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adCallToAction);
            clickableViews.add(adMediaView);

            // The whole card is the view the ad is registered on, together with its media and icon
            // views.
            currentAd.registerViewForInteraction(adsViewHolder.container,
                    adMediaView, adIconView, clickableViews);

        }

    }


    @Override
    public int getItemCount() {
        // Once ads are shown, movies plus one ad slot for every three movies after the first. For
        // example, 10 movies give 13 rows with ads at 4, 8 and 12. With 4 or fewer movies no ad
        // slots exist, so the count is just the movie count.
        if (adList.size() != 0) {
            if (movieArrayList.size() > 4) {
                return movieArrayList.size() + (movieArrayList.size() - 1) / (AD_DISPLAY_FREQUENCY - 1);
            }else {
                return movieArrayList.size();
            }
        }
        return movieArrayList.size();
    }

    /**
     * Redraws every row from movieArrayList as it already stands; the movieData argument is not
     * read.
     */
    public void setDataNotify(MovieData movieData) {
        notifyDataSetChanged();
    }

    @Override
    public void onAdsLoaded() {
        currentAd = adsManager.nextNativeAd();
        adList.add(currentAd);
        notifyDataSetChanged();
    }

    @Override
    public void onAdError(AdError adError) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView itemImage;
        private TextView itemTitle, itemPurchse;
        private FrameLayout itemPurchseFrame;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            itemImage = itemView.findViewById(R.id.videoIcon);
            itemTitle = itemView.findViewById(R.id.tvTitle);
            itemPurchse = itemView.findViewById(R.id.purchase);
            itemPurchseFrame = itemView.findViewById(R.id.purchaseFrame);

        }

        @Override
        public void onClick(View v) {
            int currentPosition = getAdapterPosition();
            if (adList.size() != 0 && movieArrayList.size() > 4) {
                // Converts the adapter position back to a movie index by the same rule as
                // onBindViewHolder; for example, position 5 becomes movie 4.
                currentPosition -= currentPosition / AD_DISPLAY_FREQUENCY;
            }
            // An offline tap only shows a snackbar on the activity's content view.
            if (networkChecker.isOnline()) {

                Intent intent = new Intent(mContext, MovieDetailActivity.class);
                intent.putExtra("currentmoviepos", currentPosition);
                intent.putExtra("currentmoviepid", movieArrayList.get(currentPosition).getMovieId());
                // The same full movie list is sent under both list extras, next to the chosen
                // index and movie id.
                intent.putParcelableArrayListExtra("peoplealsoliked", movieArrayList);
                intent.putParcelableArrayListExtra("moviecategorytablist", movieArrayList);
                intent.putExtra("from", "RecentlyAdded");
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            } else {

                Snackbar.make(mContext.findViewById(android.R.id.content), mContext.getResources().getString(R.string.no_internet_message), Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Field initializers run after super(itemView) returns, so itemView is already set when each
     * findViewById runs. container is the whole card, used when the ad is registered.
     */
    public class AdsViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout nitvMainLayout;
        private View container = itemView;
        private LinearLayout adsMainLayout = itemView.findViewById(R.id.adsMainLayout);
        private AdIconView adIconView = itemView.findViewById(R.id.adIconView);
        private TextView adTitleView = itemView.findViewById(R.id.adTitleView);
        private TextView adBodyView = itemView.findViewById(R.id.adBodyView);
        private LinearLayout adChoicesView = itemView.findViewById(R.id.adChoicesView);
        private MediaView adMediaView = itemView.findViewById(R.id.adMediaView);
        private TextView adSocialContextView = itemView.findViewById(R.id.adSocialContextView);
        private TextView adSponsoredView = itemView.findViewById(R.id.adSponsoredView);
        private Button adCallToAction = itemView.findViewById(R.id.adCallToAction);
        private ImageView gridNitvNative =itemView.findViewById(R.id.adNitvGridImageViews) ;
        public AdsViewHolder(View itemView) {
            super(itemView);

        }

    }

}
