/*
 * Connects MoreFragment's nine @BindView fields to views in an inflated layout, created by
 * ButterKnife.bind. The constructor finds each view by id, checks its type and assigns the field;
 * unbind later clears the same fields.
 */
package com.dratatix.ntv.modules.main;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MoreFragment_ViewBinding implements Unbinder {
  private MoreFragment target;

  /**
   * findRequiredViewAsType throws an IllegalStateException naming the quoted field when an id is
   * missing from the layout or has the wrong view type, so a layout change fails here rather than
   * later.
   */
  public MoreFragment_ViewBinding(MoreFragment target, View source) {
    this.target = target;

    target.recyclerMenuList = Utils.findRequiredViewAsType(source, R.id.menu_list, "field 'recyclerMenuList'", RecyclerView.class);
    target.btnRecharge = Utils.findRequiredViewAsType(source, R.id.recharge_btn, "field 'btnRecharge'", Button.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'circleImageView'", CircleImageView.class);
    target.currentBalance = Utils.findRequiredViewAsType(source, R.id.currenct_balance, "field 'currentBalance'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmail'", TextView.class);
    target.notificationNumber = Utils.findRequiredViewAsType(source, R.id.number_notification, "field 'notificationNumber'", TextView.class);
    target.frameNotification = Utils.findRequiredViewAsType(source, R.id.frame_notificaion, "field 'frameNotification'", FrameLayout.class);
    target.progressBarMore = Utils.findRequiredViewAsType(source, R.id.progress_more, "field 'progressBarMore'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MoreFragment target = this.target;
    // Unbinding twice is treated as an error: target is set to null on the first call, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the same set the constructor filled, so views of a destroyed
    // layout are no longer referenced from the fragment.
    target.recyclerMenuList = null;
    target.btnRecharge = null;
    target.circleImageView = null;
    target.currentBalance = null;
    target.userName = null;
    target.userEmail = null;
    target.notificationNumber = null;
    target.frameNotification = null;
    target.progressBarMore = null;
  }
}
