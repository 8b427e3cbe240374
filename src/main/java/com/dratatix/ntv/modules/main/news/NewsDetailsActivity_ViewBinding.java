/*
 * Connects NewsDetailsActivity's annotated fields to the views of its layout by resource id, and
 * routes imgSave and imgUnsave clicks to onSaveClick and onUnSaveClick. The constructor must run
 * after setContentView, since every lookup requires the view to exist. unbind then nulls each
 * field and detaches both click listeners, and it may be called only once.
 */
package com.dratatix.ntv.modules.main.news;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dratatix.ntv.R;

public class NewsDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind clears it and uses it to detect a second call.
   */
  private NewsDetailsActivity target;

  /**
   * Kept so that unbind can remove the click listeners from these two views.
   */
  private View imgSaveView;
  private View imgUnsaveView;

  public NewsDetailsActivity_ViewBinding(NewsDetailsActivity target) {
    // Uses the window decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in declaration order; a failure on any lookup aborts before later fields are set.
   */
  public NewsDetailsActivity_ViewBinding(final NewsDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.categoryNews = Utils.findRequiredViewAsType(source, R.id.tvCategorydetail, "field 'categoryNews'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.toolbarImage, "field 'imageView'", ImageView.class);
    target.titleNews = Utils.findRequiredViewAsType(source, R.id.tvTitledetail, "field 'titleNews'", TextView.class);
    target.toolbarNews = Utils.findRequiredViewAsType(source, R.id.toolbarNews, "field 'toolbarNews'", Toolbar.class);
    target.sourceNews = Utils.findRequiredViewAsType(source, R.id.tvSource, "field 'sourceNews'", TextView.class);
    target.datePublished = Utils.findRequiredViewAsType(source, R.id.dateNews, "field 'datePublished'", TextView.class);
    target.shareImage = Utils.findRequiredViewAsType(source, R.id.imgShare, "field 'shareImage'", ImageView.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'backImage'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'description'", TextView.class);
    target.btnLink = Utils.findRequiredViewAsType(source, R.id.btnLink, "field 'btnLink'", Button.class);
    // The view is fetched and cast in two steps because the same reference also receives a click
    // listener; the description mentions both uses.
    view = Utils.findRequiredView(source, R.id.imgSave, "field 'imgSave' and method 'onSaveClick'");
    target.imgSave = Utils.castView(view, R.id.imgSave, "field 'imgSave'", ImageView.class);
    imgSaveView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so one rapid double tap starts one save transaction.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgUnsave, "field 'imgUnsave' and method 'onUnSaveClick'");
    target.imgUnsave = Utils.castView(view, R.id.imgUnsave, "field 'imgUnsave'", ImageView.class);
    imgUnsaveView = view;
    // Uses the same debounced wiring for the unsave icon, calling onUnSaveClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUnSaveClick();
      }
    });
    // The remaining fields, including the ad views, are plain required lookups with no listeners.
    target.linearLayoutNews = Utils.findRequiredViewAsType(source, R.id.linearLayout_news, "field 'linearLayoutNews'", CoordinatorLayout.class);
    target.adFrame = Utils.findRequiredViewAsType(source, R.id.adFrame, "field 'adFrame'", FrameLayout.class);
    target.adLinlay = Utils.findRequiredViewAsType(source, R.id.gad_bottom, "field 'adLinlay'", LinearLayout.class);
    target.nitvAdImageView = Utils.findRequiredViewAsType(source, R.id.nitvAdImageView, "field 'nitvAdImageView'", ImageView.class);
    target.adsMainLayout = Utils.findRequiredViewAsType(source, R.id.adsMainLayout, "field 'adsMainLayout'", LinearLayout.class);
    target.adIconView = Utils.findRequiredViewAsType(source, R.id.adIconView, "field 'adIconView'", AdIconView.class);
    target.adTitleView = Utils.findRequiredViewAsType(source, R.id.adTitleView, "field 'adTitleView'", TextView.class);
    target.adBodyView = Utils.findRequiredViewAsType(source, R.id.adBodyView, "field 'adBodyView'", TextView.class);
    target.adChoicesView = Utils.findRequiredViewAsType(source, R.id.adChoicesView, "field 'adChoicesView'", LinearLayout.class);
    target.adSocialContextView = Utils.findRequiredViewAsType(source, R.id.adSocialContextView, "field 'adSocialContextView'", TextView.class);
    target.adSponsoredView = Utils.findRequiredViewAsType(source, R.id.adSponsoredView, "field 'adSponsoredView'", TextView.class);
    target.adCallToAction = Utils.findRequiredViewAsType(source, R.id.adCallToAction, "field 'adCallToAction'", Button.class);
    target.adMediaView = Utils.findRequiredViewAsType(source, R.id.adMediaView, "field 'adMediaView'", MediaView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a repeated unbind fail with IllegalStateException instead of
    // nulling the fields twice.
    NewsDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views; any later use of
    // them in the activity throws a NullPointerException.
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.categoryNews = null;
    target.imageView = null;
    target.titleNews = null;
    target.toolbarNews = null;
    target.sourceNews = null;
    target.datePublished = null;
    target.shareImage = null;
    target.backImage = null;
    target.description = null;
    target.btnLink = null;
    target.imgSave = null;
    target.imgUnsave = null;
    target.linearLayoutNews = null;
    target.adFrame = null;
    target.adLinlay = null;
    target.nitvAdImageView = null;
    target.adsMainLayout = null;
    target.adIconView = null;
    target.adTitleView = null;
    target.adBodyView = null;
    target.adChoicesView = null;
    target.adSocialContextView = null;
    target.adSponsoredView = null;
    target.adCallToAction = null;
    target.adMediaView = null;

    // Removing the listeners breaks the link from the views back to the activity through the
    // anonymous listeners that capture target.
    imgSaveView.setOnClickListener(null);
    imgSaveView = null;
    imgUnsaveView.setOnClickListener(null);
    imgUnsaveView = null;
  }
}
