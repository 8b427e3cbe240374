/*
 * Binds the four view fields of ViewMoreActivity to views from its layout and releases them. The
 * one-argument constructor searches the activity window's decor view, while the two-argument one
 * takes any root view. Every lookup is required, so a missing id or a wrong view type throws
 * during binding.
 */
package com.dratatix.ntv.modules.main.viewmore;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratatix.ntv.R;

public class ViewMoreActivity_ViewBinding implements Unbinder {

    private ViewMoreActivity target;

    @UiThread
    public ViewMoreActivity_ViewBinding(ViewMoreActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ViewMoreActivity_ViewBinding(ViewMoreActivity target, View source) {
        this.target = target;

        target.moreRecylcerView = Utils.findRequiredViewAsType(source, R.id.more_recyclerview, "field 'moreRecylcerView'", RecyclerView.class);
        target.backMore = Utils.findRequiredViewAsType(source, R.id.back_more, "field 'backMore'", RelativeLayout.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title_more, "field 'txtTitle'", TextView.class);
        target.progress_bar_more = Utils.findRequiredViewAsType(source, R.id.progress_bar_more, "field 'progress_bar_more'", ProgressBar.class);
    }

    /**
     * Nulls the same four fields and drops the activity reference; a second call throws because
     * the target is already cleared.
     */
    @Override
    public void unbind() {
        ViewMoreActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.moreRecylcerView = null;
        target.backMore = null;
        target.txtTitle = null;
        target.progress_bar_more = null;
    }
}
