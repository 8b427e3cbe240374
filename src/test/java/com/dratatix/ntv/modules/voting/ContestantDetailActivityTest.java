/*
 * The test walks from the voting screen, opened through VotingDetailActivityTest's helper, to one
 * contestant's page and then to the package screen. Each screen must show the same contestant. The
 * payment is driven with VotingPackageActivityTest's payWith and giveEmail. The intent the package
 * screen starts next carries the payment reference, and its prefix is checked.
 */
package com.dratatix.ntv.modules.voting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.payment.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContestantDetailActivityTest extends AppTestCase {

    @Test
    public void contestantPageShowsTheContestantAndItsVoteIsPaidUnderTheVotesTitle() {
        VotingDetailActivity voting = VotingDetailActivityTest.openFromHomeBanner();
        // Screen.row finds the contestant's row by its name text; the row's own view-detail
        // button, not the row itself, opens the page.
        Screen.row(voting.findViewById(R.id.contestant_recycler), R.id.name, "Sarita Bhatt")
                .findViewById(R.id.viewDetail).performClick();

        ContestantDetailActivity detail = follow(voting, ContestantDetailActivity.class).get();
        assertEquals("Sarita Bhatt", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("Dadeldhura", ((TextView) detail.findViewById(R.id.location)).getText().toString());
        assertEquals("03", ((TextView) detail.findViewById(R.id.number)).getText().toString());
        assertEquals("Deuda songs from the far west.", ((TextView) detail.findViewById(R.id.description)).getText().toString());

        detail.findViewById(R.id.vote_btn).performClick();

        VotingPackageActivity packages = follow(detail, VotingPackageActivity.class).get();
        assertEquals("Sarita Bhatt", ((TextView) packages.findViewById(R.id.name)).getText().toString());
        // The packages are drawn after the screen opens, so the wait is for all three rows.
        waitUntil("the packages", () -> ((RecyclerView) packages.findViewById(R.id.package_recycler)).getChildCount() == 3);
        VotingPackageActivityTest.payWith(packages, "IME Pay");
        VotingPackageActivityTest.giveEmail();
        // The payment's reference: the vote's title, vote 1, contestant 33, package 42, a guest.
        String reference = shadowOf(packages).getNextStartedActivity().getStringExtra("refId");
        // Only the prefix is fixed by this test's choices, so startsWith is used, with the whole
        // reference as the failure message.
        assertTrue(reference, reference.startsWith("VoiceoftheHills_V1_C33_P42_guest_"));
    }
}
