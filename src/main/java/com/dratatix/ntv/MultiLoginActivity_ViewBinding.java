/*
 * Binds MultiLoginActivity's four view fields by id and clears them again. Each lookup uses
 * findRequiredViewAsType, which throws if the view is missing or of another type. The one-argument
 * constructor binds against the window's decor view. unbind sets the fields and its own target to
 * null, so a second call throws IllegalStateException.
 */
package com.dratatix.ntv;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MultiLoginActivity_ViewBinding implements Unbinder {
  private MultiLoginActivity target;

  public MultiLoginActivity_ViewBinding(MultiLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MultiLoginActivity_ViewBinding(MultiLoginActivity target, View source) {
    this.target = target;

    target.exit_multilogin_text = Utils.findRequiredViewAsType(source, R.id.exit_multilogin_text, "field 'exit_multilogin_text'", TextView.class);
    target.relogin = Utils.findRequiredViewAsType(source, R.id.relogin, "field 'relogin'", Button.class);
    target.exit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'exit'", Button.class);
    target.multilogin_progress = Utils.findRequiredViewAsType(source, R.id.multilogin_progress, "field 'multilogin_progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MultiLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exit_multilogin_text = null;
    target.relogin = null;
    target.exit = null;
    target.multilogin_progress = null;
  }
}
