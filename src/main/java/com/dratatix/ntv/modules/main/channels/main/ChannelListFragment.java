/*
 * Shows a channel strip and, for the channel picked by slug, a horizontal programme guide scrolled
 * to the programme on air now. onCreateView reads the tabPos, slug and positionLive arguments,
 * opens Realm and looks for a stored home section whose slug is "channel". When it exists on tab
 * 0, channels are listed from it and the guide comes from the first stored OneDayEPGList, or
 * ChannelPlayingPresImpl fetches it and answers through setOneDayEpg or onEpgError. Otherwise
 * ChannelPresImpl is asked for channels and answers through setChannels or onError. Tapping a
 * channel refreshes the guide and title and tells the LiveChannelPlayingFragment to switch.
 */
package com.dratatix.ntv.modules.main.channels.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.channel.ChannelEpgListRecyclerViewAdapter;
import com.dratatix.ntv.adapter.channel.ChannelListRecyclerViewAdapter;
import com.dratatix.ntv.entity.channels.ChannelFeatured;
import com.dratatix.ntv.entity.channels.ChannelsData;
import com.dratatix.ntv.entity.channels.Epg;
import com.dratatix.ntv.entity.channels.EpgTokenList;
import com.dratatix.ntv.entity.channels.OneDayEPGList;
import com.dratatix.ntv.entity.channels.Streaming;
import com.dratatix.ntv.entity.homedata.DatumHome;
import com.dratatix.ntv.entity.homedata.HomeData;
import com.dratatix.ntv.modules.main.channels.ChannelApiInterface;
import com.dratatix.ntv.modules.main.channels.LiveChannelPlayingFragment;
import com.dratatix.ntv.modules.main.channels.playing.ChannelPlayingPresImpl;
import com.dordevex.utils.RecyclerItemClickListener;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Both presenter callbacks point here, so ChannelPresImpl and ChannelPlayingPresImpl deliver
 * results straight to this fragment.
 */
public class ChannelListFragment extends Fragment implements ChannelApiInterface.ChannelPlayingView, ChannelApiInterface.ChannelView {

    /**
     * These views are assigned by ButterKnife.bind in onCreateView, so they are null before that
     * call.
     */
    @BindView(R.id.channel_list_recycler)
    RecyclerView recyclerViewChannelList;
    @BindView(R.id.recylcer_live_epg)
    RecyclerView recyclerViewLiveEpg;
    @BindView(R.id.channel_list_progress)
    ProgressBar channel_list_progress;
    @BindView(R.id.txt_noData)
    TextView textNoData;
    @BindView(R.id.text_no_epg)
    TextView textNoEPG;
    @BindView(R.id.chanel_epg_linear)
    LinearLayout linearChannelEpg;
    @BindView(R.id.live_title)
    TextView liveTitle;
    @BindView(R.id.img_logo)
    ImageView imageLogo;
    @BindView(R.id.img_forward_icon)
    ImageView imageForwardIcon;
    @BindView(R.id.img_back_icon)
    ImageView imageBackIcon;
    @BindView(R.id.more_button)
    Button moreBtn;

    ChannelEpgListRecyclerViewAdapter epgListAdapter;
    ChannelListRecyclerViewAdapter channelListAdapter;
    /**
     * Comes from the Realm lookup in onCreateView or, if none was found, from setChannels.
     */
    DatumHome datumHome;
    /**
     * Opened in onCreateView and closed in onDestroyView; objects read from it must not be used
     * after the close.
     */
    Realm realm;
    ChannelPresImpl channelPresenter;
    ChannelPlayingPresImpl playingPresenter;
    /**
     * tabPos 0 is the only tab that lists channels with a guide; onAirPosition is read by the
     * delayed scroll in showEpgList; livePosition is the channel index to preselect.
     */
    int tabPos, onAirPosition, livePosition;
    /**
     * Must be set through setOnEpgSelectorListener before the More button is tapped, since the
     * click calls it without a null check.
     */
    OnEpgSelectorListener epgSelectorListener;
    /**
     * Decides which channel's guide showEpgList picks and is replaced on each channel tap.
     */
    String slug;
    public List<String> epgKey;

    private int selectedPosition = 0;

