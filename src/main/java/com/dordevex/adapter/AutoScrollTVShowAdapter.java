/*
 * Shows a paging banner carousel. Each page is inflated from a layout and shows one banner entry's
 * logo through Picasso; entries that are not ads also show the show name and a play icon. Tapping
 * a page first checks connectivity. Online, an ad opens a web view with its ad URL, and a show
 * opens the TV show player with the show, its name, the page index and a type taken from its
 * playlist and season flags. Offline, a Snackbar appears instead. The page count and every lookup
 * read bannerData.getData() by position, so that list must stay in step with the pager.
 */
package com.dordevex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.dordevex.R;
import com.dordevex.TvShowPlayingActivity;
import com.dordevex.WebViewAcitivity;
import com.dordevex.entity.BannerData;
import com.dordevex.entity.BannerDataList;
import com.dordevex.utils.NetworkUtil;

public class AutoScrollTVShowAdapter extends PagerAdapter {

    /**
     * Used to inflate pages and start activities, and its content view anchors the offline
     * Snackbar.
     */
    private Activity context;

    private BannerData bannerData;

    public AutoScrollTVShowAdapter(Activity context, BannerData bannerData) {
        this.context = context;
        this.bannerData = bannerData;
    }

    @Override
    public int getCount() {
        // One page per banner entry; an empty list gives a carousel with no pages.
        return bannerData.getData().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so a page matches only its own
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.tvshow_auto_scroll_tv_adapter, container, false);

        final LinearLayout movieInfoLayout = view.findViewById(R.id.movie_info);

        final RelativeLayout relativeLayout = view.findViewById(R.id.relative);

        final ImageView autoImage = view.findViewById(R.id.autoImage);

        TextView autoTitle = (TextView) view.findViewById(R.id.autoTitle);
        TextView genreText = (TextView) view.findViewById(R.id.txt_genre);
        final ImageView playImageView = view.findViewById(R.id.play_image);

        // Ad entries hide both the play icon and the info block. The title is set only for non-ad
        // entries, so an ad page never calls getTvshows().
        if (bannerData.getData().get(position).getIsAd()) {
            playImageView.setVisibility(View.GONE);
            movieInfoLayout.setVisibility(View.GONE);
        } else {
            movieInfoLayout.setVisibility(View.VISIBLE);
            playImageView.setVisibility(View.VISIBLE);
            autoTitle.setText(bannerData.getData().get(position).getTvshows().getName());

        }

        // Both ads and shows load their logo; the placeholder shows until the image arrives.
        Picasso.get()
                .load(bannerData.getData().get(position).getLogo())
                .placeholder(R.drawable.placeholder)
                .into(autoImage);

        // PagerAdapter expects the adapter itself to add the page view to the container before
        // returning it.
        container.addView(view, 0);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is fetched again at tap time through the captured position, so the tap
                // reflects whatever is at that index now.
                BannerDataList item = bannerData.getData().get(position);
                if (NetworkUtil.isConnected(context)) {
                    if (item.getIsAd()) {
                        Intent intent = new Intent(context, WebViewAcitivity.class);
                        intent.putExtra("url", item.getAdUrl());
                        context.startActivity(intent);
                    } else {


                        Intent intent = new Intent(context, TvShowPlayingActivity.class);
                        intent.putExtra("tvshow", item.getTvshows());
                        intent.putExtra("cate", item.getTvshows().getName());
                        intent.putExtra("position", position);
                        // Playlist takes priority over season. A show with both flags true is sent
                        // as "playlist"; one with neither flag is sent as "single".
                        if (item.getTvshows().getPlaylist()) {
                            intent.putExtra("type", "playlist");
                        } else if (item.getTvshows().getSeason()) {
                            intent.putExtra("type", "season");
                        } else {
                            intent.putExtra("type", "single");
                        }
                        context.startActivity(intent);
                    }

                } else {
                    // Offline taps launch nothing and only show a short message on the activity's
                    // content view.
                    Snackbar.make(context.findViewById(android.R.id.content),
                            "Device is currently Offline. Please enable your internet connection", Snackbar.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added for this page.
        container.removeView((View) object);
    }

}
