/*
 * Binds the views of the MoviePlayingActivity layout to the activity's fields, and later clears
 * them. A constructor looks up each view by its resource id inside one root view and casts it to
 * the type of the matching field. `unbind` then sets every one of those fields back to null.
 * Binding must happen before the activity reads any of these fields, and `unbind` may run only
 * once per binding.
 */
package com.dratatix.ntv.modules.main.movies.playing;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

public class MoviePlayingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until `unbind`. It becomes null after `unbind`, and that
   * null is how a second `unbind` call is detected.
   */
  private MoviePlayingActivity target;

  public MoviePlayingActivity_ViewBinding(MoviePlayingActivity target) {
    // Uses the window's decor view as the root, so views are searched across the whole window. The
    // activity's content view must already be set when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public MoviePlayingActivity_ViewBinding(MoviePlayingActivity target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws when the id is absent from `source` or the view is not of
    // the given class. The quoted field name appears in that error message, so one missing view
    // aborts the whole binding.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", LinearLayout.class);
    target.videoViewFL = Utils.findRequiredViewAsType(source, R.id.videoview_fl, "field 'videoViewFL'", FrameLayout.class);
    target.nitvAdVideoViewRL = Utils.findRequiredViewAsType(source, R.id.nitvad_videoview_rl, "field 'nitvAdVideoViewRL'", RelativeLayout.class);
    target.nitvAdVideoViewImgView = Utils.findRequiredViewAsType(source, R.id.nitvad_videoview_imgview, "field 'nitvAdVideoViewImgView'", ImageView.class);
    target.nitvAdCloseTv = Utils.findRequiredViewAsType(source, R.id.nitvad_close_videoview_tv, "field 'nitvAdCloseTv'", TextView.class);
    // The `VideoView` that plays the movie is bound the same way as the controls around it. Every
    // field here is required, so the layout must contain all of these ids.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoView'", VideoView.class);
    target.mainControllerRL = Utils.findRequiredViewAsType(source, R.id.main_controller_rl, "field 'mainControllerRL'", RelativeLayout.class);
    target.controllerFL = Utils.findRequiredViewAsType(source, R.id.controller_fl, "field 'controllerFL'", FrameLayout.class);
    target.currentMovieImgView = Utils.findRequiredViewAsType(source, R.id.current_movie_imageview, "field 'currentMovieImgView'", ImageView.class);
    target.currentMovieName = Utils.findRequiredViewAsType(source, R.id.current_movie_name, "field 'currentMovieName'", TextView.class);
    target.currentMovieNameLandscape = Utils.findRequiredViewAsType(source, R.id.current_movie_name_landscape, "field 'currentMovieNameLandscape'", TextView.class);
    target.previousMovie = Utils.findRequiredViewAsType(source, R.id.movie_previous, "field 'previousMovie'", ImageView.class);
    target.playPauseBtn = Utils.findRequiredViewAsType(source, R.id.movie_play, "field 'playPauseBtn'", ImageView.class);
    target.nextMovie = Utils.findRequiredViewAsType(source, R.id.movie_next, "field 'nextMovie'", ImageView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.highQuality = Utils.findRequiredViewAsType(source, R.id.hq, "field 'highQuality'", ImageView.class);
    target.fullScreen = Utils.findRequiredViewAsType(source, R.id.fullscreen, "field 'fullScreen'", ImageView.class);
    target.errorLinearLayout = Utils.findRequiredViewAsType(source, R.id.error_ll, "field 'errorLinearLayout'", LinearLayout.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.errorTextView, "field 'errorTextView'", TextView.class);
    target.errorReloadImgView = Utils.findRequiredViewAsType(source, R.id.error_reload_imgview, "field 'errorReloadImgView'", ImageView.class);
    target.buyLinearLayout = Utils.findRequiredViewAsType(source, R.id.buy_ll, "field 'buyLinearLayout'", LinearLayout.class);
    target.buyBtn = Utils.findRequiredViewAsType(source, R.id.buy_btn, "field 'buyBtn'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.adFrame = Utils.findRequiredViewAsType(source, R.id.adFrame, "field 'adFrame'", FrameLayout.class);
    target.adLinlay = Utils.findRequiredViewAsType(source, R.id.gad_bottom, "field 'adLinlay'", LinearLayout.class);
    target.nitvAdImageView = Utils.findRequiredViewAsType(source, R.id.nitvAdImageView, "field 'nitvAdImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MoviePlayingActivity target = this.target;
    // A second `unbind` on the same binding fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // `target` is cleared before the fields are nulled, so even a call that breaks partway cannot
    // be repeated.
    this.target = null;

    // After these assignments the activity holds no references to the bound views. Any later use
    // of the fields finds null.
    target.parentLayout = null;
    target.videoViewFL = null;
    target.nitvAdVideoViewRL = null;
    target.nitvAdVideoViewImgView = null;
    target.nitvAdCloseTv = null;
    target.videoView = null;
    target.mainControllerRL = null;
    target.controllerFL = null;
    target.currentMovieImgView = null;
    target.currentMovieName = null;
    target.currentMovieNameLandscape = null;
    target.previousMovie = null;
    target.playPauseBtn = null;
    target.nextMovie = null;
    target.startTime = null;
    target.seekbar = null;
    target.endTime = null;
    target.highQuality = null;
    target.fullScreen = null;
    target.errorLinearLayout = null;
    target.errorTextView = null;
    target.errorReloadImgView = null;
    target.buyLinearLayout = null;
    target.buyBtn = null;
    target.progressBar = null;
    target.adFrame = null;
    target.adLinlay = null;
    target.nitvAdImageView = null;
  }
}
