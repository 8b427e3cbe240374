/*
 * Connects SavedNewsFragment's view fields to the views in an inflated layout, and later clears
 * them. The constructor looks up each id in the source view and casts it to the field's type;
 * findRequiredViewAsType fails when a view is missing or has another type. unbind sets every field
 * back to null. An instance can be unbound only once, because the first call clears the stored
 * target.
 */
package com.dratatix.ntv.modules.main.news.saved_news;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.dratatix.ntv.R;

public class SavedNewsFragment_ViewBinding implements Unbinder {
  private SavedNewsFragment target;

  /**
   * Receives the fragment and its inflated root view; each description string names the field in
   * the error raised when that view cannot be found.
   */
  public SavedNewsFragment_ViewBinding(SavedNewsFragment target, View source) {
    this.target = target;

    target.savedRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerSaved, "field 'savedRecyclerView'", RecyclerView.class);
    target.txtNullData = Utils.findRequiredViewAsType(source, R.id.textSaved, "field 'txtNullData'", TextView.class);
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
    SavedNewsFragment target = this.target;
    // A second call finds target already null and throws, so bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binder no longer holds the
    // fragment.
    this.target = null;

    target.savedRecyclerView = null;
    target.txtNullData = null;
    target.adsMainLayout = null;
    target.adIconView = null;
    target.adTitleView = null;
    target.adBodyView = null;
    target.adChoicesView = null;
    target.adSocialContextView = null;
    target.adSponsoredView = null;
    target.adCallToAction = null;
    target.adMediaView = null;
  }
}
