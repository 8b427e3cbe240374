/*
 * Wires ContestantDetailActivity's view fields to views in its layout and clears them again. The
 * constructor looks up each view by id and assigns it to the matching field, failing on the first
 * view that is missing or of the wrong type, and unbind nulls the same fields. The one-argument
 * constructor searches the window's decor view, so it must run after the layout is set.
 */
package com.dratatix.ntv.modules.voting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;
import com.dratatix.ntv.utils.ExpandableTextView;

public class ContestantDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is how a second unbind is detected.
   */
  private ContestantDetailActivity target;

  public ContestantDetailActivity_ViewBinding(ContestantDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContestantDetailActivity_ViewBinding(ContestantDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field description if the id is absent or the view is not
    // of the given class, so layout and field types must agree.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbarTitle'", TextView.class);
    target.bannerImage = Utils.findRequiredViewAsType(source, R.id.banner_image, "field 'bannerImage'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.consNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'consNumber'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", ExpandableTextView.class);
    target.voteButton = Utils.findRequiredViewAsType(source, R.id.vote_btn, "field 'voteButton'", Button.class);
    target.placeholderName = Utils.findRequiredViewAsType(source, R.id.placeholder_text, "field 'placeholderName'", TextView.class);
    target.voteButtonLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'voteButtonLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ContestantDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call fails at the guard instead of touching the
    // activity again.
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.bannerImage = null;
    target.name = null;
    target.image = null;
    target.location = null;
    target.consNumber = null;
    target.description = null;
    target.voteButton = null;
    target.placeholderName = null;
    target.voteButtonLayout = null;
  }
}
