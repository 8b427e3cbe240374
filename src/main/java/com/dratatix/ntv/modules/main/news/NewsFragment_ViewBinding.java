/*
 * Fills NewsFragment's view fields from the inflated layout and clears them again on unbind. The
 * constructor looks up each id in the given root view and checks its type, so a missing id or a
 * view of the wrong class fails at bind time rather than later as a null field. unbind drops the
 * target first and then nulls every field; this makes a second call detectable and stops the
 * fragment holding views after they are gone.
 */
package com.dratatix.ntv.modules.main.news;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dratatix.ntv.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  /**
   * findRequiredViewAsType throws with the quoted field name when the id is absent from source or
   * the view is of another class.
   */
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'frameLayout'", FrameLayout.class);
    target.newsProgressBar = Utils.findRequiredViewAsType(source, R.id.news_progress, "field 'newsProgressBar'", ProgressBar.class);
    target.notificationNumber = Utils.findRequiredViewAsType(source, R.id.number_notification, "field 'notificationNumber'", TextView.class);
    target.frameNotification = Utils.findRequiredViewAsType(source, R.id.frame_notificaion_news, "field 'frameNotification'", FrameLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_news, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.view_pager_news, "field 'viewpager'", ViewPager.class);
    target.imageViewBack = Utils.findRequiredViewAsType(source, R.id.news_back, "field 'imageViewBack'", ImageView.class);
    target.menulogo = Utils.findRequiredViewAsType(source, R.id.ham_menu, "field 'menulogo'", ImageView.class);
    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newsTitle'", TextView.class);
    target.btn_navigation_three = Utils.findRequiredViewAsType(source, R.id.btn_navigation_three, "field 'btn_navigation_three'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    // A second unbind throws because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to the destroyed view hierarchy.
    target.frameLayout = null;
    target.newsProgressBar = null;
    target.notificationNumber = null;
    target.frameNotification = null;
    target.tabLayout = null;
    target.viewpager = null;
    target.imageViewBack = null;
    target.menulogo = null;
    target.newsTitle = null;
    target.btn_navigation_three = null;
  }
}
