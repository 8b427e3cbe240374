// Stand-in for SlideUp's SlideUp (SlideUp is not served here), written for this project's calls. A
// small working replacement without animation: show makes the slider view visible and hide makes it
// gone, and each tells the Slide listeners the percent hidden (0 shown, 100 hidden).
package com.mancj.slideup;

import android.util.Log;
import android.view.View;

import java.util.List;

public class SlideUp {

    public interface Listener {

        interface Slide extends Listener {
            /** percent of the view that is hidden, 0 to 100. */
            void onSlide(float percent);
        }
    }

    public enum State {
        HIDDEN
    }

    private final View sliderView;
    private final List<Listener> listeners;
    private final boolean loggingEnabled;

    SlideUp(View sliderView, List<Listener> listeners, boolean loggingEnabled) {
        this.sliderView = sliderView;
        this.listeners = listeners;
        this.loggingEnabled = loggingEnabled;
    }

    public void show() {
        sliderView.setVisibility(View.VISIBLE);
        notifySlide(0);
    }

    public void hide() {
        sliderView.setVisibility(View.GONE);
        notifySlide(100);
    }

    public boolean isVisible() {
        return sliderView.getVisibility() == View.VISIBLE;
    }

    public View getSliderView() {
        return sliderView;
    }

    private void notifySlide(float percent) {
        if (loggingEnabled) {
            Log.d("SlideUp", "slide " + percent);
        }
        for (Listener listener : listeners) {
            if (listener instanceof Listener.Slide) {
                ((Listener.Slide) listener).onSlide(percent);
            }
        }
    }
}
