/*
 * Binds MoviesActivity's view fields to the views of its layout and releases them again.
 * Construction looks up each field's view by resource id with Butterknife's Utils and stores it
 * straight into the activity's fields; unbind sets the same fields back to null so the activity
 * stops holding its views. Unbind may run only once per binding.
 */
package com.dratatix.ntv.modules.main.movies;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;
import com.dratatix.ntv.utils.AutoScrollViewPagerMain;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import me.relex.circleindicator.CircleIndicator;

public class MoviesActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private MoviesActivity target;

  public MoviesActivity_ViewBinding(MoviesActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public MoviesActivity_ViewBinding(MoviesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error; a change of id or field type in the layout must
    // be matched here.
    target.movieListViewPager = Utils.findRequiredViewAsType(source, R.id.movie_categories_detail_list, "field 'movieListViewPager'", ViewPager.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
    target.moviesCategoriesTab = Utils.findRequiredViewAsType(source, R.id.movie_categories, "field 'moviesCategoriesTab'", TabLayout.class);
    target.movieCategoryViewAll = Utils.findRequiredViewAsType(source, R.id.movie_categories_view_all, "field 'movieCategoryViewAll'", TextView.class);
    target.hamMenuImgView = Utils.findRequiredViewAsType(source, R.id.ham_menu, "field 'hamMenuImgView'", ImageView.class);
    target.movieContinueWatchingRecyclerView = Utils.findRequiredViewAsType(source, R.id.movie_continue_watching_recycler_view, "field 'movieContinueWatchingRecyclerView'", RecyclerView.class);
    target.recyclerViewList = Utils.findRequiredViewAsType(source, R.id.movie_list, "field 'recyclerViewList'", RecyclerView.class);
    target.movieslider = Utils.findRequiredViewAsType(source, R.id.movieslider, "field 'movieslider'", AutoScrollViewPagerMain.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.searchOverlayRelative = Utils.findRequiredViewAsType(source, R.id.search_overlay_relative, "field 'searchOverlayRelative'", RelativeLayout.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_rl, "field 'bannerLayout'", RelativeLayout.class);
    target.searchListView = Utils.findRequiredViewAsType(source, R.id.search_listview, "field 'searchListView'", ListView.class);
    target.continueWatchingRL = Utils.findRequiredViewAsType(source, R.id.continue_watching_rl, "field 'continueWatchingRL'", RelativeLayout.class);
    target.tabAndViewPagerRL = Utils.findRequiredViewAsType(source, R.id.tab_and_viewpager_rl, "field 'tabAndViewPagerRL'", RelativeLayout.class);
    target.frameNotification = Utils.findRequiredViewAsType(source, R.id.frame_notificaion, "field 'frameNotification'", FrameLayout.class);
    target.notificationNumber = Utils.findRequiredViewAsType(source, R.id.number_notification, "field 'notificationNumber'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pullToRefresh, "field 'pullToRefresh'", SwipeRefreshLayout.class);
    // The lookups run in this order, so a missing id stops the binding before the later fields are
    // set.
    target.mMoviePackageUpdate = Utils.findRequiredViewAsType(source, R.id.txt_movie_updating_message, "field 'mMoviePackageUpdate'", TextView.class);
  }

  @Override
  public void unbind() {
    MoviesActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first and the local copy used below, which is what makes the check
    // above reject a repeated call.
    this.target = null;

    // Every field set in the constructor is nulled here; a field added there must be added to this
    // list too, or the activity keeps that view after unbind.
    target.movieListViewPager = null;
    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.moviesCategoriesTab = null;
    target.movieCategoryViewAll = null;
    target.hamMenuImgView = null;
    target.movieContinueWatchingRecyclerView = null;
    target.recyclerViewList = null;
    target.movieslider = null;
    target.indicator = null;
    target.searchOverlayRelative = null;
    target.bannerLayout = null;
    target.searchListView = null;
    target.continueWatchingRL = null;
    target.tabAndViewPagerRL = null;
    target.frameNotification = null;
    target.notificationNumber = null;
    target.progressBar = null;
    target.pullToRefresh = null;
    target.mMoviePackageUpdate = null;
  }
}
