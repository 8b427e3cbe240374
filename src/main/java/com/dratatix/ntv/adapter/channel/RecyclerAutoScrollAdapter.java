/*
 * Shows a list of home banners and sends each tap to a screen chosen by the banner's type. The
 * constructor reads the current user once from the default Realm instance and builds a network
 * checker. onBindViewHolder sizes each cover from the screen width, then fills the image, title
 * and description. MeroViewHolder.onClick requests a full-screen ad, shows a snackbar when
 * offline, and otherwise routes by the item's type, ad URL and user type. Every position is read
 * from getAdapterPosition when the tap happens and indexes the same channelBannerLists passed to
 * the constructor.
 */
package com.dratatix.ntv.adapter.channel;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.apimanger.ShowAlertDialogForLogin;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.channels.Channel;
import com.dratatix.ntv.entity.channels.ChannelBanners;
import com.dratatix.ntv.entity.homedata.HomeData;
import com.dratatix.ntv.entity.homedata.ItemHome;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.dratatix.ntv.modules.settings.WebViewAcitivity;
import com.dratatix.ntv.modules.voting.VotingDetailActivity;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.squareup.picasso.Picasso;
import com.dordevex.TvShowPlayingActivity;

import io.realm.Realm;

import java.util.List;

public class RecyclerAutoScrollAdapter extends RecyclerView.Adapter<RecyclerAutoScrollAdapter.MeroViewHolder> {

    Activity activity;
    /**
     * The only list that drives item count, binding and click routing, so it must stay
     * index-aligned with what the RecyclerView shows.
     */
    private List<ItemHome> channelBannerLists;
    private List<Channel> channels;
    private List<HomeData> channelsData;
    MainApplication mainApplication;
    Realm realm;
    User user;
    CheckNetworkType networkChecker;


    public RecyclerAutoScrollAdapter(Activity activity, List<ItemHome> channelBannerLists, List<HomeData> channelsData) {
        this.activity = activity;

        this.channelBannerLists = channelBannerLists;

        mainApplication = (MainApplication) activity.getApplicationContext();
        // The Realm instance and the user read through it are kept for the adapter's lifetime.
        // Each later click decides guest versus signed-in from this one snapshot.
        realm = Realm.getDefaultInstance();
        user = RealmRead.findUser(realm);
        this.channelsData = channelsData;
        networkChecker = new CheckNetworkType(activity);
        notifyDataSetChanged();
    }


