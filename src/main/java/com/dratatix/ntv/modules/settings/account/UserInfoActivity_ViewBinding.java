/*
 * Binds the activity's view fields to the views in its layout and clears them again. The
 * constructor looks up each required id under the source view, casts it to the field's type and
 * assigns it to the activity. unbind sets every one of those fields back to null and drops the
 * activity reference, so a second call throws.
 */
package com.dratatix.ntv.modules.settings.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Without an explicit source view, the activity's window decor view is used as the root for
    // the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name is used in that failure message.
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.user_info_back, "field 'backImage'", ImageView.class);
    target.fullName = Utils.findRequiredViewAsType(source, R.id.txt_full_name, "field 'fullName'", TextView.class);
    target.emailId = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'emailId'", TextView.class);
    target.phoneNo = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'phoneNo'", TextView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.linearLayoutEdit = Utils.findRequiredViewAsType(source, R.id.linearLayoutEditProfile, "field 'linearLayoutEdit'", LinearLayout.class);
    target.linearLayoutChangePsd = Utils.findRequiredViewAsType(source, R.id.linearLayoutChangePassword, "field 'linearLayoutChangePsd'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_user_info, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.backImage = null;
    target.fullName = null;
    target.emailId = null;
    target.phoneNo = null;
    target.user_name = null;
    target.linearLayoutEdit = null;
    target.linearLayoutChangePsd = null;
    target.progressBar = null;
  }
}
