/*
 * Wires ContestantListActivity's toolbar, title, both recycler views, search view and no-results
 * label to layout views by id, and clears them on unbind. Each lookup throws if the id is missing
 * or the view has another class, and the one-argument constructor searches the decor view, so it
 * needs the layout already set.
 */
package com.dratatix.ntv.modules.voting;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

public class ContestantListActivity_ViewBinding implements Unbinder {
  private ContestantListActivity target;

  public ContestantListActivity_ViewBinding(ContestantListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContestantListActivity_ViewBinding(ContestantListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbarTitle'", TextView.class);
    // Both recycler fields must be androidx RecyclerView instances in the layout, or these lookups
    // fail.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contestant_recycler, "field 'recyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.noResults = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'noResults'", TextView.class);
    target.filterRecycler = Utils.findRequiredViewAsType(source, R.id.filterRecycler, "field 'filterRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContestantListActivity target = this.target;
    // A second unbind fails here because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.recyclerView = null;
    target.searchView = null;
    target.noResults = null;
    target.filterRecycler = null;
  }
}
