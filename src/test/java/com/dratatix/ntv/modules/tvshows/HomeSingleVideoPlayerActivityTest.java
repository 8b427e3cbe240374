package com.dratatix.ntv.modules.tvshows;

import static com.dratatix.ntv.modules.main.MediaSteps.childHolding;
import static com.dratatix.ntv.modules.main.MediaSteps.frames;
import static com.dratatix.ntv.modules.main.MediaSteps.homeSection;
import static com.dratatix.ntv.modules.main.MediaSteps.logIn;
import static com.dratatix.ntv.modules.main.MediaSteps.pauseFrames;
import static com.dratatix.ntv.modules.main.MediaSteps.tap;
import static com.dratatix.ntv.modules.main.MediaSteps.waitFor;
import static com.dratatix.ntv.modules.main.MediaSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The home's video player (J11), opened with a video of the home's TV-show row: the video's
 * stream address asked of its link, and another video of the row played from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSingleVideoPlayerActivityTest extends AppTestCase {

    @Before
    public void framesPaused() {
        pauseFrames();
    }

    @Test
    public void aVideoOfTheHomesRowIsStreamedAndAnotherCanBePicked() {
        MainActivity main = logIn("ram", "ram-secret1");
        RecyclerView row = homeSection(main, "TV Shows").findViewById(R.id.horizontal_recycler_view);
        // The row's videos follow its shows, on its next page.
        waitFor("the row's videos", () -> {
            row.scrollBy(1000, 0);
            return withText(row, "Festival Highlights") != null;
        });
        frames();
        childHolding(row, withText(row, "Festival Highlights")).performClick();
        HomeSingleVideoPlayerActivity player = follow(main, HomeSingleVideoPlayerActivity.class).get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoview));

        waitFor("the stream", () -> video.getVideoURIString() != null);
        assertEquals(server.address() + "vod/tvshows/1901.m3u8", video.getVideoURIString());
        assertEquals("Festival Highlights", ((TextView) player.findViewById(R.id.tvTitle)).getText().toString());

        // The list holds the row's items; the other video is its last.
        RecyclerView others = player.findViewById(R.id.music_videos_recycler_view);
        others.scrollToPosition(others.getAdapter().getItemCount() - 1);
        frames();
        tap(others, childHolding(others, withText(others, "Behind the Scenes: Mero Gaun")));
        waitFor("the other stream", () -> (server.address() + "vod/tvshows/1902.m3u8").equals(video.getVideoURIString()));
    }
}
