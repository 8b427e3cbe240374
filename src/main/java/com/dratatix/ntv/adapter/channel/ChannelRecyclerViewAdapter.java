/*
 * Builds the vertical list for a channel home screen: an optional banner row at position 0 drawn
 * from nonSliderList, then one content row per DatumHome, each holding its own horizontal
 * RecyclerView backed by ChannelHorizontalRecyclerViewAdapter. getItemCount, getItemViewType and
 * onBindViewHolder share one position-to-index mapping and must change together. When a row is
 * scrolled to its right end, setContentView asks ViewMoreViewModel for the next page, and
 * observeResponse appends the result to the Realm-managed DatumHome and hands a copy to the row
 * adapter. A single Realm instance opened in the constructor serves the user lookup and every
 * write, and banner taps dispatch to other screens by item type.
 */
package com.dratatix.ntv.adapter.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.apimanger.ShowAlertDialogForLogin;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.channels.Channel;
import com.dratatix.ntv.entity.channels.OneDayEPGList;
import com.dratatix.ntv.entity.homedata.DatumHome;
import com.dratatix.ntv.entity.homedata.ItemHome;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.channels.main.ChannelFragment;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.dratatix.ntv.modules.main.viewmore.ViewMoreViewModel;
import com.dratatix.ntv.modules.settings.WebViewAcitivity;
import com.dratatix.ntv.modules.voting.VotingDetailActivity;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.squareup.picasso.Picasso;
import com.dordevex.TvShowPlayingActivity;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Activity that starts every screen launched from here, supplies the Snackbar root view and
     * backs CheckNetworkType.
     */
    private Activity mContext;
    /**
     * Set on the first end-of-row scroll that finds a next page; observeResponse reads it, so it
     * must be assigned before observeResponse runs.
     */
    ViewMoreViewModel viewMoreViewModel;
    private List<DatumHome> datumHomeList;
    private List<ItemHome> nonSliderList;
    /**
     * Receives the slug of the row whose More button was tapped.
     */
    private MoreCLickListener moreCLickListener;
    private ChannelFragment channelFragment;
    int maxVisibleItems = 3;
    /**
     * Opened once in the constructor; used for the user lookup and for every transaction that
     * changes a DatumHome.
     */
    Realm realm;
    /**
     * Handed unchanged to each row's horizontal adapter.
     */
    OneDayEPGList oneDayEpgList;
    /**
     * Overwritten on every setContentView call, so it always holds the items of the row bound
     * last.
     */
    private RealmList<ItemHome> itemHomeRealmList;

    /**
     * getItemViewType returns only this value or BANNER_TYPE.
     */
    private static final int CONTENT_TYPE = 0;
    private static final int BANNER_TYPE = 1;
    private final User user;
    private final CheckNetworkType checkNetworkType;
    private static final int BANNER_FREQ = 6;


    /**
     * Holds the single image shown in the banner row.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder{
        ImageView voteBanner;
        public BannerViewHolder(View view){
            super(view);

            voteBanner = (ImageView)view.findViewById(R.id.vote_banner);
        }
    }

    /**
     * Holds one content row: header, More button, scroll arrows, paging progress bar and the
     * horizontal list of items.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        protected Button moreButton;
        protected ImageView forwardIcon;
        protected ImageView backwardIcon;
        protected TextView headerText;
        protected ProgressBar progressBar;
        protected RecyclerView horizontalRecyclerView;
        protected LinearLayout titleLayout;
        public ContentViewHolder(View view) {
            super(view);
            moreButton = (Button) view.findViewById(R.id.more_button);
            headerText = (TextView) view.findViewById(R.id.header);
            horizontalRecyclerView = (RecyclerView) view.findViewById(R.id.horizontal_recycler_view);
            progressBar = (ProgressBar)view.findViewById(R.id.progress_horizontal);
            forwardIcon = (ImageView)view.findViewById(R.id.forward_icon);
            backwardIcon = (ImageView)view.findViewById(R.id.backward_icon);
            titleLayout = (LinearLayout)view.findViewById(R.id.linear_title);


        }
    }
    /**
     * The lists are stored as given rather than copied, so later changes to them appear after a
     * notify. The user is looked up in Realm once, here.
     */
    public ChannelRecyclerViewAdapter(Activity context, List<DatumHome> datumHomeList, List<ItemHome> nonSliderList, ChannelFragment channelFragment, OneDayEPGList oneDayEpgList, MoreCLickListener moreCLickListener) {
        this.mContext = context;
        this.datumHomeList = datumHomeList;
        this.nonSliderList = nonSliderList;
        this.moreCLickListener = moreCLickListener;
        this.realm = Realm.getDefaultInstance();
        this.user = RealmRead.findUser(realm);
        this.checkNetworkType = new CheckNetworkType(mContext);
        this.channelFragment = channelFragment;
        this.oneDayEpgList = oneDayEpgList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Both layouts are inflated without a parent view.
        if(viewType == CONTENT_TYPE){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_channel_horizontal_list, null);

            return new ContentViewHolder(view);

        }else if (viewType == BANNER_TYPE){

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_layout, null);

            return new BannerViewHolder(view);
        }
        // Reached only for a view type other than the two constants, which getItemViewType never
        // returns.
        return null;

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == BANNER_TYPE){
            // The banner type is returned only for position 0, so pos is always 0 and the banner
            // shows the first nonSliderList item.
            int pos = position == 0 ? 0 : 1;
            setBannerView((BannerViewHolder) holder, pos);
        }else if(holder.getItemViewType() == CONTENT_TYPE){
            // With a banner the content rows are shifted down by one. Example: nonSliderList has 2
            // items and datumHomeList has 4, so positions 1 to 4 bind datumHomeList indices 0 to
            // 3.
            int pos = nonSliderList.size() > 0 ? position-1 : position;
            setContentView((ContentViewHolder) holder, pos);
        }
    }

    /**
     * Binds datumHomeList row i: header, title visibility, a new horizontal adapter, arrow or More
     * controls, a scroll listener that loads further pages, and the More click. It also resets the
     * row's current page to 1 on every bind.
     */
    private void setContentView(final ContentViewHolder holder, final int i) {
        String headerTextString = datumHomeList.get(i).getName();

        // The title bar is hidden when the row has a null or empty item list.
        if(datumHomeList.get(i).getItems()!=null && datumHomeList.get(i).getItems().size()>0){
            holder.titleLayout.setVisibility(View.VISIBLE);
        }else{
            holder.titleLayout.setVisibility(View.GONE);
        }
        itemHomeRealmList = datumHomeList.get(i).getItems();

        // The row adapter receives a plain ArrayList holding the Realm list's items, not the Realm
        // list itself; a null list gives an empty row.
        ArrayList<ItemHome> items = new ArrayList<>();
        if (itemHomeRealmList != null) items.addAll(itemHomeRealmList);

        final ChannelHorizontalRecyclerViewAdapter channelHorizontalRecyclerViewAdapter;
        // For rows whose slug is "news" the third constructor argument is 5 when i is odd and 0
        // when i is even; every other slug passes 0.
        if(datumHomeList.get(i).getSlug().equalsIgnoreCase("news") ){
            if( i%2 != 0 ){
                channelHorizontalRecyclerViewAdapter = new ChannelHorizontalRecyclerViewAdapter(mContext,items, 5,oneDayEpgList, datumHomeList.get(i));
            }else{
                channelHorizontalRecyclerViewAdapter = new ChannelHorizontalRecyclerViewAdapter(mContext,items, 0,oneDayEpgList, datumHomeList.get(i));
            }
        }else{
            channelHorizontalRecyclerViewAdapter = new ChannelHorizontalRecyclerViewAdapter(mContext,items, 0,oneDayEpgList, datumHomeList.get(i));
        }

        holder.headerText.setText(headerTextString);
        holder.horizontalRecyclerView.setHasFixedSize(true);
        holder.horizontalRecyclerView.setNestedScrollingEnabled(true);
        // Forward jumps to the last item and dims the forward arrow. Back jumps to index 0 and
        // dims the back arrow.
        holder.forwardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.horizontalRecyclerView.scrollToPosition(items.size()-1);
                holder.forwardIcon.setImageResource(R.drawable.arrow_right_dim);
                holder.backwardIcon.setImageResource(R.drawable.arow_left);
            }
        });
        holder.backwardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.horizontalRecyclerView.scrollToPosition(0);
                holder.forwardIcon.setImageResource(R.drawable.arrow_right);
                holder.backwardIcon.setImageResource(R.drawable.arow_left_dim);
            }
        });
        holder.horizontalRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Rows with slug "tvshow" or "vod" show a More button and no arrows; every other slug
        // shows the arrows and hides More.
        if(datumHomeList.get(i).getSlug().equalsIgnoreCase("tvshow") || datumHomeList.get(i).getSlug().equalsIgnoreCase("vod")){
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.forwardIcon.setVisibility(View.GONE);
            holder.backwardIcon.setVisibility(View.GONE);
        }else{
            holder.moreButton.setVisibility(View.GONE);
            holder.forwardIcon.setVisibility(View.VISIBLE);
            holder.backwardIcon.setVisibility(View.VISIBLE);
        }
        holder.horizontalRecyclerView.setAdapter(channelHorizontalRecyclerViewAdapter);
        // This later call wins over the one above, so nested scrolling ends up disabled.
        holder.horizontalRecyclerView.setNestedScrollingEnabled(false);

        // Realm managed objects may only be changed inside a transaction, so the reset of the page
        // counter to 1 runs inside one each time the row is bound.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                datumHomeList.get(i).setCurrentPage(1);
            }
        });


        // Holders are recycled, so listeners added for an earlier row must be removed first;
        // otherwise they would keep firing with that row's index i, holder and adapter.
        holder.horizontalRecyclerView.clearOnScrollListeners();
        holder.horizontalRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static final String TAG = "ChannelRecycler";
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                CheckNetworkType checkNetworkType = new CheckNetworkType(mContext);
                if(checkNetworkType.isOnline()){
                    // canScrollHorizontally(1) is false once the list cannot move further right,
                    // meaning the last item is fully shown.
                    if (!recyclerView.canScrollHorizontally(1)) {
                        // reached the end of the row: load the next page if there is one
                        try{
                            // A page is requested only when the row has more than one page in
                            // total and a non-empty next-page URL. Any exception thrown here is
                            // printed and the scroll goes on.
                            if(datumHomeList.get(i).getTotalPage()>1){
                                // The ViewModel is scoped to channelFragment, so every row gets
                                // the same instance.
                                viewMoreViewModel = ViewModelProviders.of(channelFragment).get(ViewMoreViewModel.class);
                                if(datumHomeList.get(i).getNextPageUrl()!=null&&!datumHomeList.get(i).getNextPageUrl().equalsIgnoreCase("")){
                                    holder.progressBar.setVisibility(View.VISIBLE);
                                    viewMoreViewModel.sendoViewMoreDataHome(datumHomeList.get(i).getNextPageUrl());
                                    // The observer is given this row's index, adapter, progress
                                    // bar and list, so the response is written back to this row.
                                    observeResponse(i, channelHorizontalRecyclerViewAdapter,holder.progressBar, holder.horizontalRecyclerView);
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if(datumHomeList.get(i).getSlug().equalsIgnoreCase("channel")){
                    // Arrow brightness is updated only after scrolling stops, and only for
                    // "channel" rows. At the right end the forward arrow dims; at the left end the
                    // back arrow dims.
                    if(newState==RecyclerView.SCROLL_STATE_IDLE){
                        if (!recyclerView.canScrollHorizontally(1)){
                            holder.forwardIcon.setImageResource(R.drawable.arrow_right_dim);
                            holder.backwardIcon.setImageResource(R.drawable.arow_left);
                        }else if(!recyclerView.canScrollHorizontally(-1)) {
                            holder.forwardIcon.setImageResource(R.drawable.arrow_right);
                            holder.backwardIcon.setImageResource(R.drawable.arow_left_dim);
                        }else{
                            holder.forwardIcon.setImageResource(R.drawable.arrow_right);
                            holder.backwardIcon.setImageResource(R.drawable.arow_left);
                        }
                    }

                }
            }
        });


        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slug tells the listener which category the user wants to see in full.
                moreCLickListener.onMoreClick(datumHomeList.get(i).getSlug());
            }
        });

    }

    /**
     * Loads the banner logo with a placeholder, skipping the load when the logo is null or empty,
     * then installs a click handler. The checks in the handler run in order and the first match
     * wins.
     */
    private void setBannerView(BannerViewHolder holder, final int pos) {

        if (nonSliderList.get(pos).getLogo()!=null && !nonSliderList.get(pos).getLogo().equalsIgnoreCase("")){
            Picasso.get().load(nonSliderList.get(pos).getLogo()).placeholder(R.drawable.place_holder_auto).into(holder.voteBanner);
        }

        holder.voteBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no network only a Snackbar is shown and nothing opens.
                if (!checkNetworkType.isOnline()){
                    Snackbar.make(mContext.findViewById(android.R.id.content),mContext.getResources().getString(R.string.no_internet_message), Snackbar.LENGTH_LONG).show();
                    return;
                }
                if(nonSliderList.get(pos).getType().equalsIgnoreCase("nepal-star")){
                    Intent intent = new Intent(mContext, VotingDetailActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                // A non-empty ad URL opens the web view for any type not caught above, and this
                // runs before the guest check, so guests can open it too.
                if(!nonSliderList.get(pos).getAdUrl().equalsIgnoreCase("")){
                    Intent intent = new Intent(mContext, WebViewAcitivity.class);
                    intent.putExtra("url",nonSliderList.get(pos).getAdUrl());
                    mContext.startActivity(intent);
                    return;
                }
                // Guest users stop here with the login dialog; the type branches below are reached
                // only by other user types.
                if(user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)){
                    ShowAlertDialogForLogin.showAlertDailog(mContext);
                    return;
                }
                if(nonSliderList.get(pos).getType().equalsIgnoreCase("channel")){
                    // Channel banners reopen MainActivity with position 1 and pass the channel
                    // slug and title.
                    Intent i = new Intent(mContext, MainActivity.class);
                    i.putExtra("position",1);
                    i.putExtra("slug", nonSliderList.get(pos).getSlug());
                    i.putExtra("channelName", nonSliderList.get(pos).getTitle());
                    mContext.startActivity(i);
                    return;
                }
                if (nonSliderList.get(pos).getType().equalsIgnoreCase("vod")){

                    Intent intent = new Intent(mContext, MovieDetailActivity.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("home", true);
                    intent.putExtra("slug", nonSliderList.get(pos).getSlug());
                    mContext.startActivity(intent);
                    return;
                }
                if(nonSliderList.get(pos).getType().equalsIgnoreCase("news")){
                    Intent i = new Intent(mContext, MainActivity.class);
                    // News banners reopen MainActivity with position 3 and the slug.
                    i.putExtra("position",3);
                    i.putExtra("slug", nonSliderList.get(pos).getSlug());
                    mContext.startActivity(i);
                    return;
                }
                // A banner_ad item with a non-empty URL is already handled by the ad-URL check
                // above, so this branch only runs when that URL is empty.
                if (nonSliderList.get(pos).getType().equalsIgnoreCase("banner_ad")){
                    Intent intent = new Intent(mContext, WebViewAcitivity.class);
                    intent.putExtra("url", nonSliderList.get(pos).getAdUrl());
                    mContext.startActivity(intent);
                    return;
                }
                // This is the last type checked; a banner of any other type does nothing when
                // tapped.
                if(nonSliderList.get(pos).getType().equalsIgnoreCase("tvshow")){
                    Intent i = new Intent(mContext, TvShowPlayingActivity.class);
                    i.putExtra("position",2);
                    i.putExtra("id",nonSliderList.get(pos).getId());
                    i.putExtra("isPlaylist", nonSliderList.get(pos).isPlaylist());
                    i.putExtra("title",  nonSliderList.get(pos).getTitle());
                    i.putExtra("logo", nonSliderList.get(pos).getLogo());
                    i.putExtra("background", nonSliderList.get(pos).getBackgroundLogo());
                    mContext.startActivity(i);
                }
            }
        });
    }

    /**
     * Observes the fragment-scoped paged result with the fragment as lifecycle owner. On a "200"
     * response with items, it copies the paging fields into datumHomeList[position], appends the
     * new items and pushes a fresh copy to the row adapter; otherwise it shows an error Snackbar.
     */
    private void observeResponse(final int position, final ChannelHorizontalRecyclerViewAdapter channelHorizontalRecyclerViewAdapter, final ProgressBar progressBar, final RecyclerView recyclerView){
        this.viewMoreViewModel.obserPagintedHomeData().observe(channelFragment, new Observer<DatumHome>() {
            @Override
            public void onChanged(final DatumHome home) {
                // The progress bar is hidden one second after any response arrives, whether it
                // succeeded or failed.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 1000);
                if (home.getResponseCode().equalsIgnoreCase("200")) {
                    if(home.getItems()!=null){
                        // The paging fields and the appended items change Realm managed objects,
                        // so they are written inside a transaction. The row adapter then gets a
                        // new ArrayList of all items loaded so far, together with the row index.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                datumHomeList.get(position).setNextPageUrl(home.getNextPageUrl());
                                datumHomeList.get(position).setName(home.getName());
                                datumHomeList.get(position).setTotalItems(home.getTotalItems());
                                datumHomeList.get(position).setTotalPage(home.getTotalPage());
                                datumHomeList.get(position).setPerPageItems(home.getPerPageItems());
                                datumHomeList.get(position).setCurrentPage(home.getCurrentPage());
                                datumHomeList.get(position).getItems().addAll(home.getItems());

                                ArrayList<ItemHome> items = new ArrayList<>();
                                items.addAll(datumHomeList.get(position).getItems());
                                channelHorizontalRecyclerViewAdapter.dataNotifyHomeChanged(items, position);

                            }
                        });

                    }
                } else {
                    // Codes 404 and 500 get fixed messages; any other non-200 code shows the error
                    // text from the response.
                    String error = home.getError();
                    if (home.getResponseCode().equalsIgnoreCase("404")) {
                        error = "Error: Data could not be fetched";
                    }
                    else if(home.getResponseCode().equalsIgnoreCase("500")) {
                        error = "Error: Internal server error";
                    }
                    Snackbar.make(mContext.findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
       // One extra row is counted for the banner when nonSliderList is non-empty. Example: 4
       // DatumHome rows with a banner gives 5, and without a banner gives 4.
       if(nonSliderList.size()!= 0)
       {return datumHomeList.size()+1;}
        return datumHomeList.size();
    }

    @Override
    public int getItemViewType(int position) {


        // Only position 0 can be the banner, and only when nonSliderList has items; every other
        // position is a content row.
        if(nonSliderList.size()>0&&position==0){
            return BANNER_TYPE;
        } else {
            return CONTENT_TYPE;
        }
    }

    /**
     * Redraws every row through notifyDataSetChanged.
     */
    public void dataChanged(HashMap<String, ArrayList<Channel>> channelMap) {
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host to open the full list for a category when its More button is tapped.
     */
    public interface MoreCLickListener{
        void onMoreClick(String slug);

    }
}
