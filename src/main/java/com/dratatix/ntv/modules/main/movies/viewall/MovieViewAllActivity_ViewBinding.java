/*
 * Looks up the activity's five bound views by id in a root view and clears them again on unbind,
 * matching the @BindView fields in MovieViewAllActivity.
 */
package com.dratatix.ntv.modules.main.movies.viewall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dratatix.ntv.R;

public class MovieViewAllActivity_ViewBinding implements Unbinder {
  private MovieViewAllActivity target;

  @UiThread
  public MovieViewAllActivity_ViewBinding(MovieViewAllActivity target) {
    // With no root given, the window's decor view is searched, and it holds everything set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovieViewAllActivity_ViewBinding(MovieViewAllActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout without
    // any of these views fails here rather than later.
    target.moviesCategoriesTab = Utils.findRequiredViewAsType(source, R.id.movie_categories, "field 'moviesCategoriesTab'", TabLayout.class);
    target.movieListViewPager = Utils.findRequiredViewAsType(source, R.id.movie_categories_detail_list, "field 'movieListViewPager'", ViewPager.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.adLinlay = Utils.findRequiredViewAsType(source, R.id.gad_bottom, "field 'adLinlay'", LinearLayout.class);
    target.nitvAdImageView = Utils.findRequiredViewAsType(source, R.id.nitvAdImageView, "field 'nitvAdImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieViewAllActivity target = this.target;
    // Unbinding twice throws, and after the first call the activity's view fields are null.
    // @CallSuper means a subclass that overrides unbind must call this one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesCategoriesTab = null;
    target.movieListViewPager = null;
    target.backBtn = null;
    target.adLinlay = null;
    target.nitvAdImageView = null;
  }
}
