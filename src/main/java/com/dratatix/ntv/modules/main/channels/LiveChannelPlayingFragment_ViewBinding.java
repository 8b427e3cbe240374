/*
 * Connects fields of LiveChannelPlayingFragment to the views of its inflated layout and later
 * clears them. The constructor looks up each view by id under source and assigns it directly to
 * the target's field, so those fields must be accessible from this package. unbind sets the same
 * fields to null and can succeed only once per binding.
 */
package com.dratatix.ntv.modules.main.channels;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.dratatix.ntv.R;
import com.dratatix.ntv.utils.CustomViewPager;

public class LiveChannelPlayingFragment_ViewBinding implements Unbinder {
    private LiveChannelPlayingFragment target;

    /**
     * source is the root of the inflated layout. Each lookup throws an IllegalStateException
     * naming the field if its id is missing or its view has the wrong type, so the layout must
     * contain every id below.
     */
    public LiveChannelPlayingFragment_ViewBinding(LiveChannelPlayingFragment target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        // Field names and ids differ in several places (viewPager uses relatedContentPager,
        // playerView uses videoView1, mVideoViewRelativeLayout uses rl), so match on the id when
        // editing the layout.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.relatedContentPager, "field 'viewPager'", CustomViewPager.class);
        target.playerView = Utils.findRequiredViewAsType(source, R.id.videoView1, "field 'playerView'", PlayerView.class);
        target.toolbarLive = Utils.findRequiredViewAsType(source, R.id.toolbar_common, "field 'toolbarLive'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
        target.mVideoViewRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mVideoViewRelativeLayout'", RelativeLayout.class);
        target.recyclerViewDays = Utils.findRequiredViewAsType(source, R.id.recyclerViewDays, "field 'recyclerViewDays'", RecyclerView.class);
        target.recyclerViewEpg = Utils.findRequiredViewAsType(source, R.id.recyclerViewEpg, "field 'recyclerViewEpg'", RecyclerView.class);
        target.lvDays = Utils.findRequiredViewAsType(source, R.id.lvDays, "field 'lvDays'", ListView.class);
        target.rvEpgGuide = Utils.findRequiredViewAsType(source,  R.id.rvEpgGuide, "field 'rvEpgGuide'", RecyclerView.class);
        target.bListEpgDaysSelector = Utils.findRequiredViewAsType(source, R.id.bEpgDaysListSelector, "field 'bListEpgDaysSelector'", TextView.class);
        target.llEpgSelector = Utils.findRequiredViewAsType(source, R.id.llEpgSelector, "field 'llEpgSelector'", LinearLayout.class);
        target.epgUpDownArrow = Utils.findRequiredViewAsType(source,  R.id.epgUpDownArrow, "field 'epgUpDownArrow'", ImageView.class);
        target.tvOnAirTime = Utils.findRequiredViewAsType(source, R.id.onair_txt_time, "field 'tvOnAirTime'", TextView.class);
        target.tvOnAirName = Utils.findRequiredViewAsType(source,  R.id.on_air_txt_name, "field 'tvOnAirName'", TextView.class);
        target.tvUpNextTime = Utils.findRequiredViewAsType(source,  R.id.timetxtUpNext, "field 'tvUpNextTime'", TextView.class);
        target.tvUpNextName = Utils.findRequiredViewAsType(source,  R.id.nametxtUpNext, "field 'tvUpNextName'", TextView.class);
        // These three use findRequiredView, which checks only that the view exists and binds a
        // plain View, so a view of any type may sit at these ids.
        target.slideView = Utils.findRequiredView(source,  R.id.slideView, "field 'slideView'");
        target.dim = Utils.findRequiredView(source,  R.id.dim, "field 'dim'");
        target.epgInLandscapeView = Utils.findRequiredView(source,  R.id.epgInLandscape, "field 'epgInLandscapeView'");
        target.epgCloseImageView = Utils.findRequiredViewAsType(source,  R.id.epg_close, "field 'epgCloseImageView'", ImageView.class);
        target.landEPGCloseImageView = Utils.findRequiredViewAsType(source,  R.id.land_epg_close, "field 'landEPGCloseImageView'", ImageView.class);
        target.prorgressExoplayer = Utils.findRequiredViewAsType(source,  R.id.progressExoplayer, "field 'prorgressExoplayer'", ProgressBar.class);

        // The nitvAd bindings follow the same pattern. unbind clears them too, so any field added
        // here needs a matching null assignment there.
        target.nitvAdVideoViewRL = Utils.findRequiredViewAsType(source,  R.id.nitvad_videoview_rl, "field 'nitvAdVideoViewRL'", RelativeLayout.class);
        target.nitvAdCloseTv = Utils.findRequiredViewAsType(source,  R.id.nitvad_close_videoview_tv, "field 'nitvAdCloseTv'", TextView.class);
        target.nitvAdVideoViewImgView= Utils.findRequiredViewAsType(source,  R.id.nitvad_videoview_imgview, "field 'nitvAdVideoViewImgView'", ImageView.class);

    }

    /**
     * Drops every view reference, so the fragment no longer holds its old views after this call
     * and they can be garbage-collected.
     */
    @Override
    public void unbind() {
        LiveChannelPlayingFragment target = this.target;
        // A second call fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The local copy lets the fields below still be cleared after the binding has forgotten
        // its target.
        this.target = null;

      target.tabLayout = null;
      target.viewPager = null;
      target.playerView = null;
      target.toolbarLive= null;
      target.toolbarTitle = null;
      target.mVideoViewRelativeLayout = null;
      target.recyclerViewDays = null;
      target.recyclerViewEpg = null;
      target.lvDays = null;
        target.rvEpgGuide = null;
      target.bListEpgDaysSelector = null;
      target.llEpgSelector = null;
      target.epgUpDownArrow = null;
      target.tvOnAirTime = null;
      target.tvOnAirName = null;
      target.tvUpNextTime = null;
       target.tvUpNextName = null;
       target.slideView = null;
       target.dim = null;
       target.epgInLandscapeView = null;
       target.epgCloseImageView = null;
      target.landEPGCloseImageView = null;
      target.prorgressExoplayer = null;

      target.nitvAdVideoViewRL = null;
      target.nitvAdCloseTv = null ;
      target.nitvAdVideoViewImgView = null;
    }
}
