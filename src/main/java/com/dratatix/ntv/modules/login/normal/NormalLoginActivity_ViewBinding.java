/*
 * Looks up the login screen's toolbar, button, username and password fields, progress bar, three
 * text views and sign-up layout in a view tree and assigns them to the matching fields of a
 * NormalLoginActivity. unbind sets those same fields back to null. The one-argument constructor
 * uses the activity window's decor view as the tree, and unbind may run only once per binding.
 */
package com.dratatix.ntv.modules.login.normal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

public class NormalLoginActivity_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind and null afterwards, which is how a second unbind is detected.
   */
  private NormalLoginActivity target;

  public NormalLoginActivity_ViewBinding(NormalLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NormalLoginActivity_ViewBinding(NormalLoginActivity target, View source) {
    this.target = target;

    // Each lookup is required: Utils.findRequiredViewAsType fails rather than leave the field null
    // when the id is absent from source or the view is not of the given class. The quoted string
    // names the field in that failure.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_dbtn_send, "field 'loginBtn'", Button.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.edit_userName, "field 'et_username'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.edit__login_password, "field 'et_password'", EditText.class);
    target.loginProgress = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'loginProgress'", ProgressBar.class);
    target.signup = Utils.findRequiredViewAsType(source, R.id.login_sign_up, "field 'signup'", TextView.class);
    target.txt_forget = Utils.findRequiredViewAsType(source, R.id.txt_forget, "field 'txt_forget'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.singUpLayou = Utils.findRequiredViewAsType(source, R.id.signup_layout, "field 'singUpLayou'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NormalLoginActivity target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.loginBtn = null;
    target.et_username = null;
    target.et_password = null;
    target.loginProgress = null;
    target.signup = null;
    target.txt_forget = null;
    target.header = null;
    target.singUpLayou = null;
  }
}
