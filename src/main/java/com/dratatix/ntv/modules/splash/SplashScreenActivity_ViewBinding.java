/*
 * Follows Butter Knife's Unbinder contract, writing the views it finds straight into the
 * activity's package-visible fields.
 */
package com.dratatix.ntv.modules.splash;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

/**
 * Binds the splash screen's progress bar and version label; unbind clears them again.
 */
public class SplashScreenActivity_ViewBinding implements Unbinder {
  private SplashScreenActivity target;

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target) {
    // With no source view given, it searches the whole window from its decor view, so
    // setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // quoted text names the field in that error.
    target.progress_splash = Utils.findRequiredViewAsType(source, R.id.progress_splash, "field 'progress_splash'", ProgressBar.class);
    target.versionTxt = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashScreenActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress_splash = null;
    target.versionTxt = null;
  }
}
