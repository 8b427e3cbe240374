// Stand-in for SlideUp's SlideUpBuilder (SlideUp is not served here), written for this project's
// calls. The start gravity only sets the direction of the real slide animation, which the stand-in
// does not have.
package com.mancj.slideup;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlideUpBuilder {

    private final View sliderView;
    private final List<SlideUp.Listener> listeners = new ArrayList<>();
    private boolean loggingEnabled;
    private SlideUp.State startState;

    public SlideUpBuilder(View sliderView) {
        this.sliderView = sliderView;
    }

    public SlideUpBuilder withListeners(SlideUp.Listener... listeners) {
        this.listeners.addAll(Arrays.asList(listeners));
        return this;
    }

    public SlideUpBuilder withStartGravity(int gravity) {
        return this;
    }

    public SlideUpBuilder withLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
        return this;
    }

    public SlideUpBuilder withStartState(SlideUp.State startState) {
        this.startState = startState;
        return this;
    }

    public SlideUp build() {
        if (startState == SlideUp.State.HIDDEN) {
            sliderView.setVisibility(View.GONE);
        }
        return new SlideUp(sliderView, listeners, loggingEnabled);
    }
}
