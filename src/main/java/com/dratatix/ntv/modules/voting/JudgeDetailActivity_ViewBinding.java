/*
 * Connects JudgeDetailActivity's ten annotated view fields to the views with the matching ids and
 * clears them again on unbind. Each lookup goes through Utils.findRequiredViewAsType, which checks
 * that the view exists and has the expected class.
 */
package com.dratatix.ntv.modules.voting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

public class JudgeDetailActivity_ViewBinding implements Unbinder {
  private JudgeDetailActivity target;

  /**
   * Looks views up from the activity window's decor view, so setContentView must already have run.
   */
  public JudgeDetailActivity_ViewBinding(JudgeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each field is set from the view of its id; the string names the field in the exception raised
   * when a view is missing or of the wrong type.
   */
  public JudgeDetailActivity_ViewBinding(JudgeDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbarTitle'", TextView.class);
    target.bannerImage = Utils.findRequiredViewAsType(source, R.id.banner_image, "field 'bannerImage'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.voteButtonLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'voteButtonLayout'", LinearLayout.class);
    target.placeholderName = Utils.findRequiredViewAsType(source, R.id.placeholder_text, "field 'placeholderName'", TextView.class);
    target.consNumberLayout = Utils.findRequiredViewAsType(source, R.id.contestantNoLayout, "field 'consNumberLayout'", LinearLayout.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
  }

  /**
   * Nulls every bound field so the activity no longer holds view references; a second call throws
   * because target is cleared first.
   */
  @Override
  public void unbind() {
    JudgeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.bannerImage = null;
    target.name = null;
    target.image = null;
    target.description = null;
    target.voteButtonLayout = null;
    target.placeholderName = null;
    target.consNumberLayout = null;
    target.location = null;
  }
}
