// Stand-in for BubbleShowCase's BubbleShowCaseBuilder (BubbleShowCase is not served here), written
// for this project's calls.
package com.elconfidencial.bubbleshowcase;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class BubbleShowCaseBuilder {

    final Activity activity;
    String description;
    View targetView;
    int backgroundColorResourceId;
    int textColor = Color.WHITE;
    String showOnceId;
    BubbleShowCaseListener listener;

    public BubbleShowCaseBuilder(Activity activity) {
        this.activity = activity;
    }

    public BubbleShowCaseBuilder description(String description) {
        this.description = description;
        return this;
    }

    public BubbleShowCaseBuilder targetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public BubbleShowCaseBuilder backgroundColorResourceId(int colorResId) {
        this.backgroundColorResourceId = colorResId;
        return this;
    }

    /** The show-case with this id is shown once per install; later shows do nothing. */
    public BubbleShowCaseBuilder showOnce(String id) {
        this.showOnceId = id;
        return this;
    }

    public BubbleShowCaseBuilder textColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public BubbleShowCaseBuilder listener(BubbleShowCaseListener listener) {
        this.listener = listener;
        return this;
    }

    public BubbleShowCase show() {
        BubbleShowCase bubbleShowCase = new BubbleShowCase(this);
        bubbleShowCase.show();
        return bubbleShowCase;
    }
}
