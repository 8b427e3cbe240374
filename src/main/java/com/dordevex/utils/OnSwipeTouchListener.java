package com.dordevex.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on the player into swipes, taps and double taps on its left or right half.
 * Screens override the callbacks they need; each one does nothing by default.
 */
public class OnSwipeTouchListener extends com.dratatix.ntv.utils.OnSwipeTouchListener {

    public OnSwipeTouchListener(Context context) {
        super(context);
    }

    /**
     * Every single tap, reported at once, also the first tap of a double tap.
     */
    public void onClick() {
    }

    public void onRightDoubleClick() {
    }

    public void onLeftDoubleClick() {
    }

    @Override
    public void onCenterTouch() {
        onClick();
    }

    @Override
    protected void onDoubleTap(View view, MotionEvent e) {
        if (e.getX() < view.getWidth() / 2f) {
            onLeftDoubleClick();
        } else {
            onRightDoubleClick();
        }
    }
}
