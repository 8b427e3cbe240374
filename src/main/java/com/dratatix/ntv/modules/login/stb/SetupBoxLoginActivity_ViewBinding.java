/*
 * Looks up the six views of the set-top box sign-in screen by id and stores them in the activity's
 * fields, then releases them again on unbind. The one-argument constructor searches the window's
 * decor view, so it only works once the activity's layout has been set.
 */
package com.dratatix.ntv.modules.login.stb;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

/**
 * Binds the SetupBoxLoginActivity views into its fields. unbind clears them so the activity no
 * longer holds view references.
 */
public class SetupBoxLoginActivity_ViewBinding implements Unbinder {
  private SetupBoxLoginActivity target;

  public SetupBoxLoginActivity_ViewBinding(SetupBoxLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetupBoxLoginActivity_ViewBinding(SetupBoxLoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view there has
    // another type; the quoted field name goes into that error's text.
    target.casId = Utils.findRequiredViewAsType(source, R.id.cas_id, "field 'casId'", EditText.class);
    target.casPassword = Utils.findRequiredViewAsType(source, R.id.cas_password, "field 'casPassword'", EditText.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", Button.class);
    target.forgotPassword = Utils.findRequiredViewAsType(source, R.id.forgot_password, "field 'forgotPassword'", TextView.class);
    target.signUpLayout = Utils.findRequiredViewAsType(source, R.id.signup_layout, "field 'signUpLayout'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SetupBoxLoginActivity target = this.target;
    // A second unbind throws instead of clearing twice; target is nulled before the fields so this
    // check catches the repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.casId = null;
    target.casPassword = null;
    target.submitButton = null;
    target.forgotPassword = null;
    target.signUpLayout = null;
    target.toolbar = null;
  }
}

