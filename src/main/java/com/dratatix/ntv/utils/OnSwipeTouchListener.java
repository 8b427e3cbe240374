package com.dratatix.ntv.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on a view into horizontal swipes and taps. Screens override the callbacks they
 * need; each one does nothing by default.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private static final int SWIPE_DISTANCE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;
    private View touchedView;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        touchedView = view;
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    /**
     * A single tap anywhere on the view.
     */
    public void onCenterTouch() {
    }

    /**
     * A double tap on the view; nothing by default.
     */
    protected void onDoubleTap(View view, MotionEvent e) {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Taking the down event is what lets the detector see the rest of the gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onCenterTouch();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            OnSwipeTouchListener.this.onDoubleTap(touchedView, e);
            return true;
        }

        /**
         * A fling counts as a swipe when it is mostly horizontal and long and fast enough.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            float distanceX = e2.getX() - e1.getX();
            float distanceY = e2.getY() - e1.getY();
            if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                if (distanceX > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                return true;
            }
            return false;
        }
    }
}
