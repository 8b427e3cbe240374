/*
 * Under Robolectric, the test starts at the main activity and uses TvShowFragmentTest.tvShows to
 * reach the TV shows screen. It clicks the Drama row's "View all", follows the activity that
 * starts, and checks the grid's titles as pages arrive and after a scroll brings in one more.
 * Finally it checks that tapping a show starts the player with that show. Each wait names what it
 * waits for. launch and follow come from AppTestCase.
 */
package com.dordevex;

import static com.dratatix.ntv.modules.main.MediaSteps.ancestor;
import static com.dratatix.ntv.modules.main.MediaSteps.childHolding;
import static com.dratatix.ntv.modules.main.MediaSteps.frames;
import static com.dratatix.ntv.modules.main.MediaSteps.pauseFrames;
import static com.dratatix.ntv.modules.main.MediaSteps.waitFor;
import static com.dratatix.ntv.modules.main.MediaSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordevex.entity.Tvshow;
import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A TV-show category's grid (J9), opened with the TV shows screen's "View all": the listing's
 * first page at once, then the service's next pages, one after another.
 */
@RunWith(RobolectricTestRunner.class)
public class TVShowViewAllActivityTest extends AppTestCase {

    @Before
    public void framesPaused() {
        pauseFrames();
    }

    /**
     * Only children the grid has laid out are read, in child order, so an item scrolled out of
     * view would be missing from the list.
     */
    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theGridContinuesTheListingsFirstPageWithTheNextPages() {
        MainActivity main = launch().get();
        View screen = TvShowFragmentTest.tvShows(main);
        // ancestor climbs from the Drama label to its header; the header's parent is the whole
        // row, which holds the View all control.
        View drama = (View) ancestor(withText(screen, "Drama"), R.id.linear_header).getParent();
        drama.findViewById(R.id.view_all_linear).performClick();
        TVShowViewAllActivity activity = follow(main, TVShowViewAllActivity.class).get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view_all);

        assertEquals("Drama", ((TextView) activity.findViewById(R.id.viewAllTitle)).getText().toString());
        // The check is >= rather than ==, since a further page may already have arrived by then.
        waitFor("the second page", () -> grid.getAdapter().getItemCount() >= 2);
        frames();
        // The grid may already have asked for the next page, its end being in sight.
        assertEquals(Arrays.asList("Mero Gaun", "City Lights"), titles(grid).subList(0, 2));
        // The end of the grid asks for the page its last reply links to.
        grid.scrollBy(0, 1000);
        // The exact count checks that the scroll added one item to the two seen before.
        waitFor("the third page", () -> grid.getAdapter().getItemCount() == 3);
        frames();
        assertEquals(Arrays.asList("Mero Gaun", "City Lights", "Border Town"), titles(grid));
        // Once the pages are in, the progress view must be gone.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view_tv_show).getVisibility());

        // childHolding picks the grid child that contains the title, and Robolectric's shadow
        // records the activity this click starts.
        childHolding(grid, withText(grid, "Border Town")).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(TvShowPlayingActivity.class.getName(), player.getComponent().getClassName());
        // The whole show travels as a Parcelable extra under "tvshow".
        assertEquals("Border Town", ((Tvshow) player.getParcelableExtra("tvshow")).getName());
    }
}
