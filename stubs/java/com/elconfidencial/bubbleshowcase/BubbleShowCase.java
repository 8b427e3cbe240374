// Stand-in for BubbleShowCase's BubbleShowCase (BubbleShowCase is not served here), written for
// this project's calls. A small working replacement: it dims the activity's content and shows the
// description in a bubble (a TextView) just below the target. A tap on the bubble, on the target or
// on the dim is reported to the listener, which dismisses it; dismiss removes it. A show-once id is
// remembered in the SharedPreferences "BubbleShowCasePrefs".
package com.elconfidencial.bubbleshowcase;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public class BubbleShowCase {

    private final BubbleShowCaseBuilder builder;
    private final FrameLayout overlay;
    private boolean dismissed;

    BubbleShowCase(BubbleShowCaseBuilder builder) {
        this.builder = builder;
        this.overlay = new FrameLayout(builder.activity);
    }

    void show() {
        if (builder.showOnceId != null) {
            SharedPreferences preferences = builder.activity.getSharedPreferences("BubbleShowCasePrefs", Context.MODE_PRIVATE);
            if (preferences.getBoolean(builder.showOnceId, false)) {
                return;
            }
            preferences.edit().putBoolean(builder.showOnceId, true).apply();
        }
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        // Posted, so the target has been laid out and its place is known.
        content.post(() -> {
            if (dismissed) {
                return;
            }
            int[] contentPlace = new int[2];
            int[] targetPlace = new int[2];
            content.getLocationInWindow(contentPlace);
            builder.targetView.getLocationInWindow(targetPlace);
            int left = targetPlace[0] - contentPlace[0];
            int top = targetPlace[1] - contentPlace[1];

            overlay.setBackgroundColor(0x99000000);
            overlay.setOnClickListener(v -> report(l -> l.onBackgroundDimClick(this)));

            View target = new View(builder.activity);
            target.setOnClickListener(v -> report(l -> l.onTargetClick(this)));
            FrameLayout.LayoutParams targetParams = new FrameLayout.LayoutParams(builder.targetView.getWidth(), builder.targetView.getHeight());
            targetParams.leftMargin = left;
            targetParams.topMargin = top;
            overlay.addView(target, targetParams);

            TextView bubble = new TextView(builder.activity);
            bubble.setText(builder.description);
            bubble.setTextColor(builder.textColor);
            if (builder.backgroundColorResourceId != 0) {
                bubble.setBackgroundColor(builder.activity.getResources().getColor(builder.backgroundColorResourceId, builder.activity.getTheme()));
            }
            bubble.setOnClickListener(v -> report(l -> l.onBubbleClick(this)));
            FrameLayout.LayoutParams bubbleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bubbleParams.leftMargin = left;
            bubbleParams.topMargin = top + builder.targetView.getHeight();
            overlay.addView(bubble, bubbleParams);

            content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        });
    }

    public void dismiss() {
        dismissed = true;
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
    }

    private void report(Consumer<BubbleShowCaseListener> event) {
        if (builder.listener != null) {
            event.accept(builder.listener);
        }
    }
}
