/*
 * Connects the package tab fragment to the views of its layout while those views exist. The
 * constructor fills the fragment's view fields from the root view, and unbind drops those
 * references along with the link to the fragment. The fields must be visible within the package,
 * because this class writes them directly. Binding happens once, at construction, and unbind may
 * run only once after it.
 */
package com.dratatix.ntv.modules.package_new_design;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

/**
 * Assigns the package tab's annotated view fields by id from the fragment's root view. A missing
 * view or a view of the wrong type throws.
 */
public class ChannelPackageNewSubFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are bound; it becomes null after unbind, which is how a second
   * unbind is detected.
   */
  private ChannelPackageNewSubFragment target;

  /**
   * source is the root view holding every listed id; the lookups search its hierarchy, so it must
   * already be inflated.
   */
  public ChannelPackageNewSubFragment_ViewBinding(ChannelPackageNewSubFragment target, View source) {
    this.target = target;

    // The third argument only describes the field in the exception message; if a lookup fails, the
    // fields bound before it stay assigned and none after it are set.
    target.btnViewChannel = Utils.findRequiredViewAsType(source, R.id.btn_view_channel, "field 'btnViewChannel'", TextView.class);
    // The ids do not always follow the field names (btnGift reads btn_git, package_name reads
    // package_names, progressBar reads package_progess), so the ids written here are the ones to
    // keep in step with the layout.
    target.btnGift = Utils.findRequiredViewAsType(source, R.id.btn_git, "field 'btnGift'", Button.class);
    target.txtDay = Utils.findRequiredViewAsType(source, R.id.text_daily_pack, "field 'txtDay'", TextView.class);
    target.textDay = Utils.findRequiredViewAsType(source, R.id.pg_text_day, "field 'textDay'", TextView.class);
    target.priceDay = Utils.findRequiredViewAsType(source, R.id.pg_price_day, "field 'priceDay'", TextView.class);
    target.txtMonth = Utils.findRequiredViewAsType(source, R.id.text_month_pack, "field 'txtMonth'", TextView.class);
    target.textMonth = Utils.findRequiredViewAsType(source, R.id.pg_text_month, "field 'textMonth'", TextView.class);
    target.priceMonth = Utils.findRequiredViewAsType(source, R.id.pg_price_month, "field 'priceMonth'", TextView.class);
    target.pgSaveMonth = Utils.findRequiredViewAsType(source, R.id.pg_save_month, "field 'pgSaveMonth'", TextView.class);
    target.subscribe_day = Utils.findRequiredViewAsType(source, R.id.subscribe_day_package, "field 'subscribe_day'", TextView.class);
    target.subscribe_month = Utils.findRequiredViewAsType(source, R.id.txt_subscribe_month, "field 'subscribe_month'", TextView.class);
    target.txtWeek = Utils.findRequiredViewAsType(source, R.id.text_two_week, "field 'txtWeek'", TextView.class);
    target.textWeek = Utils.findRequiredViewAsType(source, R.id.pg_text_week, "field 'textWeek'", TextView.class);
    target.priceWeek = Utils.findRequiredViewAsType(source, R.id.pg_price_week, "field 'priceWeek'", TextView.class);
    target.pgSaveWeek = Utils.findRequiredViewAsType(source, R.id.pg_save_week, "field 'pgSaveWeek'", TextView.class);
    target.subscribe_week = Utils.findRequiredViewAsType(source, R.id.txt_subscribe_week, "field 'subscribe_week'", TextView.class);
    target.txtMessageSubscribe = Utils.findRequiredViewAsType(source, R.id.txt_message_subscribe, "field 'txtMessageSubscribe'", TextView.class);
    target.package_description = Utils.findRequiredViewAsType(source, R.id.package_description, "field 'package_description'", TextView.class);
    target.package_name = Utils.findRequiredViewAsType(source, R.id.package_names, "field 'package_name'", TextView.class);
    // The layout groups are checked as LinearLayout; if the layout changes one of them to another
    // type, this line must change too, or binding throws.
    target.linearLayoutExpiry = Utils.findRequiredViewAsType(source, R.id.linear_expiry_date, "field 'linearLayoutExpiry'", LinearLayout.class);
    target.expiryDate = Utils.findRequiredViewAsType(source, R.id.pg_expiry_date, "field 'expiryDate'", TextView.class);
    target.linearSubscribe = Utils.findRequiredViewAsType(source, R.id.linear_subscribe, "field 'linearSubscribe'", LinearLayout.class);
    // Checked as the AndroidX SwitchCompat; a framework Switch in the layout would not pass this
    // type check.
    target.packageSwitchButton = Utils.findRequiredViewAsType(source, R.id.package_switchButton, "field 'packageSwitchButton'", SwitchCompat.class);
    target.txtPackageRenewal = Utils.findRequiredViewAsType(source, R.id.package_text_renewal, "field 'txtPackageRenewal'", TextView.class);
    target.packageBuyDay = Utils.findRequiredViewAsType(source, R.id.package_buy_day, "field 'packageBuyDay'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.package_progess, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // Copied into a local so the field can be cleared before the fragment's fields are.
    ChannelPackageNewSubFragment target = this.target;
    // The first unbind nulls target, so any second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets go of the old view tree; fragment code that reads these fields after
    // unbind gets null.
    target.btnViewChannel = null;
    target.btnGift = null;
    target.txtDay = null;
    target.textDay = null;
    target.priceDay = null;
    target.txtMonth = null;
    target.textMonth = null;
    target.priceMonth = null;
    target.pgSaveMonth = null;
    target.subscribe_day = null;
    target.subscribe_month = null;
    target.txtWeek = null;
    target.textWeek = null;
    target.priceWeek = null;
    target.pgSaveWeek = null;
    target.subscribe_week = null;
    target.txtMessageSubscribe = null;
    target.package_description = null;
    target.package_name = null;
    target.linearLayoutExpiry = null;
    target.expiryDate = null;
    target.linearSubscribe = null;
    target.packageSwitchButton = null;
    target.txtPackageRenewal = null;
    target.packageBuyDay = null;
    target.progressBar = null;
  }
}
