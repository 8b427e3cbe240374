package com.dratatix.ntv.modules.voting;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.payment.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContestantDetailActivityTest extends AppTestCase {

    @Test
    public void contestantPageShowsTheContestantAndItsVoteButtonOpensThePackages() {
        launch();
        VotingDetailActivity voting = VotingDetailActivityTest.openFromVotingPush();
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
    }
}
