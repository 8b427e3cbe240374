/*
 * Connects SetupBoxSignupActivity's @BindView fields to views found by id under a root view, and
 * clears them again on unbind. ButterKnife.bind creates it, and the fields stay usable until
 * unbind runs.
 */
package com.dratatix.ntv.modules.login.stb;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

public class SetupBoxSignupActivity_ViewBinding implements Unbinder {
  private SetupBoxSignupActivity target;

  @UiThread
  public SetupBoxSignupActivity_ViewBinding(SetupBoxSignupActivity target) {
    // Uses the activity window's decor view as root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetupBoxSignupActivity_ViewBinding(SetupBoxSignupActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or holds a view of another type; the text
    // names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.casId = Utils.findRequiredViewAsType(source, R.id.cas_id, "field 'casId'", EditText.class);
    target.mobileNumber = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileNumber'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPassword'", EditText.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", Button.class);
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'loginLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupBoxSignupActivity target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbinding.
    target.toolbar = null;
    target.casId = null;
    target.mobileNumber = null;
    target.password = null;
    target.confirmPassword = null;
    target.submitButton = null;
    target.loginLayout = null;
  }
}
