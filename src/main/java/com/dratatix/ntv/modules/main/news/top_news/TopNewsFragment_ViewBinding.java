/*
 * Wires the top-news fragment's fields to views in a layout and clears them again. The constructor
 * looks up five views by resource id under the given root view and assigns each to the matching
 * fragment field. unbind later nulls those same fields, and it may run only once per binding.
 */
package com.dratatix.ntv.modules.main.news.top_news;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.dratatix.ntv.R;
import com.dratatix.ntv.utils.AutoScrollViewPagerMain;

import me.relex.circleindicator.CircleIndicator;

public class TopNewsFragment_ViewBinding implements Unbinder {

    private TopNewsFragment target;

    /**
     * Each lookup is required: a missing id, or a view of another type, stops construction with an
     * exception whose message names the field.
     */
    public TopNewsFragment_ViewBinding(TopNewsFragment target, View source) {
        this.target = target;

        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
        target.newsslider = Utils.findRequiredViewAsType(source, R.id.autoScrollNews, "field 'newsslider'", AutoScrollViewPagerMain.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewNews, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.news_progress, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        TopNewsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.appBarLayout = null;
        target.newsslider = null;
        target.indicator = null;
        target.recyclerView = null;
        target.progressBar = null;
    }
}
