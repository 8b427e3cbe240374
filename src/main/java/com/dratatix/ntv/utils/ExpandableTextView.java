package com.dratatix.ntv.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView for long descriptions: shown cut to a number of lines and ending in "...", and
 * expanded by the screen on a tap (the screen clears the ellipsis and raises maxLines).
 */
public class ExpandableTextView extends AppCompatTextView {

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Shows text in at most maxLines lines.
     */
    public void setText(CharSequence text, int maxLines) {
        setMaxLines(maxLines);
        setText(text);
    }
}