    /**
     * Every key maps to the same whole epgTokens list, not only the tokens of that day.
     */
    public HashMap<String, List<EpgTokenList>> epgHash;
    List<EpgTokenList> epgTokens;

    public ChannelListFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_channel_list, container, false);
        ButterKnife.bind(this, view);
        // The fragment must be created with an arguments bundle, since getArguments is used
        // without a null check.
        tabPos = getArguments().getInt("tabPos", 0);
        slug = getArguments().getString("slug");
        livePosition = getArguments().getInt("positionLive", 0);
        realm = Realm.getDefaultInstance();

        // The first section whose slug matches "channel" in any case wins; each slug must be
        // non-null for the comparison.
        List<DatumHome> homeData = realm.where(com.dratatix.ntv.entity.homedata.DatumHome.class).findAll();
        if (homeData != null) {
            for (int i = 0; i < homeData.size(); i++) {
                if (homeData.get(i).getSlug().toLowerCase().equalsIgnoreCase("channel")) {
                    datumHome = homeData.get(i);
                    break;
                }
            }
        }

        playingPresenter = new ChannelPlayingPresImpl(this);


        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                epgSelectorListener.epgSelected();
            }
        });
        epgTokens = new ArrayList<>();
        // Arrows show which way the guide can still scroll: only back at the right end, only
        // forward at the left end, both in between, and none while dragging.
        recyclerViewLiveEpg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (!recyclerView.canScrollHorizontally(1)) {
                            //means last item
                            imageForwardIcon.setVisibility(View.GONE);
                            imageBackIcon.setVisibility(View.VISIBLE);
                        } else if (!recyclerView.canScrollHorizontally(-1)) {
                            //means first position
                            imageBackIcon.setVisibility(View.GONE);
                            imageForwardIcon.setVisibility(View.VISIBLE);
                        } else {
                            imageForwardIcon.setVisibility(View.VISIBLE);
                            imageBackIcon.setVisibility(View.VISIBLE);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        imageForwardIcon.setVisibility(View.GONE);
                        imageBackIcon.setVisibility(View.GONE);
                        break;
                }
            }

        });


        // Stored data on tab 0 takes this path and returns early, so ChannelPresImpl is never
        // created.
        if (datumHome != null && tabPos == 0) {
            textNoData.setVisibility(View.GONE);
            recyclerViewChannelList.setHasFixedSize(true);
            recyclerViewChannelList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            channelListAdapter = new ChannelListRecyclerViewAdapter(getActivity(), datumHome, livePosition);
            recyclerViewChannelList.setAdapter(channelListAdapter);
            recyclerViewChannelList.smoothScrollToPosition(livePosition);

            // Every item is checked, so if several match the slug the last title wins; no match
            // leaves the title unchanged.
            for (int i = 0; i < datumHome.getItems().size(); i++) {
                if (datumHome.getItems().get(i).getSlug().equalsIgnoreCase(slug)) {
                    liveTitle.setText(datumHome.getItems().get(i).getTitle());
                }
            }
            final DatumHome finalDatumHome = datumHome;
            // The stored guide is used only when its ntv list has entries; otherwise a fetch is
            // started and its result arrives through setOneDayEpg or onEpgError.
            OneDayEPGList oneDayEPG = realm.where(OneDayEPGList.class).findFirst();
            if (oneDayEPG != null && oneDayEPG.getNtv().size() > 0) {
                showEpgList(oneDayEPG);
            } else {
                playingPresenter.getOneDayChannelEpg("http://epgmaster.com/api/channels/epgs?token=YOUR_EPG_TOKEN");
            }

            recyclerViewChannelList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerViewChannelList, new RecyclerItemClickListener.ClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Tapping the channel that is already selected does nothing.
                    if (channelListAdapter.selectedPos != position) {
                        channelListAdapter.selectedPos = position;
                        channelListAdapter.notifyDataSetChanged();
                        slug = finalDatumHome.getItems().get(position).getSlug();
                        // Realm is queried again on each tap so a guide stored after the view was
                        // created is used.
                        OneDayEPGList oneDayEPG = realm.where(OneDayEPGList.class).findFirst();
                        if (oneDayEPG != null && oneDayEPG.getNtv().size() > 0) {
                            showEpgList(oneDayEPG);
                        } else {
                            playingPresenter.getOneDayChannelEpg("http://epgmaster.com/api/channels/epgs?token=YOUR_EPG_TOKEN");
                        }
                        // Needs a fragment tagged "LiveChannelPlayingFragment" in the activity's
                        // fragment manager to pass the chosen channel on.
                        LiveChannelPlayingFragment fragment = (LiveChannelPlayingFragment) getActivity().getSupportFragmentManager().findFragmentByTag("LiveChannelPlayingFragment");
                        fragment.channelClick(finalDatumHome.getItems().get(position).getTitle(), finalDatumHome.getItems().get(position).getSlug(), getActivity(), position);
                        liveTitle.setText(finalDatumHome.getItems().get(position).getTitle());

                    }
                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));

            return view;
        }

        // This path runs without a stored channel section or on tabs other than 0.
        if (tabPos != 0) {
            textNoData.setVisibility(View.VISIBLE);
        }
        if (tabPos == 0) {
            textNoData.setText("Fetching  Data");
        } else {
            // Tabs other than 0 never show a guide row.
            linearChannelEpg.setVisibility(View.GONE);
        }
        channelPresenter = new ChannelPresImpl(this);
        // The answer comes back through setChannels or onError.
        channelPresenter.getChannels("");

        return view;
    }

    /**
     * Stores the received section; only tab 0 lists it, here vertically, unlike the horizontal
     * strip of the stored-data path, and with the guide row hidden.
     */
    @Override
    public void setChannels(DatumHome data) {
        datumHome = data;
        if (tabPos == 0) {
            linearChannelEpg.setVisibility(View.GONE);
            textNoData.setVisibility(View.GONE);
            recyclerViewChannelList.setHasFixedSize(true);
            recyclerViewChannelList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            channelListAdapter = new ChannelListRecyclerViewAdapter(getActivity(), data, livePosition);
            recyclerViewChannelList.setAdapter(channelListAdapter);
        }
    }

    @Override
    public void setChannelList(List<ChannelsData> channelsData) {

    }

    @Override
    public void setChannelPlaying(Streaming channelPlayingData) {

    }

    @Override
    public void setChannelFeatured(ChannelFeatured channelFeatured) {

    }

    @Override
    public void setChannelEpg(List<Epg> epg) {

    }

    @Override
    public void setOneDayEpg(OneDayEPGList epg) {
        showEpgList(epg);
    }

    @Override
    public void setBanners(HomeData homeData) {

    }

    /**
     * Only reveals the no-data text; the list keeps whatever it showed before.
     */
    @Override
    public void onError(String message) {
        textNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayError(String message) {

    }

    /**
     * Gives the same hidden strip, hidden arrows and visible no-guide text as an empty guide in
     * showEpgList.
     */
    @Override
    public void onEpgError(String message) {
        recyclerViewLiveEpg.setVisibility(View.INVISIBLE);
        imageForwardIcon.setVisibility(View.GONE);
        imageBackIcon.setVisibility(View.GONE);
        textNoEPG.setVisibility(View.VISIBLE);
    }

    public interface OnEpgSelectorListener {
        void epgSelected();
    }

    public void setOnEpgSelectorListener(OnEpgSelectorListener listener) {

        this.epgSelectorListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView opens a new Realm every time the view is created, so each view lifetime
        // closes its own.
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Picks the list by slug without regard to case, e.g. "NTV-News" gives getNtvNews; a null or
     * empty slug gives the ntv list, and an unknown slug keeps the previous epgTokens, at first
     * the empty list from onCreateView.
     */
    private void showEpgList(OneDayEPGList epg) {
        if (slug != null) {
            if (slug.equalsIgnoreCase("ntv-plus")) {
                epgTokens = epg.getNtv_plus();
            } else if (slug.equalsIgnoreCase("ntv-news")) {
                epgTokens = epg.getNtvNews();
            } else if (slug.equalsIgnoreCase("ntv-kohalpur")) {
                epgTokens = epg.getNtv_kohalpur();
            } else if (slug.equalsIgnoreCase("ntv") || slug.equalsIgnoreCase("")) {
                epgTokens = epg.getNtv();
            } else if (slug.equalsIgnoreCase("ntv-itahari")) {
                epgTokens = epg.getNtv_itahari();
            }
        } else {
            epgTokens = epg.getNtv();
        }

        // Rebuilt on every call, so keys from the previous channel do not carry over.
        epgKey = new ArrayList<>();
        epgHash = new HashMap<>();
        recyclerViewLiveEpg.setVisibility(View.VISIBLE);
        textNoEPG.setVisibility(View.GONE);
        try {
            if (epgTokens != null && epgTokens.size() != 0) {
                for (EpgTokenList epgs : epgTokens) {
                    Date d = null;
                    try {
                        // Turns each start date into a lowercase English weekday, e.g. a date
                        // falling on a Monday becomes "mon".
                        d = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(epgs.getStartDate());
                    } catch (ParseException ex) {
                        // On a parse failure d stays null, the format call below then throws, and
                        // the outer catch ends the method.
                        ex.printStackTrace();
                    }
                    String dayOfTheWeek = new SimpleDateFormat("EE", Locale.ENGLISH).format(d).toLowerCase();

                    epgKey.add(dayOfTheWeek);
                    epgHash.put(dayOfTheWeek, epgTokens);
                }
                Date d1 = Calendar.getInstance().getTime();
                String currentDayOfTheWeek = new SimpleDateFormat("EE", Locale.ENGLISH).format(d1).toLowerCase();

                // Only the weekday is compared, so any token whose start date falls on today's
                // weekday shows the guide; otherwise the no-guide text is shown.
                if (epgKey.contains(currentDayOfTheWeek)) {
                    String key = new SimpleDateFormat("EE", Locale.ENGLISH).format(d1.getTime()).toLowerCase();
                    // The key is the same as currentDayOfTheWeek, so this returns the whole
                    // epgTokens list.
                    List<EpgTokenList> tokenLists = epgHash.get(key);
                    onAirPosition = getpositionofOnAir(tokenLists);

                    recyclerViewLiveEpg.setHasFixedSize(true);
                    recyclerViewLiveEpg.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
                    epgListAdapter = new ChannelEpgListRecyclerViewAdapter(getActivity(), epgTokens, onAirPosition);
                    recyclerViewLiveEpg.setAdapter(epgListAdapter);

                    // Posted 100 ms later so the scroll runs after the new adapter is attached; it
                    // reads the onAirPosition field at run time, so a newer showEpgList call
                    // changes its target.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            recyclerViewLiveEpg.getLayoutManager().smoothScrollToPosition(recyclerViewLiveEpg,
                                    new RecyclerView.State(), onAirPosition + 1);
                            epgListAdapter.notifyDataSetChanged();
                        }
                    }, 100);


                } else {
                    recyclerViewLiveEpg.setVisibility(View.INVISIBLE);
                    imageForwardIcon.setVisibility(View.GONE);
                    imageBackIcon.setVisibility(View.GONE);

                    textNoEPG.setVisibility(View.VISIBLE);
                }
            } else {
                recyclerViewLiveEpg.setVisibility(View.INVISIBLE);
                imageForwardIcon.setVisibility(View.GONE);
                imageBackIcon.setVisibility(View.GONE);

                textNoEPG.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares times as six-digit integers: at 14:30:05 the clock gives 143005, and a token from
     * "14:00:00" to "15:00:00" gives 140000 and 150000, so its index is returned. The first match
     * wins and no match gives 0; times need seconds so both sides have six digits, and a programme
     * whose end is earlier than its start never matches.
     */
    private int getpositionofOnAir(List<EpgTokenList> token) {
        // Uses the device's default time zone for the current time.
        SimpleDateFormat _24HourSDF = new SimpleDateFormat("HHmmss");
        String _24HourTime = _24HourSDF.format(new Date());
        int _24HourTime1 = Integer.parseInt(_24HourTime);
        for (int i = 0; i < token.size(); i++) {
            int j = 0;
            EpgTokenList tokens = token.get(i);
            String time1 = tokens.getStartTime();
            String time2 = tokens.getEndTime();
            j = Integer.parseInt(time1.replace(":", ""));
            int k = Integer.parseInt(time2.replace(":", ""));
            if (j <= _24HourTime1 && _24HourTime1 <= k) {
                Timber.d("epgs" + token.get(i).getProgramName());
                return i;
            }
        }
        return 0;
    }


}
