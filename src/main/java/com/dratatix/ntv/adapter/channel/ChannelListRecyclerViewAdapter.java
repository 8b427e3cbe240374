/*
 * Shows the channels of one home section as a list of cards with a logo, a background image, a
 * title and a highlighted frame for the selected channel. Images are loaded by Picasso from the
 * local cache first, falling back to the network on a miss. Five view types and three holder
 * classes are declared, but getItemViewType returns the content type for every position, so each
 * row is bound as a channel card. callChannelPlayer hands a channel list and position to
 * ChannelPlayingActivity through its static fields, chooses an SD or HD stream from the channel's
 * purchase type, asks that activity for the stream URL and broadcasts the current list and
 * position on EventBus.
 */
package com.dratatix.ntv.adapter.channel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.channels.Channel;
import com.dratatix.ntv.entity.channels.CurrentChannels;
import com.dratatix.ntv.entity.homedata.DatumHome;
import com.dratatix.ntv.entity.homedata.ItemHome;
import com.dratatix.ntv.modules.main.channels.playing.ChannelPlayingActivity;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChannelListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes: onCreateViewHolder maps each to its own layout and holder class.
     */
    private static final int CONTENT_TYPE = 0; // default
    private static final int AD_TYPE_GRID = 1; //fb ads grid
    private static final int AD_TYPE_FULL = 2; // fb ads full
    private static final int AD_TYPE_NITV_GRID = 3;
    private static final int AD_TYPE_NITV_GRID_LARGE = 4;
    User user;
    Realm realm;
    private Activity mContext;
    private DatumHome homedata;
    /**
     * Index of the highlighted channel; it is public so callers can change it and then rebind
     * rows.
     */
    public int selectedPos;
    private ChannelPlayingActivity channelPlayingActivity;
    /**
     * Created empty by the constructor; callChannelPlayer reads it by position and shares it with
     * ChannelPlayingActivity and the EventBus event.
     */
    private List<Channel> channelList;

    public ChannelListRecyclerViewAdapter(Activity mContext, DatumHome homedata, int selectedPos) {
        this.mContext = mContext;
        this.homedata = homedata;
        this.selectedPos = selectedPos;
        channelList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The Realm instance is opened lazily and reopened if closed; the user is re-read each
        // time a holder is created.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        user = RealmRead.findUser(realm);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == CONTENT_TYPE) {
            View itemView = inflater.inflate(R.layout.activity_channel_list_items, parent, false);
            return new ChannelsViewHolder(itemView);
        } else if (viewType == AD_TYPE_GRID) {
            View adView = inflater.inflate(R.layout.activity_fb_native_ads_grid, parent, false);
            return new AdsViewHolder(adView);
        } else if (viewType == AD_TYPE_FULL) {
            View adFullView = inflater.inflate(R.layout.activity_fb_native_ads, parent, false);
            return new AdsViewHolder(adFullView);
        } else if (viewType == AD_TYPE_NITV_GRID) {
            View adView = inflater.inflate(R.layout.activity_nitv_ads_grid, parent, false);
            return new NitvAdsViewHolder(adView);
        } else if (viewType == AD_TYPE_NITV_GRID_LARGE) {
            View adView = inflater.inflate(R.layout.activity_nitv_ads_grid_large, parent, false);
            return new NitvAdsViewHolder(adView);
        }
        // Reached only for a view type not matched above, in which case null is returned.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // For channel
        final int itemType = getItemViewType(position);
        // Only content rows are bound; a holder of any other view type is left as inflated.
        if (itemType == CONTENT_TYPE) {
            ChannelsViewHolder channelHolder = (ChannelsViewHolder) holder;
            final String name = homedata.getItems().get(position).getTitle();

            final ImageView itemImage = channelHolder.itemImage;
            final ImageView background = channelHolder.img_background;
            final TextView itemTitle = channelHolder.itemTitle;

            // getLogo must not be null since equalsIgnoreCase is called on it; an empty logo
            // string skips loading and leaves whatever the view already shows.
            if (!homedata.getItems().get(position).getLogo().equalsIgnoreCase("")) {
                // The OFFLINE policy lets Picasso answer only from its cache; a cache miss reaches
                // onError, which retries the same URL without that restriction.
                Picasso.get()
                        .load(homedata.getItems().get(position).getLogo())
                        .placeholder(R.drawable.placeholder_livetv)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .into(itemImage, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                Picasso.get()
                                        .load(homedata.getItems().get(position).getLogo())
                                        .placeholder(R.drawable.placeholder_livetv)
                                        .into(itemImage);
                            }
                        });
            }
            // Same cache-first, network-fallback sequence as the logo, applied to the background
            // image; an empty string skips loading.
            if (!homedata.getItems().get(position).getBackgroundLogo().equalsIgnoreCase("")) {

                Picasso.get()
                        .load(homedata.getItems().get(position).getBackgroundLogo())
                        .placeholder(R.drawable.placeholder_livetv)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .into(background, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                Picasso.get()
                                        .load(homedata.getItems().get(position).getBackgroundLogo())
                                        .placeholder(R.drawable.placeholder_livetv)
                                        .into(background);
                            }
                        });
            }
            itemTitle.setText(name);
            // Both branches set a background because a recycled holder may still carry the
            // highlight from another position.
            if (selectedPos == position) {
                channelHolder.frame_videoIcon.setBackgroundResource(R.drawable.channel_selected);

            } else {
                channelHolder.frame_videoIcon.setBackgroundResource(R.drawable.channel_un_selected);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Row count is the size of the section's item list, the same list onBindViewHolder
        // indexes.
        return homedata.getItems().size();
    }

    /**
     * Publishes the list and position into ChannelPlayingActivity's static fields before asking
     * the referenced activity for the URL, then posts a CurrentChannels event so any EventBus
     * subscribers learn the new list and position.
     */
    public void callChannelPlayer(int position) {

        ChannelPlayingActivity.channelList = (ArrayList<Channel>) channelList;
        ChannelPlayingActivity.position = position;
        String streamType;
        // A purchase type of "default", in any letter case, selects "sd"; any other value such as
        // "premium" selects "hd". A null purchase type throws here.
        if (channelList.get(position).getPurchaseType().equalsIgnoreCase("default")) {
            streamType = "sd";
        } else {
            streamType = "hd";
        }
        // The chosen stream type is also stored statically on ChannelPlayingActivity, alongside
        // the list and position set above.
        ChannelPlayingActivity.STREAM_TYPE = streamType;
        channelPlayingActivity.getChannelUrl(channelList.get(position), position, streamType);
        CurrentChannels currentChannels = new CurrentChannels();
        currentChannels.setPosition(position);
        currentChannels.setChannelArrayList((ArrayList<Channel>) channelList);
        EventBus.getDefault().post(currentChannels);
    }

    /**
     * Every position reports CONTENT_TYPE, so only ChannelsViewHolder instances are created and
     * bound.
     */
    @Override
    public int getItemViewType(int position) {
        return CONTENT_TYPE;
    }

    /**
     * Caches the card's logo, background, title, selection frame and outer layout views;
     * tvDescrption is declared but not looked up here.
     */
    public class ChannelsViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemImage;
        private ImageView img_background;
        private TextView itemTitle;
        private TextView tvDescrption;
        private FrameLayout frame_videoIcon;
        private LinearLayout linear_view;

        public ChannelsViewHolder(View view) {
            super(view);
            itemView.setClickable(true);
            itemView.setSelected(true);

            itemImage = view.findViewById(R.id.videoIcon);
            img_background = view.findViewById(R.id.img_background);
            itemTitle = view.findViewById(R.id.tvTitle);
            frame_videoIcon = view.findViewById(R.id.frame_videoIcon);
            linear_view = view.findViewById(R.id.linear_view);
        }
    }

    /**
     * These field initializers run after super(itemView) has set itemView, so each lookup searches
     * the inflated ad layout passed in.
     */
    public class AdsViewHolder extends RecyclerView.ViewHolder {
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

        public AdsViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * As in AdsViewHolder, the fields are initialised after the superclass constructor, so
     * itemView is already the inflated layout.
     */
    public class NitvAdsViewHolder extends RecyclerView.ViewHolder {
        private View container = itemView;
        private LinearLayout adsMainLayout = itemView.findViewById(R.id.adsMainLayout);
        private ImageView adNitvGridImageView = itemView.findViewById(R.id.adNitvGridImageView);

        public NitvAdsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
