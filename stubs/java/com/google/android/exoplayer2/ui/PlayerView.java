// Stand-in for ExoPlayer's PlayerView (not served here in the 2.9-2.11 API the code calls), written
// for this project's calls. A FrameLayout; it draws no video and no buffering spinner, so it keeps
// no player. Its controller is the views written inside it in the layout (ids such as exo_next,
// exo_prev): showController and hideController make them visible or gone, and
// setUseController(false) keeps them gone.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    public static final int SHOW_BUFFERING_ALWAYS = 2;

    private boolean useController = true;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
    }

    public void setShowBuffering(int showBuffering) {
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) {
            hideController();
        }
    }

    public void showController() {
        if (useController) {
            setControllerVisibility(View.VISIBLE);
        }
    }

    public void hideController() {
        setControllerVisibility(View.GONE);
    }

    public boolean isControllerVisible() {
        return useController && getChildCount() > 0 && getChildAt(0).getVisibility() == View.VISIBLE;
    }

    private void setControllerVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }
}
