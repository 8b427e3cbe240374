/*
 * Connects each @BindView field of VotingDetailActivity to its view. The constructors look up
 * every id in the source view and store the view, checked against the field's type, into the
 * activity, and unbind sets those fields back to null. The one-argument constructor uses the
 * activity window's decor view as the source, so binding must happen after setContentView, as
 * onCreate does.
 */
package com.dratatix.ntv.modules.voting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;
import com.dratatix.ntv.utils.ExpandableTextView;

public class VotingDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private VotingDetailActivity target;

  public VotingDetailActivity_ViewBinding(VotingDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VotingDetailActivity_ViewBinding(VotingDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field from the description
    // string when the id is missing or the view has another type, so a layout lacking any of these
    // views fails here rather than at first use.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbarTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.votingLayout = Utils.findRequiredViewAsType(source, R.id.voting_layout, "field 'votingLayout'", NestedScrollView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
    target.votingOpenLayout = Utils.findRequiredViewAsType(source, R.id.voting_open, "field 'votingOpenLayout'", LinearLayout.class);
    target.votingLine = Utils.findRequiredViewAsType(source, R.id.voting_line, "field 'votingLine'", TextView.class);
    target.votingClosedLayout = Utils.findRequiredViewAsType(source, R.id.voting_closed, "field 'votingClosedLayout'", LinearLayout.class);
    target.hourText = Utils.findRequiredViewAsType(source, R.id.hourText, "field 'hourText'", TextView.class);
    target.minuteText = Utils.findRequiredViewAsType(source, R.id.minuteText, "field 'minuteText'", TextView.class);
    target.secText = Utils.findRequiredViewAsType(source, R.id.secText, "field 'secText'", TextView.class);
    target.voteButton = Utils.findRequiredViewAsType(source, R.id.vote_btn, "field 'voteButton'", LinearLayout.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", ExpandableTextView.class);
    target.judgeRecycler = Utils.findRequiredViewAsType(source, R.id.judge_recycler, "field 'judgeRecycler'", RecyclerView.class);
    target.contestantRecycler = Utils.findRequiredViewAsType(source, R.id.contestant_recycler, "field 'contestantRecycler'", RecyclerView.class);
    target.judgeLayout = Utils.findRequiredViewAsType(source, R.id.judgeLayout, "field 'judgeLayout'", LinearLayout.class);
    target.contestantLayout = Utils.findRequiredViewAsType(source, R.id.contestantLayout, "field 'contestantLayout'", LinearLayout.class);
    target.timerLayout = Utils.findRequiredViewAsType(source, R.id.timer_layout, "field 'timerLayout'", LinearLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.noResults = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'noResults'", TextView.class);
    target.filterRecycler = Utils.findRequiredViewAsType(source, R.id.filterRecycler, "field 'filterRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VotingDetailActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; code that uses any of them
    // after this gets a NullPointerException.
    target.toolbar = null;
    target.toolbarTitle = null;
    target.progressBar = null;
    target.votingLayout = null;
    target.banner = null;
    target.votingOpenLayout = null;
    target.votingLine = null;
    target.votingClosedLayout = null;
    target.hourText = null;
    target.minuteText = null;
    target.secText = null;
    target.voteButton = null;
    target.description = null;
    target.judgeRecycler = null;
    target.contestantRecycler = null;
    target.judgeLayout = null;
    target.contestantLayout = null;
    target.timerLayout = null;
    target.searchView = null;
    target.noResults = null;
    target.filterRecycler = null;
  }
}