    @Override
    public MeroViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.audio_autoscroll_item, null);
        return new MeroViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MeroViewHolder holder, int position) {

        ViewGroup.LayoutParams params = holder.coverImage.getLayoutParams();
        // The cover is two thirds of the screen width, and its height is two thirds of that width.
        // For example, a 1080 px wide screen gives 720 px by 480 px.
        params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels/1.5);
        params.height = (int) (holder.coverImage.getLayoutParams().width/1.5);
        // An empty logo skips the Picasso request entirely, so no load is started for that row.
        if(!channelBannerLists.get(position).getLogo().equalsIgnoreCase("")) {
            Picasso.get().load(channelBannerLists.get(position).getLogo()).fit().placeholder(R.drawable.place_holder_auto).into(holder.coverImage);
        }
        // Concatenating with "" turns a null title or description into the text "null" instead of
        // throwing.
        holder.titleText.setText(""+channelBannerLists.get(position).getTitle());
        holder.descriptionText.setText(""+channelBannerLists.get(position).getDescription());

    }

    @Override
    public int getItemCount() {
        return channelBannerLists.size();
    }


    public interface OnBannerClickListener {
        void onBannerClick(ChannelBanners channelBanner, int Position);
    }


    /**
     * The holder registers itself as the click listener for the whole row, so every tap anywhere
     * on the item reaches onClick.
     */
    class MeroViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView coverImage;
        TextView titleText,descriptionText;

        public MeroViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.audio_cover);
            titleText = (TextView) itemView.findViewById(R.id.text_title_banner);
            descriptionText = (TextView) itemView.findViewById(R.id.text_description_banner);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // The ad call comes before the network check, so it runs on every tap, even offline.
            MainActivity.loadFullScreenAd(user, activity, mainApplication);
            // When offline, only the snackbar is shown on the activity's content root and no
            // screen is opened.
            if(!networkChecker. isOnline()){
                Snackbar.make(activity.findViewById(android.R.id.content), activity.getResources().getString(R.string.no_internet_message), Snackbar.LENGTH_LONG).show();

            }else {
                // The order of checks matters. A "nepal-star" item opens voting for everyone.
                // Next, any non-empty ad URL opens the web view for everyone. Only after those two
                // checks are guests stopped and the remaining types routed.
                if (channelBannerLists.get(getAdapterPosition()).getType().equalsIgnoreCase("nepal-star")) {
                    activity.startActivity(new Intent(activity, VotingDetailActivity.class));
                } else if(!channelBannerLists.get(getAdapterPosition()).getAdUrl().equalsIgnoreCase("")){
                    Intent intent = new Intent(activity, WebViewAcitivity.class);
                    intent.putExtra("url", channelBannerLists.get(getAdapterPosition()).getAdUrl());
                    activity.startActivity(intent);
                } else {
                    // Guests get the login dialog, and none of the type routes below run for them.
                    if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)) {
                        ShowAlertDialogForLogin.showAlertDailog(activity);
                    } else {
                        // Channel and news items both open MainActivity with the slug. They differ
                        // only in the "position" extra, 1 for channel and 3 for news, and channel
                        // also passes its title as channelName. A type matching none of these
                        // branches does nothing.
                        if (channelBannerLists.get(getAdapterPosition()).getType().equalsIgnoreCase("channel")) {
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.putExtra("position", 1);
                            intent.putExtra("slug",channelBannerLists.get(getAdapterPosition()).getSlug());
                            intent.putExtra("channelName",channelBannerLists.get(getAdapterPosition()).getTitle());
                            activity.startActivity(intent);
                        } else if (channelBannerLists.get(getAdapterPosition()).getType().equalsIgnoreCase("vod")) {
                            Intent intent = new Intent(activity, MovieDetailActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("home", true);
                            intent.putExtra("slug",channelBannerLists.get(getAdapterPosition()).getSlug());
                            activity.startActivity(intent);
                        }else if (channelBannerLists.get(getAdapterPosition()).getType().equalsIgnoreCase("news")) {
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.putExtra("position", 3);
                            intent.putExtra("slug",channelBannerLists.get(getAdapterPosition()).getSlug());
                            activity.startActivity(intent);
                        }else if (channelBannerLists.get(getAdapterPosition()).getType().equalsIgnoreCase("banner_ad")) {
                            Intent intent = new Intent(activity, WebViewAcitivity.class);
                            intent.putExtra("url", channelBannerLists.get(getAdapterPosition()).getAdUrl());
                            activity.startActivity(intent);
                        }
                        else if (channelBannerLists.get(getAdapterPosition()).getType().equalsIgnoreCase("tvshow")) {
                            // A local alias of the same list. The TV show screen receives id,
                            // playlist flag, title, logo and background, plus a "position" of 2.
                            final List<ItemHome> data = channelBannerLists;
                            final Intent intent = new Intent(activity, TvShowPlayingActivity.class);
                            intent.putExtra("position", 2);
                            intent.putExtra("id", data.get(getAdapterPosition()).getId());
                            intent.putExtra("isPlaylist", data.get(getAdapterPosition()).isPlaylist());
                            intent.putExtra("title", data.get(getAdapterPosition()).getTitle());
                            intent.putExtra("logo", data.get(getAdapterPosition()).getLogo());
                            intent.putExtra("background", data.get(getAdapterPosition()).getBackgroundLogo());
                            activity.startActivity(intent);
                        }

                    }
                }
            }

        }


    }
}
