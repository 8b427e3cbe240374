/*
 * Connects the view fields of HomeSingleVideoPlayerActivity to views in its layout and later
 * releases them. The constructors look up each view by resource ID within a root view and assign
 * it, cast to the expected type, to the matching activity field; unbind nulls those fields. The
 * activity's layout must be inflated before binding, and unbind may be called only once per
 * binding.
 */
package com.dratatix.ntv.modules.tvshows;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

/**
 * Holds the activity until unbind; a null target means the bindings are already cleared.
 */
public class HomeSingleVideoPlayerActivity_ViewBinding implements Unbinder {
  private HomeSingleVideoPlayerActivity target;

  @UiThread
  public HomeSingleVideoPlayerActivity_ViewBinding(HomeSingleVideoPlayerActivity target) {
    // Uses the window's decor view as the search root, so every bound ID must exist somewhere in
    // the activity's window once its content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeSingleVideoPlayerActivity_ViewBinding(HomeSingleVideoPlayerActivity target,
      View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws IllegalStateException if an ID is missing or
    // the view is not of the given class; the quoted field name goes into that message.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", LinearLayout.class);
    // The view with ID videoview_fl is taken as a RelativeLayout, so the layout must declare it as
    // one, or as a subclass, for the cast to succeed.
    target.videoViewFL = Utils.findRequiredViewAsType(source, R.id.videoview_fl, "field 'videoViewFL'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoView'", VideoView.class);
    target.nettv_watermark = Utils.findRequiredViewAsType(source, R.id.nettv_watermark, "field 'nettv_watermark'", RelativeLayout.class);
    target.mainControllerRL = Utils.findRequiredViewAsType(source, R.id.main_controller_rl, "field 'mainControllerRL'", RelativeLayout.class);
    target.controllerFL = Utils.findRequiredViewAsType(source, R.id.controller_fl, "field 'controllerFL'", FrameLayout.class);
    target.nonPlayerLayout = Utils.findRequiredViewAsType(source, R.id.non_player_layout, "field 'nonPlayerLayout'", RelativeLayout.class);
    target.currentMovieNameLandscape = Utils.findRequiredViewAsType(source, R.id.current_movie_name_landscape, "field 'currentMovieNameLandscape'", TextView.class);
    target.seekbar_and_recylcerview_ll = Utils.findRequiredViewAsType(source, R.id.seekbar_and_recylcerview_ll, "field 'seekbar_and_recylcerview_ll'", LinearLayout.class);
    target.playPauseBtn = Utils.findRequiredViewAsType(source, R.id.movie_play, "field 'playPauseBtn'", ImageView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.fullScreen = Utils.findRequiredViewAsType(source, R.id.fullscreen, "field 'fullScreen'", ImageView.class);
    target.errorLinearLayout = Utils.findRequiredViewAsType(source, R.id.error_ll, "field 'errorLinearLayout'", LinearLayout.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.errorTextView, "field 'errorTextView'", TextView.class);
    target.errorReloadImgView = Utils.findRequiredViewAsType(source, R.id.error_reload_imgview, "field 'errorReloadImgView'", ImageView.class);
    // IDs progress_bar and progressBar are separate views: the first fills field progressBar and
    // the second fills mProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.music_videos_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.nitvAdVideoViewRL = Utils.findRequiredViewAsType(source, R.id.nitvad_videoview_rl, "field 'nitvAdVideoViewRL'", RelativeLayout.class);
    target.nitvAdVideoViewImgView = Utils.findRequiredViewAsType(source, R.id.nitvad_videoview_imgview, "field 'nitvAdVideoViewImgView'", ImageView.class);
    target.nitvAdCloseTv = Utils.findRequiredViewAsType(source, R.id.nitvad_close_videoview_tv, "field 'nitvAdCloseTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSingleVideoPlayerActivity target = this.target;
    // A second unbind on the same binding throws here rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind fail the check above.
    this.target = null;

    // Nulling each field drops the activity's references to the views, so these fields no longer
    // hold the view tree after unbinding.
    target.parentLayout = null;
    target.videoViewFL = null;
    target.videoView = null;
    target.nettv_watermark = null;
    target.mainControllerRL = null;
    target.controllerFL = null;
    target.nonPlayerLayout = null;
    target.currentMovieNameLandscape = null;
    target.seekbar_and_recylcerview_ll = null;
    target.playPauseBtn = null;
    target.startTime = null;
    target.seekbar = null;
    target.endTime = null;
    target.fullScreen = null;
    target.errorLinearLayout = null;
    target.errorTextView = null;
    target.errorReloadImgView = null;
    target.progressBar = null;
    target.recyclerView = null;
    target.mTvTitle = null;
    target.mProgressBar = null;
    target.nitvAdVideoViewRL = null;
    target.nitvAdVideoViewImgView = null;
    target.nitvAdCloseTv = null;
  }
}
