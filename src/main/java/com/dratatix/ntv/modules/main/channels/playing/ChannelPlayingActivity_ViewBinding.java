/*
 * Fills the view fields of ChannelPlayingActivity from its layout and nulls them again on unbind.
 * The constructor looks each id up under the source view and checks it against the field's type.
 * unbind first clears its own target and then every field set here. Adding a field means adding a
 * lookup in the constructor and a matching null in unbind, or the activity keeps that view after
 * unbinding.
 */
package com.dratatix.ntv.modules.main.channels.playing;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.dratatix.ntv.R;

import org.lucasr.twowayview.TwoWayView;

/**
 * Binds the ChannelPlayingActivity views into its fields. unbind clears them so the activity no
 * longer holds view references.
 */
public class ChannelPlayingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private ChannelPlayingActivity target;

  public ChannelPlayingActivity_ViewBinding(ChannelPlayingActivity target) {
    // The decor view is the window's root, so every id from the activity's content layout is found
    // under it; this must run after setContentView or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ChannelPlayingActivity_ViewBinding(ChannelPlayingActivity target, View source) {
    // Stored before the lookups; if any lookup throws, the constructor fails and no Unbinder
    // reaches the caller.
    this.target = target;

    // PlayerView is ExoPlayer's view for showing video; the id videoView1 and the field mVideoView
    // refer to the same view.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView1, "field 'mVideoView'", PlayerView.class);
    target.mCoverArt = Utils.findRequiredViewAsType(source, R.id.coverArtView, "field 'mCoverArt'", ImageView.class);
    target.mPlayCircle = Utils.findRequiredViewAsType(source, R.id.play_circle, "field 'mPlayCircle'", ImageButton.class);
    // Here the ids imageView2 and imageView3 do not match the field names, so finding these views
    // in the layout means searching by id rather than by field name.
    target.mPlayPause = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'mPlayPause'", ImageView.class);
    target.mFullScreen = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'mFullScreen'", ImageView.class);
    target.mControllerBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.controller_background, "field 'mControllerBackgroundImageView'", ImageView.class);
    target.imageViewHq = Utils.findRequiredViewAsType(source, R.id.imageViewHq, "field 'imageViewHq'", ImageView.class);
    // findRequiredView returns a plain View, so mContainer, mControllers and the other untyped
    // lookups below are View fields; it still throws if the id is absent.
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mControllers = Utils.findRequiredView(source, R.id.controllers, "field 'mControllers'");
    target.tvCurrentProgram = Utils.findRequiredViewAsType(source, R.id.tvCurrentProg, "field 'tvCurrentProgram'", TextView.class);
    // adLinlay and adLinlayLandScape take different ids, gad_bottom and gad_bottom_full, and both
    // are required, so both must exist in the same view tree at once.
    target.adLinlay = Utils.findRequiredViewAsType(source, R.id.gad_bottom, "field 'adLinlay'", LinearLayout.class);
    target.adLinlayLandScape = Utils.findRequiredViewAsType(source, R.id.gad_bottom_full, "field 'adLinlayLandScape'", LinearLayout.class);
    // Untyped like mContainer, as are dim and epgInLandscapeView.
    target.slideView = Utils.findRequiredView(source, R.id.slideView, "field 'slideView'");
    target.epgUpDownArrow = Utils.findRequiredViewAsType(source, R.id.epgUpDownArrow, "field 'epgUpDownArrow'", ImageView.class);
    target.ivUpDownArrow = Utils.findRequiredViewAsType(source, R.id.tvUpDownArrow, "field 'ivUpDownArrow'", ImageView.class);
    // Both ListViews are required, so the layout must contain lvCategory and lvDays even when they
    // are hidden.
    target.lvCategory = Utils.findRequiredViewAsType(source, R.id.lvCategory, "field 'lvCategory'", ListView.class);
    target.lvDays = Utils.findRequiredViewAsType(source, R.id.lvDays, "field 'lvDays'", ListView.class);
    // bListEpgDaysSelector is typed TextView, so a Button at that id would still pass, since
    // Button extends TextView.
    target.bListEpgDaysSelector = Utils.findRequiredViewAsType(source, R.id.bEpgDaysListSelector, "field 'bListEpgDaysSelector'", TextView.class);
    // mCateogryFrameLayout takes id llCategory and must be a FrameLayout there; a LinearLayout
    // with that id would fail the type check.
    target.mCateogryFrameLayout = Utils.findRequiredViewAsType(source, R.id.llCategory, "field 'mCateogryFrameLayout'", FrameLayout.class);
    target.dim = Utils.findRequiredView(source, R.id.dim, "field 'dim'");
    target.img_buy = Utils.findRequiredViewAsType(source, R.id.img_buy, "field 'img_buy'", Button.class);
    target.epgInLandscapeView = Utils.findRequiredView(source, R.id.epgInLandscape, "field 'epgInLandscapeView'");
    // rvEpgGuide, recyclerViewDays and recyclerViewEpg are three separate RecyclerView ids, and
    // binding sets no adapter or layout manager on any of them.
    target.rvEpgGuide = Utils.findRequiredViewAsType(source, R.id.rvEpgGuide, "field 'rvEpgGuide'", RecyclerView.class);
    target.bListSelector = Utils.findRequiredViewAsType(source, R.id.bListSelector, "field 'bListSelector'", TextView.class);
    target.twoWayView = Utils.findRequiredViewAsType(source, R.id.twoWayView, "field 'twoWayView'", TwoWayView.class);
    target.errorImageView = Utils.findRequiredViewAsType(source, R.id.img_re, "field 'errorImageView'", ImageView.class);
    // errorTv is typed RelativeLayout and errorMsg LinearLayout, so neither offers setText.
    target.errorTv = Utils.findRequiredViewAsType(source, R.id.errorTv, "field 'errorTv'", RelativeLayout.class);
    target.errorMsg = Utils.findRequiredViewAsType(source, R.id.errorMsg, "field 'errorMsg'", LinearLayout.class);
    target.buyMsg = Utils.findRequiredViewAsType(source, R.id.buyMsg, "field 'buyMsg'", LinearLayout.class);
    target.adFrame = Utils.findRequiredViewAsType(source, R.id.adFrame, "field 'adFrame'", FrameLayout.class);
    // Binds id toolbar_common, not toolbar, as the AndroidX Toolbar; a platform
    // android.widget.Toolbar at that id would fail the check.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_common, "field 'toolbar'", Toolbar.class);
    target.mVideoViewRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mVideoViewRelativeLayout'", RelativeLayout.class);
    target.buyTextView = Utils.findRequiredViewAsType(source, R.id.buyTextView, "field 'buyTextView'", TextView.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.errorTextView, "field 'errorTextView'", TextView.class);
    target.ivCurrentImage = Utils.findRequiredViewAsType(source, R.id.ivCurrentChannel, "field 'ivCurrentImage'", ImageView.class);
    target.epgCloseImageView = Utils.findRequiredViewAsType(source, R.id.epg_close, "field 'epgCloseImageView'", ImageView.class);
    target.landEPGCloseImageView = Utils.findRequiredViewAsType(source, R.id.land_epg_close, "field 'landEPGCloseImageView'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.relatedContentPager, "field 'viewPager'", ViewPager.class);
    target.imgCloseAd = Utils.findRequiredViewAsType(source, R.id.cross_ad, "field 'imgCloseAd'", ImageView.class);
    target.nettv_watermark = Utils.findRequiredViewAsType(source, R.id.nettv_watermark, "field 'nettv_watermark'", RelativeLayout.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.ivNext, "field 'ivNext'", ImageView.class);
    target.ivPrev = Utils.findRequiredViewAsType(source, R.id.ivPrev, "field 'ivPrev'", ImageView.class);
    target.ivEpg = Utils.findRequiredViewAsType(source, R.id.ivEpg, "field 'ivEpg'", ImageView.class);
    // Typed RelativeLayout at id frame_add_landscape; a FrameLayout there would fail the type
    // check, since FrameLayout does not extend RelativeLayout.
    target.frameAdLandScape = Utils.findRequiredViewAsType(source, R.id.frame_add_landscape, "field 'frameAdLandScape'", RelativeLayout.class);
    target.ivDvr = Utils.findRequiredViewAsType(source, R.id.imageViewDVR, "field 'ivDvr'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    // The up-next and on-air name and time fields are four separate TextViews; each id must be
    // unique in the tree, since the lookup takes the first match.
    target.tvUpNextName = Utils.findRequiredViewAsType(source, R.id.nametxtUpNext, "field 'tvUpNextName'", TextView.class);
    target.tvUpNextTime = Utils.findRequiredViewAsType(source, R.id.timetxtUpNext, "field 'tvUpNextTime'", TextView.class);
    target.tvOnAirName = Utils.findRequiredViewAsType(source, R.id.on_air_txt_name, "field 'tvOnAirName'", TextView.class);
    target.tvOnAirTime = Utils.findRequiredViewAsType(source, R.id.onair_txt_time, "field 'tvOnAirTime'", TextView.class);
    // These take the ids mtunes_img and mtunes_txt, so a search by field name will not find them
    // in the layout.
    target.ivCurrentChannelImageEpgLand = Utils.findRequiredViewAsType(source, R.id.mtunes_img, "field 'ivCurrentChannelImageEpgLand'", ImageView.class);
    target.tvCurrentChannelEpgLand = Utils.findRequiredViewAsType(source, R.id.mtunes_txt, "field 'tvCurrentChannelEpgLand'", TextView.class);
    target.tvCurrentDateEpgLand = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvCurrentDateEpgLand'", TextView.class);
    target.recyclerViewDays = Utils.findRequiredViewAsType(source, R.id.recyclerViewDays, "field 'recyclerViewDays'", RecyclerView.class);
    target.recyclerViewEpg = Utils.findRequiredViewAsType(source, R.id.recyclerViewEpg, "field 'recyclerViewEpg'", RecyclerView.class);
    target.llEpgSelector = Utils.findRequiredViewAsType(source, R.id.llEpgSelector, "field 'llEpgSelector'", LinearLayout.class);
    // Five lookups from here on; nitvAdImageView and nitvAdImageViewFullScreen are distinct
    // ImageViews at ids nitvAdImageView and nitvAdImageView_for_fullscreen.
    target.nitvAdVideoViewRL = Utils.findRequiredViewAsType(source, R.id.nitvad_videoview_rl, "field 'nitvAdVideoViewRL'", RelativeLayout.class);
    target.nitvAdImageView = Utils.findRequiredViewAsType(source, R.id.nitvAdImageView, "field 'nitvAdImageView'", ImageView.class);
    target.nitvAdImageViewFullScreen = Utils.findRequiredViewAsType(source, R.id.nitvAdImageView_for_fullscreen, "field 'nitvAdImageViewFullScreen'", ImageView.class);
    target.nitvAdVideoViewImgView = Utils.findRequiredViewAsType(source, R.id.nitvad_videoview_imgview, "field 'nitvAdVideoViewImgView'", ImageView.class);
    target.nitvAdCloseTv = Utils.findRequiredViewAsType(source, R.id.nitvad_close_videoview_tv, "field 'nitvAdCloseTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read into a local so the fields can still be cleared after this.target is nulled.
    ChannelPlayingActivity target = this.target;
    // A second unbind throws IllegalStateException instead of doing nothing, so callers must
    // unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeat call fails the check above.
    this.target = null;

    // After this the activity must not touch these fields, or it gets a NullPointerException.
    target.mVideoView = null;
    target.mCoverArt = null;
    target.mPlayCircle = null;
    target.mPlayPause = null;
    target.mFullScreen = null;
    target.mControllerBackgroundImageView = null;
    target.imageViewHq = null;
    target.mContainer = null;
    target.mControllers = null;
    target.tvCurrentProgram = null;
    target.adLinlay = null;
    target.adLinlayLandScape = null;
    target.slideView = null;
    target.epgUpDownArrow = null;
    target.ivUpDownArrow = null;
    target.lvCategory = null;
    target.lvDays = null;
    target.bListEpgDaysSelector = null;
    target.mCateogryFrameLayout = null;
    target.dim = null;
    target.img_buy = null;
    target.epgInLandscapeView = null;
    target.rvEpgGuide = null;
    target.bListSelector = null;
    target.twoWayView = null;
    target.errorImageView = null;
    target.errorTv = null;
    target.errorMsg = null;
    target.buyMsg = null;
    target.adFrame = null;
    // Each of the 62 fields set in the constructor has exactly one null line in this list.
    target.toolbar = null;
    target.mVideoViewRelativeLayout = null;
    target.buyTextView = null;
    target.errorTextView = null;
    target.ivCurrentImage = null;
    target.epgCloseImageView = null;
    target.landEPGCloseImageView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.imgCloseAd = null;
    target.nettv_watermark = null;
    target.ivNext = null;
    target.ivPrev = null;
    target.ivEpg = null;
    target.frameAdLandScape = null;
    target.ivDvr = null;
    target.ivShare = null;
    target.tvUpNextName = null;
    target.tvUpNextTime = null;
    target.tvOnAirName = null;
    target.tvOnAirTime = null;
    target.ivCurrentChannelImageEpgLand = null;
    target.tvCurrentChannelEpgLand = null;
    target.tvCurrentDateEpgLand = null;
    target.recyclerViewDays = null;
    target.recyclerViewEpg = null;
    target.llEpgSelector = null;
    target.nitvAdVideoViewRL = null;
    target.nitvAdImageView = null;
    target.nitvAdImageViewFullScreen = null;
    target.nitvAdVideoViewImgView = null;
    // A field left un-nulled here would keep its view, and through it the old Context, alive for
    // as long as the activity object lives.
    target.nitvAdCloseTv = null;
  }
}

