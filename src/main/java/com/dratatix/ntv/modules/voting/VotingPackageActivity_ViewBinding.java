/*
 * Binds the voting package screen's fields to views found by id under a root view, and clears them
 * again on unbind. The one-argument constructor uses the activity window's decor view as the root,
 * so the layout must already be set. unbind works once; a second call throws.
 */
package com.dratatix.ntv.modules.voting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

/**
 * Assigns the package screen's annotated view fields by id. A missing view or a view of the wrong
 * type throws.
 */
public class VotingPackageActivity_ViewBinding implements Unbinder {
  private VotingPackageActivity target;

  public VotingPackageActivity_ViewBinding(VotingPackageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VotingPackageActivity_ViewBinding(VotingPackageActivity target, View source) {
    this.target = target;

    // Each lookup puts its field name in the exception it throws, so a layout that lacks an id or
    // has the wrong view type reports which field failed.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbarTitle'", TextView.class);
    target.voteBtn = Utils.findRequiredViewAsType(source, R.id.vote_btn, "field 'voteBtn'", Button.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.consNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'consNumber'", TextView.class);
    // These three fields take a plain View, so a view of any type with that id fits.
    target.dim = Utils.findRequiredView(source, R.id.dim, "field 'dim'");
    target.paymentView = Utils.findRequiredView(source, R.id.payment_options, "field 'paymentView'");
    target.stripeDialog = Utils.findRequiredView(source, R.id.strip_dialog, "field 'stripeDialog'");
    target.packageRecycler = Utils.findRequiredViewAsType(source, R.id.package_recycler, "field 'packageRecycler'", RecyclerView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", LinearLayout.class);
    target.loadingMessage = Utils.findRequiredViewAsType(source, R.id.loading_message, "field 'loadingMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    VotingPackageActivity target = this.target;
    // Clearing target before the fields makes any later unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity drop its views; touching one after unbind throws
    // NullPointerException.
    target.toolbar = null;
    target.toolbarTitle = null;
    target.voteBtn = null;
    target.image = null;
    target.name = null;
    target.consNumber = null;
    target.dim = null;
    target.paymentView = null;
    target.stripeDialog = null;
    target.packageRecycler = null;
    target.loader = null;
    target.loadingMessage = null;
  }
}
