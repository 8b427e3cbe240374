package com.dratatix.ntv.modules.main.channels.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

/**
 * Connects ChannelListFragment's view fields to the views of an inflated layout and releases them
 * again. The constructor finds eleven views by id under the given root, checks each one's type,
 * and assigns it to the matching field. unbind nulls the same eleven fields and forgets the
 * fragment, and only its first call succeeds.
 */
public class ChannelListFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private ChannelListFragment target;

  /**
   * source must contain every id below, or the first missing or wrongly typed view throws an
   * exception naming its field.
   */
  public ChannelListFragment_ViewBinding(ChannelListFragment target, View source) {
    this.target = target;

    target.recyclerViewChannelList = Utils.findRequiredViewAsType(source, R.id.channel_list_recycler, "field 'recyclerViewChannelList'", RecyclerView.class);
    target.recyclerViewLiveEpg = Utils.findRequiredViewAsType(source, R.id.recylcer_live_epg, "field 'recyclerViewLiveEpg'", RecyclerView.class);
    target.channel_list_progress = Utils.findRequiredViewAsType(source, R.id.channel_list_progress, "field 'channel_list_progress'", ProgressBar.class);
    target.textNoData = Utils.findRequiredViewAsType(source, R.id.txt_noData, "field 'textNoData'", TextView.class);
    target.textNoEPG = Utils.findRequiredViewAsType(source, R.id.text_no_epg, "field 'textNoEPG'", TextView.class);
    target.linearChannelEpg = Utils.findRequiredViewAsType(source, R.id.chanel_epg_linear, "field 'linearChannelEpg'", LinearLayout.class);
    target.liveTitle = Utils.findRequiredViewAsType(source, R.id.live_title, "field 'liveTitle'", TextView.class);
    target.imageLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imageLogo'", ImageView.class);
    target.imageForwardIcon = Utils.findRequiredViewAsType(source, R.id.img_forward_icon, "field 'imageForwardIcon'", ImageView.class);
    target.imageBackIcon = Utils.findRequiredViewAsType(source, R.id.img_back_icon, "field 'imageBackIcon'", ImageView.class);
    target.moreBtn = Utils.findRequiredViewAsType(source, R.id.more_button, "field 'moreBtn'", Button.class);
  }

  @Override
  public void unbind() {
    ChannelListFragment target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the fragment from holding views of a destroyed layout.
    target.recyclerViewChannelList = null;
    target.recyclerViewLiveEpg = null;
    target.channel_list_progress = null;
    target.textNoData = null;
    target.textNoEPG = null;
    target.linearChannelEpg = null;
    target.liveTitle = null;
    target.imageLogo = null;
    target.imageForwardIcon = null;
    target.imageBackIcon = null;
    target.moreBtn = null;
  }
}
