/*
 * openList goes from the voting screen's vote button to the contestant list and returns once rows
 * are drawn. The tests then drive its filter row and search box and read the visible names through
 * VotingDetailActivityTest.names. Each check is a wait rather than a plain assertion, because
 * filtering and searching redraw the list after the change.
 */
package com.dratatix.ntv.modules.voting;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.payment.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ContestantListActivityTest extends AppTestCase {

    /**
     * Both tests share this helper; returning only after the first rows appear means counts taken
     * right after are of the loaded list.
     */
    private ContestantListActivity openList() {
        VotingDetailActivity detail = VotingDetailActivityTest.openFromHomeBanner();
        detail.findViewById(R.id.vote_btn).performClick();
        ContestantListActivity list = follow(detail, ContestantListActivity.class).get();
        RecyclerView contestants = list.findViewById(R.id.contestant_recycler);
        waitUntil("the contestants", () -> contestants.getChildCount() > 0);
        return list;
    }

    @Test
    public void eliminatedFilterShowsOnlyTheEliminatedContestantWithNoVoteButton() {
        ContestantListActivity list = openList();
        RecyclerView contestants = list.findViewById(R.id.contestant_recycler);

        // The filter row is found by its title text and clicked.
        Screen.row(list.findViewById(R.id.filterRecycler), R.id.title, "Eliminated").performClick();

        waitUntil("the eliminated contestant", () -> VotingDetailActivityTest.names(contestants).equals(Set.of("Nabin Gurung")));
        // Row 0 is the only row under this filter, and its vote button is hidden.
        assertEquals(View.GONE, contestants.getChildAt(0).findViewById(R.id.voteBtn).getVisibility());
    }

    @Test
    public void searchFindsAContestantByNumberAndSaysWhenNothingMatches() {
        ContestantListActivity list = openList();
        RecyclerView contestants = list.findViewById(R.id.contestant_recycler);
        SearchView search = list.findViewById(R.id.searchView);
        // The row count under the starting filter, used later to tell that the cleared search
        // restored the list.
        int active = contestants.getAdapter().getItemCount();

        // Passing false leaves the query unsubmitted, so the list reacts to the text change alone.
        search.setQuery("2", false);
        waitUntil("contestant number 2", () -> VotingDetailActivityTest.names(contestants).equals(Set.of("Rajan Karki")));

        search.setQuery("Gyanendra", false);
        waitUntil("no result", () -> contestants.getChildCount() == 0);
        // With no match, the no-result view is shown.
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_result).getVisibility());

        // A cleared search goes back to the list of the filter the screen starts with, "Active".
        search.setQuery("", false);
        waitUntil("the active contestants", () -> contestants.getAdapter().getItemCount() == active);
    }
}
