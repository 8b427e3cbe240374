/*
 * Drives the News tab into one story's detail screen and checks that screen end to end: the title,
 * source and trimmed description it shows, the link button starting the web-view screen with the
 * story's server URL, and the save and unsave buttons. Saving is checked through the main
 * activity's Saved list, reached by the tab's third navigation button. Both the detail activity
 * and the main activity stay alive and are inspected side by side. The tab, list and title lookups
 * come from NewsFragmentTest, so both tests read rows the same way.
 */
package com.dratatix.ntv.modules.main.news;

import static com.dratatix.ntv.modules.main.MediaSteps.frames;
import static com.dratatix.ntv.modules.main.MediaSteps.pauseFrames;
import static com.dratatix.ntv.modules.main.MediaSteps.waitFor;
import static com.dratatix.ntv.modules.main.MediaSteps.withText;
import static com.dratatix.ntv.modules.main.news.NewsFragmentTest.list;
import static com.dratatix.ntv.modules.main.news.NewsFragmentTest.newsTab;
import static com.dratatix.ntv.modules.main.news.NewsFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.settings.WebViewAcitivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * A news item's detail (J7), opened from the News tab's list: the item, its link, and saving it,
 * which the Saved list of the tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailsActivityTest extends AppTestCase {

    /**
     * Runs pauseFrames before each test; the test then moves the screen forward only through
     * explicit frames and waitFor calls.
     */
    @Before
    public void framesPaused() {
        pauseFrames();
    }

    private static String text(NewsDetailsActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheItemAndSavesItForTheSavedList() {
        MainActivity main = launch().get();
        View tab = newsTab(main);
        ((View) withText(list(tab, 0), "Schools adopt new curriculum").getParent().getParent()).performClick();
        NewsDetailsActivity detail = follow(main, NewsDetailsActivity.class).get();

        assertEquals("Schools adopt new curriculum", text(detail, R.id.tvTitledetail));
        assertEquals("Kantipur Desk", text(detail, R.id.tvSource));
        assertEquals("Grades one to five will follow the revised syllabus from this year.", text(detail, R.id.tvDescription).trim());
        detail.findViewById(R.id.btnLink).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewAcitivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.address() + "news/n-1003", page.getStringExtra("url"));

        detail.findViewById(R.id.imgSave).performClick();
        // Saving finishes later than the click, so the unsave icon turning visible is the signal
        // it is done. The Saved list is read only after that.
        waitFor("the save", () -> detail.findViewById(R.id.imgUnsave).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.btn_navigation_three).performClick();
        frames();
        RecyclerView saved = main.findViewById(R.id.recyclerSaved);
        assertEquals(Arrays.asList("Schools adopt new curriculum"), titles(saved));

        detail.findViewById(R.id.imgUnsave).performClick();
        waitFor("the unsave", () -> detail.findViewById(R.id.imgSave).getVisibility() == View.VISIBLE);
        frames();
        // The same Saved RecyclerView is reused after unsaving. It must now have no rows, with
        // textSaved shown in their place.
        assertEquals(Collections.emptyList(), titles(saved));
        assertEquals(View.VISIBLE, main.findViewById(R.id.textSaved).getVisibility());
    }
}
