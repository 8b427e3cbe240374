/*
 * Builds a vertical list in which each row is a movie category with a title, a "view all" button
 * and its own horizontal MovieRecentlyAddedHorizontalAdapter. Once a native ad loads, ad rows are
 * mixed in at every fourth position, starting at 0. The constructor reads the user from Realm and
 * starts both a NativeAdsManager and the application's grid ad load. onAdsLoaded puts an ad into
 * adList and redraws, which switches getItemCount, getItemViewType and onBindViewHolder to the
 * layout with ads. setMovieDataChanged replaces the category data and redraws every row.
 */
package com.dratatix.ntv.adapter.movie;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.movies.Category;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.movies.MovieData;
import com.dratatix.ntv.modules.login.LoginActivity;
import com.dratatix.ntv.modules.main.movies.MovieViewAllActivity;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MovieRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NativeAdsManager.Listener {

    MovieRecentlyAddedHorizontalAdapter horizontalAdapter;

    Context context;

    User user;
    /**
     * Default Realm instance opened in the constructor. The user read from it decides, on a
     * view-all tap, whether a guest is sent to login.
     */
    Realm realm;
    MovieData movieData;
    List<NativeAd> adList;
    NativeAd currentAd;
    NativeAdsManager adsManager;
    MainApplication mainApplication;
    private static final int CONTENT_TYPE = 0;
    private static final int AD_TYPE_FULL = 1;
    private static final int AD_DISPLAY_FREQUENCY = 4;


    public MovieRecyclerViewAdapter(Context context, MovieData movieData) {

        this.context = context;
        this.movieData = movieData;
        adList = new ArrayList<>();
        realm = Realm.getDefaultInstance();
        user = RealmRead.findUser(realm);


        // Requests up to 5 ads for the configured placement id. This adapter is the listener that
        // receives them.
        adsManager = new NativeAdsManager(context, LinkConfig.FACEBOOK_NATIVE_ADS_ANDROID, 5);
        adsManager.loadAds();
        adsManager.setListener(this);
        mainApplication = ((MainApplication) context.getApplicationContext());
        // The context is cast to Activity here, so this adapter must be created with an Activity.
        mainApplication.loadNitvGridLargeAd((Activity) context,mainApplication.getNitvGridAdCode());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE_FULL) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fb_native_movie_viewall_ads, parent, false);
            return new AdsViewHolder(itemView);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_recycler_view_adapter, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // With ads loaded, positions 0, 4, 8 and so on are ad rows; before that, every row is a
        // category.
        return (adList.size() != 0 && position % AD_DISPLAY_FREQUENCY == 0) ? AD_TYPE_FULL : CONTENT_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final int viewType = holder.getItemViewType();
        if (viewType == AD_TYPE_FULL) {
            showFacebookAds(holder, adList, position);
        } else {
            int i;
            if(adList.size() != 0) {
                // Ad rows sit at 0, 4 and 8, so a category row subtracts every ad up to and
                // including the one heading its group. Position 1 is category 0, position 5 gives
                // 5 - 1 - 1 = 3, and position 7 gives category 5.
                i = position - position / AD_DISPLAY_FREQUENCY - 1;
            }else {
                i = position;
            }
            ContentViewHolder contentVH = (ContentViewHolder) holder;
            setTheMovieView(contentVH, i);
        }
    }

    @Override
    public int getItemCount() {
        // (n + 2) / 3 counts one ad row ahead of each group of up to three categories. For
        // example, 4 categories give 6 / 3 = 2 ads and 6 rows.
        if (adList.size() != 0) {
            // Categories plus one ad slot before every three categories. For example, 6 categories
            // gives 8 rows.
            return movieData.getCategories().size() + (movieData.getCategories().size() + 2) / (AD_DISPLAY_FREQUENCY - 1);
        }
        return movieData.getCategories().size();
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


    private void showFacebookAds(RecyclerView.ViewHolder holder, List<NativeAd> adContent, int position) {

        // Slot position / 4 reuses adList's entry when one exists; otherwise the manager's next ad
        // is appended to adList.
        if (adContent.size() != 0) {
            if (adContent.size() > position / AD_DISPLAY_FREQUENCY) {

                currentAd = adContent.get(position / AD_DISPLAY_FREQUENCY);
            } else {
                currentAd = adsManager.nextNativeAd();
                adContent.add(currentAd);
            }
        }

        AdsViewHolder adsViewHolder = (AdsViewHolder) holder;
        LinearLayout adsMainLayout = adsViewHolder.adsMainLayout;

        // The ad row at position 0 is always hidden, as is any row while currentAd is null, so the
        // first visible ad can appear at position 4.
        if(currentAd == null || position == 0){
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


            // Emptied first, so repeated binds of a recycled holder keep a single AdChoices icon.
            adChoicesView.removeAllViews();
            AdChoicesView adChoicesView1 = new AdChoicesView(context, currentAd, true);
            adChoicesView.addView(adChoicesView1);

            // Register the CTA button and media view to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adCallToAction);
            clickableViews.add(adMediaView);

            currentAd.registerViewForInteraction(adsViewHolder.container,
                    adMediaView, adIconView, clickableViews);
        }
    }

    public void setMovieDataChanged(MovieData movieData) {
        // Replaces the whole category data; the redraw rebuilds every category row and its
        // horizontal adapter.
        this.movieData = movieData;
        notifyDataSetChanged();
    }

    /**
     * The position here is the category index already converted by onBindViewHolder. The view-all
     * listener below captures it.
     */
    private void setTheMovieView(RecyclerView.ViewHolder holder, int position) {

        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        Timber.d("i ko value" + position);
        // The category's movies are copied into a new ArrayList, which is the list type the
        // horizontal adapter takes.
        ArrayList<Movie> movies = new ArrayList<>(movieData.getCategories().get(position).getMovies());
        contentViewHolder.headerView.setText(movieData.getCategories().get(position).getCategoryTitle());
        if (movies.size() <= 0) {

            // A category with no movies hides its header row.
            contentViewHolder.headerLayout.setVisibility(View.GONE);
        } else {

            contentViewHolder.headerLayout.setVisibility(View.VISIBLE);
        }

        // Each bind builds a new horizontal adapter, which starts its own ad request in its
        // constructor, plus a new horizontal LinearLayoutManager. The field keeps only the last
        // one built.
        horizontalAdapter = new MovieRecentlyAddedHorizontalAdapter((Activity) context, movies);
        contentViewHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        contentViewHolder.recycler_view_list.setAdapter(horizontalAdapter);

        // "View all" appears only when a category has more than four movies.
        if (movies.size() > 4) {
            contentViewHolder.header_view_all.setVisibility(View.VISIBLE);
        } else {
            contentViewHolder.header_view_all.setVisibility(View.GONE);
        }

        contentViewHolder.header_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests are sent to login instead; any other user type opens the view-all screen
                // with the category id and title.
                if(!(user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST))) {
                    Intent intent = new Intent(context, MovieViewAllActivity.class);
                    intent.putExtra("category_id", movieData.getCategories().get(position).getCategoryId());
                    intent.putExtra("category_title", movieData.getCategories().get(position).getCategoryTitle());
                    // The first category, index 0, is also marked as the "premium" section.
                    if (position == 0)
                        intent.putExtra("typeSectionCategory", "premium");
                    context.startActivity(intent);
                } else{
                    LoginActivity.redirectLoginDirect(context);
                }
            }
        });

    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        protected TextView headerView;
        private RecyclerView recycler_view_list;
        private Button header_view_all;
        LinearLayout headerLayout;

        private ContentViewHolder(View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.header);
            recycler_view_list = itemView.findViewById(R.id.horizontal_recycler_view);
            header_view_all = itemView.findViewById(R.id.header_view_all);
            headerLayout = itemView.findViewById(R.id.linear_header);


        }

    }

    /**
     * Field initializers run after super(itemView) returns, so itemView is already set for each
     * findViewById. container is the whole card that the ad is registered on.
     */
    public class AdsViewHolder extends RecyclerView.ViewHolder{

        private View container = itemView;
        private LinearLayout adsMainLayout = itemView.findViewById(R.id.adsMainLayout);
        private LinearLayout nitvMainLayout = itemView.findViewById(R.id.adsMainLayouts);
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
