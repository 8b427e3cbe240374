/*
 * Connects NotificationActivity's four view fields to the views with matching ids in the inflated
 * layout, and clears them again on unbind; ButterKnife.bind in the activity resolves to this
 * class. The lookups are required and type-checked, so a missing id or a wrong view type fails at
 * bind time rather than later.
 */
package com.dratatix.ntv.modules.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    target.recyclerNotification = Utils.findRequiredViewAsType(source, R.id.recycler_notification, "field 'recyclerNotification'", RecyclerView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.notificationProgress = Utils.findRequiredViewAsType(source, R.id.notification_progress, "field 'notificationProgress'", ProgressBar.class);
    target.no_notification = Utils.findRequiredViewAsType(source, R.id.no_notification, "field 'no_notification'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    // A second unbind call throws because the target reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerNotification = null;
    target.backBtn = null;
    target.notificationProgress = null;
    target.no_notification = null;
  }
}
