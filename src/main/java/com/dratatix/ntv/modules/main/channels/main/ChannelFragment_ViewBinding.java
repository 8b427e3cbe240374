/*
 * Connects ChannelFragment's view fields to the views of an inflated layout and later releases
 * them. The constructor looks up eleven views by id under the given root and assigns each to its
 * matching field, with each lookup checking that the view exists and has the expected type. unbind
 * nulls the same eleven fields and forgets the fragment, and it can succeed only once.
 */
package com.dratatix.ntv.modules.main.channels.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

public class ChannelFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind runs; null afterwards marks the bindings as cleared.
   */
  private ChannelFragment target;

  /**
   * source must be the root that holds every id below, or the first missing one stops construction
   * with an exception naming the field.
   */
  public ChannelFragment_ViewBinding(ChannelFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the view is missing or has the
    // wrong type.
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pullToRefresh, "field 'pullToRefresh'", SwipeRefreshLayout.class);
    target.searchListView = Utils.findRequiredViewAsType(source, R.id.search_listview, "field 'searchListView'", RecyclerView.class);
    target.channelRecyclerView = Utils.findRequiredViewAsType(source, R.id.channel_recycler_view, "field 'channelRecyclerView'", RecyclerView.class);
    target.searchOverlayRelative = Utils.findRequiredViewAsType(source, R.id.search_overlay_relative, "field 'searchOverlayRelative'", RelativeLayout.class);
    target.mUpdatingTextView = Utils.findRequiredViewAsType(source, R.id.txt_updating_message, "field 'mUpdatingTextView'", TextView.class);
    target.notificationNumber = Utils.findRequiredViewAsType(source, R.id.number_notification, "field 'notificationNumber'", TextView.class);
    target.imgNotification = Utils.findRequiredViewAsType(source, R.id.img_notification, "field 'imgNotification'", ImageView.class);
    target.frameNotification = Utils.findRequiredViewAsType(source, R.id.frame_notificaions, "field 'frameNotification'", FrameLayout.class);
    target.searchViewTour = Utils.findRequiredViewAsType(source, R.id.search_product_tour, "field 'searchViewTour'", SearchView.class);
    target.recyclerViewSlider = Utils.findRequiredViewAsType(source, R.id.recycler_sliders, "field 'recyclerViewSlider'", RecyclerView.class);
    target.searchProgress = Utils.findRequiredViewAsType(source, R.id.channel_progress_search, "field 'searchProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ChannelFragment target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views whose layout has been destroyed.
    target.pullToRefresh = null;
    target.searchListView = null;
    target.channelRecyclerView = null;
    target.searchOverlayRelative = null;
    target.mUpdatingTextView = null;
    target.notificationNumber = null;
    target.imgNotification = null;
    target.frameNotification = null;
    target.searchViewTour = null;
    target.recyclerViewSlider = null;
    target.searchProgress = null;
  }
}
