/*
 * Under Robolectric, the tests check the TV shows screen reached from the More tab: its rows,
 * shows and banner pager, the two launches it makes (a show's player and a category's grid) and
 * its search. The static helper tvShows opens the screen and waits for its content, and
 * TVShowViewAllActivityTest reuses it. Each test starts from AppTestCase's launch() after
 * pauseFrames. Started activities are read back as intents from Robolectric's shadow of the main
 * activity.
 */
package com.dordevex;

import static com.dratatix.ntv.modules.main.MediaSteps.ancestor;
import static com.dratatix.ntv.modules.main.MediaSteps.childHolding;
import static com.dratatix.ntv.modules.main.MediaSteps.frames;
import static com.dratatix.ntv.modules.main.MediaSteps.openTab;
import static com.dratatix.ntv.modules.main.MediaSteps.pauseFrames;
import static com.dratatix.ntv.modules.main.MediaSteps.tap;
import static com.dratatix.ntv.modules.main.MediaSteps.waitFor;
import static com.dratatix.ntv.modules.main.MediaSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dordevex.entity.Tvshow;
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
    public void framesPaused() {
        pauseFrames();
    }

    /**
     * Taps the More menu's first entry and asserts that main_container now holds a TvShowFragment.
     * It returns the container once the Drama label appears. It is static and package-private so
     * the view-all test can share it.
     */
    static View tvShows(MainActivity main) {
        openTab(main, R.id.navigation_more);
        waitFor("the More list", () -> {
            RecyclerView list = main.findViewById(R.id.menu_list);
            // The list may not exist yet, hence the null check; an empty list means its entries
            // have not arrived.
            return list != null && list.getChildCount() > 0;
        });
        RecyclerView menu = main.findViewById(R.id.menu_list);
        tap(menu, menu.getChildAt(0));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof TvShowFragment);
        View screen = main.findViewById(R.id.main_container);
        // Drama is one of the service's rows, so its label shows that the screen's data has
        // arrived.
        waitFor("the TV shows", () -> withText(screen, "Drama") != null);
        frames();
        return screen;
    }

    @Test
    public void theMoreTabsTvShowsShowsTheServicesRowsAndBanners() {
        View screen = tvShows(launch().get());

        // Each row name also serves as the assertion message, so a failure names the missing row.
        for (String row : new String[]{"Trending", "Popular", "Drama"}) {
            assertNotNull(row, withText(screen, row));
        }
        assertNotNull(withText(screen, "Mero Gaun"));
        assertNotNull(withText(screen, "Kitchen Heroes"));
        // The banner pager must hold exactly two pages.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.tvshowsliders)).getAdapter().getCount());
        // Once the content is shown, the progress bar must be gone.
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aShowOpensItsPlayerAndACategorysViewAllItsGrid() {
        MainActivity main = launch().get();
        View screen = tvShows(main);
        // The same climb from label to header to row that the Drama row uses, here for Trending.
        View trending = (View) ancestor(withText(screen, "Trending"), R.id.linear_header).getParent();
        RecyclerView trendingShows = trending.findViewById(R.id.horizontal_recycler_view);

        tap(trendingShows, childHolding(trendingShows, withText(trendingShows, "Kitchen Heroes")));
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(TvShowPlayingActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Kitchen Heroes", ((Tvshow) player.getParcelableExtra("tvshow")).getName());
        // A show opened from Trending carries the type "playlist".
        assertEquals("playlist", player.getStringExtra("type"));

        View drama = (View) ancestor(withText(screen, "Drama"), R.id.linear_header).getParent();
        drama.findViewById(R.id.view_all_linear).performClick();
        // getNextStartedActivity removes each intent it returns, so this is the grid's intent, the
        // player's having been taken above.
        Intent grid = shadowOf(main).getNextStartedActivity();
        assertEquals(TVShowViewAllActivity.class.getName(), grid.getComponent().getClassName());
        // Drama's category id is 1; the default 0 would mean the extra was missing.
        assertEquals(1, grid.getIntExtra("category_id", 0));
        assertEquals("Drama", grid.getStringExtra("category_title"));
        // Trending and Popular are the app's own rows, with no grid.
        assertEquals(View.GONE, trending.findViewById(R.id.view_all_linear).getVisibility());
    }

    @Test
    public void aSearchListsTheMatchingShowsOrSaysThatNoneMatches() {
        View screen = tvShows(launch().get());
        SearchView search = screen.findViewById(R.id.search_view);

        // setQuery with submit false only changes the text, so the hits must come from the screen
        // reacting to the text change.
        search.setQuery("kitchen", false);
        waitFor("the hits", () -> withText(screen.findViewById(R.id.search_listview), "Kitchen Heroes") != null);

        // A query with no match must show the not-found text and hide the results list.
        search.setQuery("qwxz", false);
        waitFor("the search's answer", () -> withText(screen, "Tvshow not found.") != null);
        assertEquals(View.GONE, screen.findViewById(R.id.search_listview).getVisibility());
    }
}
