/*
 * Lists the movies of a category, interleaving Facebook native ad rows once ads arrive, and
 * handles the play, buy and detail flows from each row. Movies come either from a copy of
 * MovieViewAllData or from the caller's list. The constructor also opens the default Realm to read
 * the signed-in user and starts loading ads. Once onAdsLoaded stores the first ad,
 * getItemViewType, getItemCount and onBindViewHolder switch to a layout where every fifth row
 * after the first is an ad, and binding maps the other rows back to movie indices. A tap on a
 * locked poster records selectedMovie and shows BuyDialog. The dialog's confirm callback calls the
 * buy presenter, and the presenter's success callback posts events, updates the bought movie and
 * starts playback.
 */
package com.dratatix.ntv.adapter.movie;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.channels.ChannelBanners;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.movies.MovieEventBus;
import com.dratatix.ntv.entity.movies.MovieViewAllData;
import com.dratatix.ntv.entity.payment.SingleMovieBuyData;
import com.dratatix.ntv.entity.payment.SingleMovieBuyFailureData;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.dratatix.ntv.modules.main.movies.playing.MoviePlayingActivity;
import com.dratatix.ntv.modules.main.movies.playing.MoviePlayingYoutubeActivity;
import com.dratatix.ntv.modules.package_new_design.movies.MoviesPackageActivity;
import com.dratatix.ntv.modules.payment.PaymentApiInterface;
import com.dratatix.ntv.modules.payment.buy.SingleMovieBuyPresImpl;
import com.dratatix.ntv.utils.BuyDialog;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class MovieViewAllRecylcerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NativeAdsManager.Listener, PaymentApiInterface.SingleMovieBuyView, BuyDialog.SingleMovieBuyConformListener {
    /**
     * Supplies ads through nextNativeAd and reports to this adapter as its listener.
     */
    NativeAdsManager adsManager;
    /**
     * The ad most recently fetched or bound, reused as scratch state by onAdsLoaded and
     * showFacebookAds.
     */
    NativeAd currentAd;
    /**
     * Ads in the order they were fetched; the ad row at position p uses index p / 5. Whether this
     * list is empty decides between the plain and the interleaved layout.
     */
    List<NativeAd> nativeAds;
    private static final int CONTENT_TYPE = 0;
    private static final int AD_TYPE_FULL = 1;

    /**
     * Once at least one ad is stored, every row whose position is a nonzero multiple of this value
     * is an ad.
     */
    private static final int AD_DISPLAY_FREQUENCY = 5;

    /**
     * Movie rows index into this list by movie index, not by adapter position.
     */
    List<Movie> movies = new ArrayList<>();
    MovieViewAllData viewAllData;
    Activity activity;
    Realm realm;
    SingleMovieBuyPresImpl buyPresenter;
    User user;
    ChannelBanners channelBanners;
    String buyToken;
    /**
     * The movie from the most recent tap on a locked poster, read later by onSingleMovieBuyConform
     * and onFinishedGettingBuyData.
     */
    Movie selectedMovie;


    public MovieViewAllRecylcerAdapter(Activity activity, MovieViewAllData viewAllData,ArrayList<Movie> arrayList) {
        // With view-all data, the movies are copied into this adapter's own list. Otherwise movies
        // refers to the caller's list itself, so later dataNotifyChange appends land in that list
        // as well.
        if(viewAllData!=null)
            movies.addAll(viewAllData.getMovies());
        else
            movies = arrayList;
        this.viewAllData = viewAllData;
        this.activity = activity;


        nativeAds = new ArrayList<>();
        realm = Realm.getDefaultInstance();
        buyPresenter = new SingleMovieBuyPresImpl(this);
        // The user is read once here; poster taps and buy confirmations both use its type and
        // token.
        user = RealmRead.findUser(realm);
        channelBanners = realm.where(ChannelBanners.class).findFirst();

        // Requests up to five ads for the placement id, with results arriving through onAdsLoaded
        // or onAdError on this adapter.
        adsManager = new NativeAdsManager(activity, LinkConfig.FACEBOOK_NATIVE_ADS_ANDROID, 5);
        adsManager.loadAds();
        AdSettings.setMultiprocessSupportMode(AdSettings.MultiprocessSupportMode.MULTIPROCESS_SUPPORT_MODE_OFF);
        adsManager.setListener(this);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Ad rows use the ad layout and AdsViewHolder; every other view type gets the movie row
        // holder.
        if (viewType == AD_TYPE_FULL) {
            View adLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fb_native_movie_viewall_ads, parent, false);
            return new AdsViewHolder(adLayout);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_all_single_movie, parent, false);

            return new ViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Until an ad is stored, every row is a movie row, and position 0 is a movie row in every
        // case.
        if (nativeAds.size() == 0) {
            return CONTENT_TYPE;
        } else {
            if (position == 0) {
                return CONTENT_TYPE;
            } else if (position % AD_DISPLAY_FREQUENCY == 0) {
                return AD_TYPE_FULL;
            } else {
                return CONTENT_TYPE;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {


        if (holder.getItemViewType() == AD_TYPE_FULL) {
            showFacebookAds(holder, nativeAds, position);
        } else {
            int newPosition;
            // Map the adapter position to the movie index, skipping ad slots
            if (position == 0 || nativeAds.size() == 0) {
                newPosition = position;
            } else {
                // Subtracts the ad rows before this position: row 4 gives movie 4, row 6 gives 6 -
                // 1 = movie 5, and row 11 gives 11 - 2 = movie 9.
                newPosition = position - (position / AD_DISPLAY_FREQUENCY);
            }
            setTheViewForALL((ViewHolder) holder, newPosition);
        }
    }

    /**
     * Binds the movie at a movies index, not an adapter position. The click listeners capture the
     * same index, so the player and detail screens receive a movies index as "currentmoviepos".
     */
    private void setTheViewForALL(final ViewHolder holder, final int position) {
        Timber.d("moviewViewAllDdata" + movies.get(position).getMovieName());
        holder.title.setText("" + movies.get(position).getMovieName());
        if (movies.get(position).getMoviePicture()!=null && !movies.get(position).getMoviePicture().equalsIgnoreCase("")) {
            Picasso.get().load(movies.get(position).getMoviePicture())
                    .placeholder(R.drawable.placeholder_movies).into(holder.posterImage);
        } else {
            Picasso.get().load("djjsjsjsjsjskl")
                    .placeholder(R.drawable.placeholder_movies).into(holder.posterImage);
        }
        holder.releaseYear.setText("Release Year :" + movies.get(position).getReleasedDate());
        holder.director.setText("Director: " + movies.get(position).getDirector());
        holder.cast.setText("" + movies.get(position).getCasts());
        holder.duration.setText("" + movies.get(position).getDuration());
        holder.ratingBar.setRating(movies.get(position).getMovieRating());
        // A movie counts as locked when its expiry flag is set or its purchase type is "buy".
        // Locked posters lead to purchase, and unlocked ones lead straight to playback.
        if (movies.get(position).getExpiryFlag() || movies.get(position).getPurchaseType().equalsIgnoreCase("buy")) {
            // Regular movies are sold through packages, so no per-movie price is shown for them;
            // other types show their own price.
            if (movies.get(position).getType().equalsIgnoreCase("regular")) {
                holder.price.setVisibility(View.GONE);
            } else {
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText("NRs. " + movies.get(position).getMoviePrice());
            }
            holder.frameHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the dialog opens, because the buy callbacks arrive later and
                    // do not carry the movie.
                    selectedMovie = movies.get(position);
                    if (selectedMovie.getType().equalsIgnoreCase("regular")) {
                        // Users of the LOGIN_NCELL type get a message instead of the package or
                        // buy screen, for both regular and single-price movies.
                        if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NCELL)) {
                            Snackbar.make(activity.findViewById(android.R.id.content), "There are no movie packages available.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent(activity, MoviesPackageActivity.class);
                            activity.startActivity(intent);
                        }
                    } else {
                        if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NCELL)) {
                            Snackbar.make(activity.findViewById(android.R.id.content), "There are no movie packages available.", Snackbar.LENGTH_LONG).show();
                        } else {
                            BuyDialog dialog = new BuyDialog();
                            // The dialog reports confirmation back to onSingleMovieBuyConform on
                            // this adapter.
                            dialog.setOnSingleMovieBuyConformListner(MovieViewAllRecylcerAdapter.this);
                            dialog.showSingleMovieBuyDialog(activity, movies.get(position));
                        }
                    }
                }
            });
        } else {
            holder.price.setVisibility(View.GONE);
            holder.frameHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // YouTube movies get only the id. Other movies also get the index and the full
                    // list for the player.
                    if (movies.get(position).getIsYoutube()) {
                        Intent i = new Intent(activity, MoviePlayingYoutubeActivity.class);
                        i.putExtra("movieID", movies.get(position).getMovieId());
                        activity.startActivity(i);
                    } else {
                        Intent intent = new Intent(activity, MoviePlayingActivity.class);
                        intent.putExtra("movieID", movies.get(position).getMovieId());
                        intent.putExtra("currentmoviepos", position);
                        intent.putExtra("from", "viewAll");
                        intent.putParcelableArrayListExtra("moviecategorytablist", (ArrayList<Movie>) movies);
                        activity.startActivity(intent);
                    }
                }
            });
        }

        // The tag reflects purchase state. "default" or empty hides it, an unexpired "bought"
        // shows it on grey, "buy" shows "Package" or the price, and "expired" shows that word. A
        // type matching none of these leaves the tag as the recycled row last set it.
        if (movies.get(position).getPurchaseType().equalsIgnoreCase("default") || movies.get(position).getPurchaseType().equalsIgnoreCase("")) {
            holder.purchaseLabel.setVisibility(View.GONE);
            holder.purchaseFrame.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            holder.purchaseLabel.setText("free");

        } else if (movies.get(position).getPurchaseType().equalsIgnoreCase("bought") && !movies.get(position).getExpiryFlag()) {
            holder.purchaseLabel.setVisibility(View.VISIBLE);
            holder.purchaseFrame.setBackgroundColor(activity.getResources().getColor(R.color.grey_tag));
            holder.purchaseLabel.setText(movies.get(position).getPurchaseType());
        } else if (movies.get(position).getPurchaseType().equalsIgnoreCase("buy")) {
            if (movies.get(position).getType().equalsIgnoreCase("regular")) {
                holder.purchaseLabel.setVisibility(View.VISIBLE);
                holder.purchaseFrame.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                holder.purchaseLabel.setText("Package");
            } else {
                holder.purchaseLabel.setVisibility(View.VISIBLE);
                holder.purchaseFrame.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                holder.purchaseLabel.setText("NRs " + movies.get(position).getMoviePrice());
            }

        } else if (movies.get(position).getPurchaseType().equalsIgnoreCase("expired")) {
            holder.purchaseLabel.setVisibility(View.VISIBLE);
            holder.purchaseFrame.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            holder.purchaseLabel.setText(movies.get(position).getPurchaseType());
        }

        // Tapping the rest of the row opens details whatever the lock state, passing the same list
        // as both the related list and the category list.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MovieDetailActivity.class);
                Timber.d("index posision" + position);
                intent.putExtra("currentmoviepos", position);
                intent.putParcelableArrayListExtra("peoplealsoliked", (ArrayList<Movie>) movies);
                intent.putParcelableArrayListExtra("moviecategorytablist", (ArrayList<Movie>) movies);
                activity.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        if (nativeAds.size() == 0) {
            return movies.size();
        } else {
            // Example: 12 movies give 14 rows, with ad rows at positions 5 and 10.
            return movies.size() + Math.max(0, movies.size() - 2) / (AD_DISPLAY_FREQUENCY - 1);
        }
    }

    @Override
    public void onAdsLoaded() {
        // Stores one ad and rebinds all rows, which switches the list to the interleaved layout
        // and adds the ad rows to the count.
        currentAd = adsManager.nextNativeAd();
        nativeAds.add(currentAd);
        notifyDataSetChanged();
    }

    @Override
    public void onAdError(AdError adError) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, price, releaseYear, director, cast, duration, purchaseLabel;
        ImageView posterImage;
        RatingBar ratingBar;
        FrameLayout frameHome, purchaseFrame;
        LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.movieTitle);
            price = itemView.findViewById(R.id.movie_price);
            releaseYear = itemView.findViewById(R.id.release_year);
            duration = itemView.findViewById(R.id.duration);
            director = itemView.findViewById(R.id.movie_director);
            cast = itemView.findViewById(R.id.movie_cast);
            frameHome = itemView.findViewById(R.id.frame_home_movie);
            posterImage = itemView.findViewById(R.id.home_movie);
            ratingBar = itemView.findViewById(R.id.movie_rating_bar);
            container = itemView.findViewById(R.id.linear_movie);
            purchaseLabel = itemView.findViewById(R.id.purchase);
            purchaseFrame = itemView.findViewById(R.id.purchaseFrame);
        }
    }

    /**
     * Binds the ad for the row at this position; row 5 reads index 1 of nativeAds and row 10 reads
     * index 2. If that index is not stored yet, the manager's next ad is appended and used, so an
     * ad row keeps the same ad on later rebinds.
     */
    private void showFacebookAds(final RecyclerView.ViewHolder holder, List<NativeAd> nativeAds, int position) {
        if (nativeAds.size() != 0) {
            if (nativeAds.size() > (position / AD_DISPLAY_FREQUENCY)) {
                currentAd = nativeAds.get((position / AD_DISPLAY_FREQUENCY));
            } else {
                currentAd = adsManager.nextNativeAd();
                nativeAds.add(currentAd);
            }
            final AdsViewHolder adsHolder = (AdsViewHolder) holder;
            final LinearLayout mainAdsLayout = adsHolder.adsMainLayout;

            if (nativeAds.size() == 0) {
                mainAdsLayout.setVisibility(View.GONE);
            } else {
                mainAdsLayout.setVisibility(View.VISIBLE);

                final AdIconView adIconView = adsHolder.adIconView;
                final TextView adTitleView = adsHolder.adTitleView;
                final TextView adBodyView = adsHolder.adBodyView;
                final LinearLayout adChoicesView = adsHolder.adChoicesView;
                final MediaView adMediaView = adsHolder.adMediaView;
                final TextView adSocialContextView = adsHolder.adSocialContextView;
                final TextView adSponsoredView = adsHolder.adSponsoredView;
                final Button adCallToAction = adsHolder.adCallToAction;

                adTitleView.setText(currentAd.getAdvertiserName());
                adBodyView.setText(currentAd.getAdBodyText());
                adSocialContextView.setText(currentAd.getAdSocialContext());
                adSponsoredView.setText(currentAd.getSponsoredTranslation());
                adCallToAction.setText(currentAd.getAdCallToAction());
                // Clearing the container first stops a recycled ad row from stacking AdChoices
                // views from earlier ads.
                adChoicesView.removeAllViews();
                AdChoicesView choicesView = new AdChoicesView(activity, currentAd, true);
                adChoicesView.addView(choicesView);
                // Only the call-to-action button and the media view are made clickable, while the
                // whole row container is registered with the ad.
                List<View> adsClickableViews = new ArrayList<>();
                adsClickableViews.add(adCallToAction);
                adsClickableViews.add(adMediaView);
                currentAd.registerViewForInteraction(adsHolder.container, adMediaView, adIconView, adsClickableViews);
            }

        }
    }

    @Override
    public void onSingleMovieBuyConform(String npn) {
        // This uses selectedMovie from the last locked-poster tap.
        buyToken = "Bearer " + user.getToken();
        buyPresenter.getBuyData(buyToken, selectedMovie.getMovieId(), npn);
    }

    @Override
    public void onFinishedGettingBuyData(SingleMovieBuyData data, String npn) {
        // Posts the raw response first. It then posts a sticky MovieEventBus with the success data
        // and selectedMovie's category, so subscribers registered later still receive it.
        EventBus.getDefault().post(data);
        MovieEventBus movieEventBus = new MovieEventBus();

        movieEventBus.setFrom("");
        movieEventBus.setSingleMovieBuySucessData(data.getSingleMovieBuySucessData());
        movieEventBus.setCategoryId(selectedMovie.getMovieCategoryId());

        EventBus.getDefault().postSticky(movieEventBus);
        int pos = 0;
        boolean isYoutube = false;
        // Updates purchase type, expiry date and expiry flag on every movie whose id matches the
        // bought one, ignoring case. pos and isYoutube come from the last match. With no match,
        // pos stays 0 and isYoutube stays false, so the standard player opens at index 0.
        for (int i = 0; i < movies.size(); i++) {
            if (movies.get(i).getMovieId().equalsIgnoreCase(data.getSingleMovieBuySucessData().getMovieId())) {
                movies.get(i).setPurchaseType(data.getSingleMovieBuySucessData().getPurchaseType());
                movies.get(i).setExpiryDate(data.getSingleMovieBuySucessData().getExpiryDate());
                movies.get(i).setExpiryFlag(data.getSingleMovieBuySucessData().getExpiryFlag());
                isYoutube = movies.get(i).getIsYoutube();
                pos = i;
            }
        }
        if (isYoutube) {
            Intent i = new Intent(activity, MoviePlayingYoutubeActivity.class);
            i.putExtra("movieID", data.getSingleMovieBuySucessData().getMovieId());
            activity.startActivity(i);
        } else {
            // Unlike the tap path, this intent carries the index and the list but no "movieID"
            // extra.
            Intent intent = new Intent(activity, MoviePlayingActivity.class);
            intent.putExtra("currentmoviepos", pos);
            intent.putExtra("from", "viewAll");
            intent.putParcelableArrayListExtra("moviecategorytablist", (ArrayList<Movie>) movies);
            activity.startActivity(intent);
        }

        // Rebinds rows so the bought movie's tag and click handling use its new purchase state.
        notifyDataSetChanged();
    }

    @Override
    public void onFinishedGettingBuyData(SingleMovieBuyFailureData data) {

    }

    @Override
    public void onErrorGettingBuyData(String error) {

    }

    public class AdsViewHolder extends RecyclerView.ViewHolder {

        /**
         * This holder's itemView, which registerViewForInteraction uses as the ad's container.
         */
        private View container = itemView;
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

        public AdsViewHolder(@NonNull View itemView) {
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
            gridNitvNative = itemView.findViewById(R.id.adNitvGridImageViews);
        }
    }

    /**
     * Appends to the end of movies and rebinds. With ads stored, the count and the ad rows are
     * recomputed from the new size.
     */
    public void dataNotifyChange(ArrayList<Movie> arrayList) {
        movies.addAll(arrayList);
        notifyDataSetChanged();
    }
}
