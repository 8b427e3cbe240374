/*
 * A ViewPager adapter that builds one page per Banner in the given MovieBannerData.
 * instantiateItem inflates the page and loads the banner image from cache first, falling back to
 * the network. It shows movie info and a play button for non-ad banners and hides them for ads.
 * The play button opens movie detail with a list of every non-ad banner's movie, while ad banners
 * open AdsWebViewActivity through the image or the play button. Each page view is its own key
 * object, added in instantiateItem and removed in destroyItem.
 */
package com.dratatix.ntv.adapter.movie;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.movies.Banner;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.movies.MovieBannerData;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.dratatix.ntv.utils.AdsWebViewActivity;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollMovieAdapter extends PagerAdapter {


    Activity activity;
    MovieBannerData bannerData;
    List<Movie> movies;
    int selectedIndex;
    CheckNetworkType networkChecker;
    private String from;

    public AutoScrollMovieAdapter(Activity activity, MovieBannerData bannerData,String from) {
        this.activity = activity;
        this.bannerData = bannerData;
        networkChecker = new CheckNetworkType(activity);
        this.from = from;
    }


    @Override
    public int getCount() {
        // Any exception while reading the banners, such as a null banner list, makes the pager
        // report zero pages instead of crashing.
        try {
            return bannerData.getBanners().size();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.auto_scroll_movies_adapter, null);

        final LinearLayout movieInfoLayout = (LinearLayout) page.findViewById(R.id.movie_info);
        final ImageView autoImage = (ImageView) page.findViewById(R.id.autoImage);
        final TextView titleView = (TextView) page.findViewById(R.id.autoTitle);
        final TextView genreView = (TextView) page.findViewById(R.id.autoGenre);
        final ImageView playImage = (ImageView) page.findViewById(R.id.play_image);

        // Captured as a final local so both click listeners act on the banner of this page, not on
        // whatever page is current later.
        final Banner banner = bannerData.getBanners().get(position);
        final Movie movie = bannerData.getBanners().get(position).getMovie();

        try {

            // NetworkPolicy.OFFLINE makes the first attempt use only cached data. onError then
            // repeats the load with the default policy, which can fetch from the network, so
            // cached banners appear without a network round trip.
            Picasso.get().load(bannerData.getBanners().get(position).getBannerImge()).placeholder(R.drawable.placeholder_movies_slider).networkPolicy(NetworkPolicy.OFFLINE).into(autoImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    Picasso.get().load(bannerData.getBanners().get(position).getBannerImge()).placeholder(R.drawable.placeholder_movies_slider).into(autoImage);
                }
            });

        } catch (Exception e) {
            // If building the request throws, the placeholder is set directly so the page never
            // stays blank.
            e.printStackTrace();
            autoImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.placeholder_movies_slider));
        }

        // isAd 0 marks a movie banner, which shows the info block and play button and makes the
        // image non-clickable. Any other value is treated as an ad, with the info block hidden and
        // its texts cleared.
        if (bannerData.getBanners().get(position).getIsAd() == 0) {
            autoImage.setClickable(false);
            movieInfoLayout.setVisibility(View.VISIBLE);
            playImage.setVisibility(View.VISIBLE);
            titleView.setText("" + bannerData.getBanners().get(position).getLabel());
            if (movie != null) {
                genreView.setText("" + movie.getMovieName());
            }
        } else {
            autoImage.setClickable(true);
            movieInfoLayout.setVisibility(View.GONE);
            playImage.setVisibility(View.GONE);
            titleView.setText("");
            genreView.setText("");
        }
        container.setClickable(false);
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (networkChecker.isOnline()) {

                    if (banner.getIsAd() == 0) {
                        // movies and selectedIndex are fields rebuilt on each tap. For example,
                        // banners [movie A, ad, movie B, movie C] with B tapped give movies [A, B,
                        // C] and selectedIndex 1.
                        movies = new ArrayList<>();
                        selectedIndex = 0;
                        for (int i = 0; i < bannerData.getBanners().size(); i++) {
                            if (bannerData.getBanners().get(i).getIsAd() == 0) {
                                Movie movie = bannerData.getBanners().get(i).getMovie();
                                if(movie!=null){
                                    movies.add(movie);
                                }
                            }
                        }
                        for (int i = 0; i < movies.size(); i++) {
                            if(bannerData.getBanners().get(position).getMovie()!=null){
                                // Matches by movie id, ignoring case. If two banners share an id,
                                // the later one's index wins because the loop does not stop.
                                if (movies.get(i).getMovieId().equalsIgnoreCase(bannerData.getBanners().get(position).getMovie().getMovieId())) {
                                    selectedIndex = i;
                                }
                            }
                        }
                      // Nothing opens when the tapped banner has no movie, even though the list
                      // was built.
                      if (bannerData.getBanners().get(position).getMovie()!=null) {
                          Intent intent = new Intent(activity, MovieDetailActivity.class);
                          intent.putExtra("currentmoviepos", selectedIndex);
                          // The cast holds because movies is always created as an ArrayList. The
                          // same list is sent under both keys.
                          intent.putParcelableArrayListExtra("peoplealsoliked", (ArrayList<? extends Parcelable>) movies);
                          intent.putParcelableArrayListExtra("moviecategorytablist", (ArrayList<? extends Parcelable>) movies);
                          activity.startActivity(intent);
                          activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                      }
                    } else {
                        // An ad banner with an empty URL ignores the tap.
                        if (!banner.getAdUrl().equalsIgnoreCase("")) {
                            Intent intent = new Intent(activity, AdsWebViewActivity.class);
                            intent.putExtra("url", banner.getAdUrl());
                            activity.startActivity(intent);
                        }
                    }
                } else {
                    Snackbar.make(activity.findViewById(android.R.id.content), activity.getResources().getString(R.string.no_internet_message), Snackbar.LENGTH_LONG).show();

                }
            }
        });
        autoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkChecker.isOnline()) {
                    // This listener acts only for ad banners (isAd 1). A movie banner's image tap
                    // does nothing apart from the offline snackbar.
                    if (banner.getIsAd() == 1) {
                        if (!banner.getAdUrl().equalsIgnoreCase("")) {
                            Intent intent = new Intent(activity, AdsWebViewActivity.class);
                            intent.putExtra("url", banner.getAdUrl());
                            activity.startActivity(intent);
                        }
                    }
                } else {
                    Snackbar.make(activity.findViewById(android.R.id.content), activity.getResources().getString(R.string.no_internet_message), Snackbar.LENGTH_LONG).show();

                }
            }
        });

        // Adds the page at index 0 and returns the same view, which is the object isViewFromObject
        // and destroyItem later receive.
        container.addView(page, 0);
        return page;
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

}
