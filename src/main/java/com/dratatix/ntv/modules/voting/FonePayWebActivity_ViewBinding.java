/*
 * Binds FonePayWebActivity's WebView field to the view with id webView1 and clears it again on
 * unbind.
 */
package com.dratatix.ntv.modules.voting;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

public class FonePayWebActivity_ViewBinding implements Unbinder {
  private FonePayWebActivity target;

  public FonePayWebActivity_ViewBinding(FonePayWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FonePayWebActivity_ViewBinding(FonePayWebActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView1, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    FonePayWebActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
