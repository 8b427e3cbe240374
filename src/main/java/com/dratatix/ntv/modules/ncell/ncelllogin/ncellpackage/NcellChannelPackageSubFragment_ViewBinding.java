/*
 * Connects NcellChannelPackageSubFragment's fields to views in its inflated layout. The
 * constructor looks up each view by id in source, casts it to the field's type and assigns it
 * straight into the target's fields. unbind reverses this once. The constructor must run before
 * the fragment touches these fields, and the fields are null again after unbind.
 */
package com.dratatix.ntv.modules.ncell.ncelllogin.ncellpackage;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

/**
 * Binds the NcellChannelPackageSubFragment views, looked up in the fragment's root view. unbind
 * clears them so the fragment no longer holds view references.
 */
public class NcellChannelPackageSubFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; set to null by unbind, which marks the bindings as cleared.
   */
  private NcellChannelPackageSubFragment target;

  public NcellChannelPackageSubFragment_ViewBinding(NcellChannelPackageSubFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is absent or the view has another
    // type. The quoted field description goes into that exception's message.
    target.packageName = Utils.findRequiredViewAsType(source, R.id.package_name_tv, "field 'packageName'", TextView.class);
    target.package_progress = Utils.findRequiredViewAsType(source, R.id.package_progress, "field 'package_progress'", ProgressBar.class);
    target.price1 = Utils.findRequiredViewAsType(source, R.id.price1, "field 'price1'", TextView.class);
    target.price2 = Utils.findRequiredViewAsType(source, R.id.price2, "field 'price2'", TextView.class);
    target.price3 = Utils.findRequiredViewAsType(source, R.id.price3, "field 'price3'", TextView.class);
    target.type1 = Utils.findRequiredViewAsType(source, R.id.type1, "field 'type1'", TextView.class);
    target.type2 = Utils.findRequiredViewAsType(source, R.id.type2, "field 'type2'", TextView.class);
    target.type3 = Utils.findRequiredViewAsType(source, R.id.type3, "field 'type3'", TextView.class);
    target.buyBtn = Utils.findRequiredViewAsType(source, R.id.buy, "field 'buyBtn'", Button.class);
    target.expiryDate = Utils.findRequiredViewAsType(source, R.id.expiry_date, "field 'expiryDate'", TextView.class);
    target.upgradeExpiredBtn = Utils.findRequiredViewAsType(source, R.id.upgrade_expired, "field 'upgradeExpiredBtn'", Button.class);
    target.expiryDateLL = Utils.findRequiredViewAsType(source, R.id.expiry_date_ll, "field 'expiryDateLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NcellChannelPackageSubFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, then clears each field on the local copy.
    this.target = null;

    target.packageName = null;
    target.package_progress = null;
    target.price1 = null;
    target.price2 = null;
    target.price3 = null;
    target.type1 = null;
    target.type2 = null;
    target.type3 = null;
    target.buyBtn = null;
    target.expiryDate = null;
    target.upgradeExpiredBtn = null;
    target.expiryDateLL = null;
  }
}

