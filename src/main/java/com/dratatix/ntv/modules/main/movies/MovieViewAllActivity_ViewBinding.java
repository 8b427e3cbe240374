/*
 * Looks up MovieViewAllActivity's views by resource id and assigns them to the activity's fields,
 * then clears those fields in unbind. ButterKnife.bind in the activity's onCreate triggers the
 * lookups, so setContentView must run first or the required views will not be found.
 */
package com.dratatix.ntv.modules.main.movies;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

public class MovieViewAllActivity_ViewBinding implements Unbinder {
  private MovieViewAllActivity target;

  public MovieViewAllActivity_ViewBinding(MovieViewAllActivity target) {
    // The window's decor view is the root of the whole activity layout, so every id can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  public MovieViewAllActivity_ViewBinding(MovieViewAllActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the view is missing or has the wrong
    // type.
    target.backMovie = Utils.findRequiredViewAsType(source, R.id.view_back_movie, "field 'backMovie'", ImageView.class);
    target.recyclerAll = Utils.findRequiredViewAsType(source, R.id.recycler_view_all, "field 'recyclerAll'", RecyclerView.class);
    target.relative_back = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'relative_back'", RelativeLayout.class);
    target.viewAllTitle = Utils.findRequiredViewAsType(source, R.id.viewAllTitle, "field 'viewAllTitle'", TextView.class);
    target.progressBarMovie = Utils.findRequiredViewAsType(source, R.id.progress_view_movie, "field 'progressBarMovie'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MovieViewAllActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backMovie = null;
    target.recyclerAll = null;
    target.relative_back = null;
    target.viewAllTitle = null;
    target.progressBarMovie = null;
  }
}
