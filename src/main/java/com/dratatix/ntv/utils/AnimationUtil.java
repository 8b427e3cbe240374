package com.dratatix.ntv.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for the player when the channel changes by a swipe.
 */
public class AnimationUtil {

    private static final long SLIDE_DURATION = 300;

    /**
     * The view slides in from the right edge, as the next channel does after a swipe to the left.
     */
    public void SlideRight(View view, Activity activity) {
        slideIn(view, 1f);
    }

    /**
     * The view slides in from the left edge, as the previous channel does after a swipe to the
     * right.
     */
    public void SlideLeft(View view, Activity activity) {
        slideIn(view, -1f);
    }

    private void slideIn(View view, float fromXDelta) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(SLIDE_DURATION);
        view.startAnimation(animation);
    }
}
