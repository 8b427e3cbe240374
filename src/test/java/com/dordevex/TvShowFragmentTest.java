package com.dordevex;

import static com.dratatix.ntv.modules.main.MediaSteps.frames;
import static com.dratatix.ntv.modules.main.MediaSteps.openTab;
import static com.dratatix.ntv.modules.main.MediaSteps.pauseFrames;
import static com.dratatix.ntv.modules.main.MediaSteps.tap;
import static com.dratatix.ntv.modules.main.MediaSteps.waitFor;
import static com.dratatix.ntv.modules.main.MediaSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The TV shows screen (J8), opened from the More tab's first entry: the service's token, then its
 * rows and banners.
 */
@RunWith(RobolectricTestRunner.class)
public class TvShowFragmentTest extends AppTestCase {

    @Before
    public void frames_paused() {
        pauseFrames();
    }

    static View tvShows(MainActivity main) {
        openTab(main, R.id.navigation_more);
        RecyclerView menu = main.findViewById(R.id.menu_list);
        waitFor("the More list", () -> menu.getChildCount() > 0);
        tap(menu, menu.getChildAt(0));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof TvShowFragment);
        View screen = main.findViewById(R.id.main_container);
        waitFor("the TV shows", () -> withText(screen, "Drama") != null);
        frames();
        return screen;
    }

    @Test
    public void theMoreTabsTvShowsShowsTheServicesRowsAndBanners() {
        View screen = tvShows(launch().get());

        for (String row : new String[]{"Trending", "Popular", "Drama"}) {
            assertNotNull(row, withText(screen, row));
        }
        assertNotNull(withText(screen, "Mero Gaun"));
        assertNotNull(withText(screen, "Kitchen Heroes"));
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.tvshowsliders)).getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
    }
}
