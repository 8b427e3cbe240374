/*
 * Looks up the fragment's recycler view and progress bar in a given root view and clears them
 * again on unbind, matching the @BindView ids in MovieListFragmentForViewAll.
 */
package com.dratatix.ntv.modules.main.movies.viewall;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

public class MovieListFragmentForViewAll_ViewBinding implements Unbinder {
  private MovieListFragmentForViewAll target;

  public MovieListFragmentForViewAll_ViewBinding(MovieListFragmentForViewAll target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.movie_recycleview, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MovieListFragmentForViewAll target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
  }
}
