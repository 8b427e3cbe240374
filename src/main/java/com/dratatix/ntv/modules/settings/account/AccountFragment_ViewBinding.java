/*
 * Assigns AccountFragment's list and progress fields from a source view by resource id, throwing
 * if either view is missing or has another type; unbind nulls both fields and throws if it is
 * called a second time.
 */
package com.dratatix.ntv.modules.settings.account;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

public class AccountFragment_ViewBinding implements Unbinder {
  private AccountFragment target;

  public AccountFragment_ViewBinding(AccountFragment target, View source) {
    this.target = target;

    target.listAccount = Utils.findRequiredViewAsType(source, R.id.list_account, "field 'listAccount'", ListView.class);
    target.account_progress = Utils.findRequiredViewAsType(source, R.id.account_progress, "field 'account_progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind fails the null check above.
    this.target = null;

    target.listAccount = null;
    target.account_progress = null;
  }
}
