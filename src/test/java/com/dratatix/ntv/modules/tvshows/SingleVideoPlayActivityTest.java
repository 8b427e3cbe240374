package com.dratatix.ntv.modules.tvshows;

import static com.dratatix.ntv.modules.main.MediaSteps.pauseFrames;
import static com.dratatix.ntv.modules.main.MediaSteps.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dratatix.ntv.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The YouTube video player (J12). Nothing in the app starts it yet; it is opened with the one extra
 * it reads, the video's YouTube id, and plays that video full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleVideoPlayActivityTest extends AppTestCase {

    @Before
    public void framesPaused() {
        pauseFrames();
    }

    @Test
    public void theGivenVideoPlaysFullScreen() {
        launch();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SingleVideoPlayActivity.class);
        intent.putExtra("videoId", "Xq3terai58m");
        SingleVideoPlayActivity player = Robolectric.buildActivity(SingleVideoPlayActivity.class, intent).setup().get();

        waitFor("the player", () -> player.youTubePlayer != null);
        assertEquals("YouTubePlayer(video=Xq3terai58m, fullscreen=true)", player.youTubePlayer.toString());
    }
}
