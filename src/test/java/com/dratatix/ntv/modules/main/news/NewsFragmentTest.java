/*
 * Exercises the News tab of the main activity: its pager of three categories, the first category's
 * list of stories and its scrolling source strip, loading a category's next page when its list is
 * scrolled past the end, and saving a story so it appears under Saved and in Realm. The static
 * helpers newsTab, list and titles are package-visible and shared with NewsDetailsActivityTest.
 * newsTab must run first, since list returns null until the pager has created the page.
 */
package com.dratatix.ntv.modules.main.news;

import static com.dratatix.ntv.modules.main.MediaSteps.frames;
import static com.dratatix.ntv.modules.main.MediaSteps.openTab;
import static com.dratatix.ntv.modules.main.MediaSteps.pauseFrames;
import static com.dratatix.ntv.modules.main.MediaSteps.waitFor;
import static com.dratatix.ntv.modules.main.MediaSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.news.DataNews;
import com.dratatix.ntv.modules.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The News tab (J6): a tab per category of the news portal, each with its first page, the next
 * page when the list is scrolled to its end, and the Saved list.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest extends AppTestCase {

    @Before
    public void framesPaused() {
        pauseFrames();
    }

    static View newsTab(MainActivity main) {
        openTab(main, R.id.navigation_news);
        View tab = main.findViewById(R.id.main_container);
        // Waits until the Sports label exists and the first category page has at least one row.
        // Because of the &&, getChildCount is never called while list still returns null.
        waitFor("the news", () -> withText(tab, "Sports") != null && list(tab, 0) != null && list(tab, 0).getChildCount() > 0);
        frames();
        return tab;
    }

    /** The list of the category page at index, once its page is made. */
    static RecyclerView list(View tab, int index) {
        ViewPager pages = tab.findViewById(R.id.view_pager_news);
        // getChildAt sees only page views the pager has already created; an index past them gives
        // null, which list passes on instead of the RecyclerView.
        View page = pages.getChildAt(index);
        return page == null ? null : page.findViewById(R.id.recyclerViewNews);
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only rows laid out as child views are read, so titles returns what is on screen, not the
        // adapter's whole data.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    @Test
    public void showsATabPerCategoryWithItsNewestNews() {
        View tab = newsTab(launch().get());

        ViewPager pages = tab.findViewById(R.id.view_pager_news);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(Arrays.asList("National", "Business", "Sports"),
                Arrays.asList(pages.getAdapter().getPageTitle(0), pages.getAdapter().getPageTitle(1), pages.getAdapter().getPageTitle(2)));
        assertEquals(Arrays.asList("New highway section opens to traffic", "Monsoon expected to arrive early", "Schools adopt new curriculum"),
                titles(list(tab, 0)));
        assertNotNull(withText(pages.getChildAt(0).findViewById(R.id.autoScrollNews), "Kantipur Desk"));
    }

    @Test
    public void scrollingToTheEndOfAListLoadsTheCategorysNextPage() {
        View tab = newsTab(launch().get());
        RecyclerView national = list(tab, 0);

        // Scrolling 2000 pixels is meant to pass the end of the three-row first page. The wait
        // then expects one row more, four in all, from the next page.
        national.scrollBy(0, 2000);
        waitFor("the next page", () -> national.getAdapter().getItemCount() == 4);
        // The fourth row is scrolled into view and a frame is run so that its view exists before
        // it is searched for by title.
        national.scrollToPosition(3);
        frames();

        assertNotNull(withText(national, "Airport upgrade finished"));
    }

    @Test
    public void aSavedItemIsListedUnderSaved() {
        MainActivity main = launch().get();
        View tab = newsTab(main);
        View monsoon = (View) withText(list(tab, 0), "Monsoon expected to arrive early").getParent().getParent();

        monsoon.findViewById(R.id.imgSaved).performClick();
        // The row's own icon flips right after the click, with no wait needed, unlike the save on
        // the detail screen.
        assertEquals(View.VISIBLE, monsoon.findViewById(R.id.imgUnsaved).getVisibility());
        tab.findViewById(R.id.btn_navigation_three).performClick();
        frames();

        RecyclerView saved = main.findViewById(R.id.recyclerSaved);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_container).getVisibility());
        assertEquals(Arrays.asList("Monsoon expected to arrive early"), titles(saved));
        assertEquals(View.GONE, main.findViewById(R.id.textSaved).getVisibility());
        // Checks storage directly: exactly one DataNews row in the default Realm has saved set to
        // true after the click.
        assertEquals(1, io.realm.Realm.getDefaultInstance().where(DataNews.class).equalTo("saved", true).findAll().size());

        // Taken off the list, it is gone from Saved too.
        saved.getChildAt(0).findViewById(R.id.imgUnsaved).performClick();
        frames();
        assertNull(withText(saved, "Monsoon expected to arrive early"));
    }
}
