/*
 * Looks up each login-screen view by its id and assigns it to the matching LoginActivity field.
 * The one-argument constructor takes the activity's decor view as the root, so it must run after
 * the layout is set. Construction and unbind pair one to one: a second unbind throws.
 */
package com.dratatix.ntv.modules.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

/**
 * Binds the LoginActivity views into its fields. unbind clears them so the activity no longer
 * holds view references.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set at construction and cleared by unbind; null marks a binding already released.
   */
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view holds the content layout only after setContentView has run; before that the
    // lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not in the layout or the view has another type;
    // the quoted field name goes into that message.
    target.gmailLogin = Utils.findRequiredViewAsType(source, R.id.login_gmail, "field 'gmailLogin'", ImageView.class);
    target.fbLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_facebook, "field 'fbLoginBtn'", ImageView.class);
    target.skip_login = Utils.findRequiredViewAsType(source, R.id.skip_login, "field 'skip_login'", TextView.class);
    target.normalLogin = Utils.findRequiredViewAsType(source, R.id.login_normal, "field 'normalLogin'", Button.class);
    target.progressBar_login = Utils.findRequiredViewAsType(source, R.id.progress_login, "field 'progressBar_login'", ProgressBar.class);
    target.signUpBtn = Utils.findRequiredViewAsType(source, R.id.signup_layout, "field 'signUpBtn'", TextView.class);
    target.loginHeader = Utils.findRequiredViewAsType(source, R.id.login_header, "field 'loginHeader'", RelativeLayout.class);
    target.txt_forget = Utils.findRequiredViewAsType(source, R.id.txt_forget, "field 'txt_forget'", TextView.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.edit_userName, "field 'et_username'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.edit__login_password, "field 'et_password'", EditText.class);
    target.ncellLogin = Utils.findRequiredViewAsType(source, R.id.login_ncell, "field 'ncellLogin'", Button.class);
    target.smartCellLogin = Utils.findRequiredViewAsType(source, R.id.login_smartcell, "field 'smartCellLogin'", Button.class);
    target.ntcLogin = Utils.findRequiredViewAsType(source, R.id.login_ntc, "field 'ntcLogin'", Button.class);
    target.barahiLogin = Utils.findRequiredViewAsType(source, R.id.login_barahi, "field 'barahiLogin'", Button.class);
    target.maxLogin = Utils.findRequiredViewAsType(source, R.id.login_max, "field 'maxLogin'", Button.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled first, and a second call then hits the check
    // below.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here; a field added there needs its line here
    // too.
    target.gmailLogin = null;
    target.fbLoginBtn = null;
    target.skip_login = null;
    target.normalLogin = null;
    target.progressBar_login = null;
    target.signUpBtn = null;
    target.loginHeader = null;
    target.txt_forget = null;
    target.et_username = null;
    target.et_password = null;
    target.ncellLogin = null;
    target.smartCellLogin = null;
    target.ntcLogin = null;
    target.barahiLogin = null;
    target.maxLogin = null;
  }
}

