/*
 * Builds a read-only detail screen for one contestant, all in onCreate. It reads the contestant
 * and two voting flags from the launching intent, fills the toolbar, photo, banner, name, location
 * and description, and pads the contestant number. The photo load decides whether the name
 * placeholder stays visible, and tapping the description lifts its line limit. Eliminated
 * contestants get no vote area; otherwise a vote tap either forwards the contestant to
 * VotingPackageActivity or explains that voting is closed.
 */
package com.dratatix.ntv.modules.voting;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.voting.Contestant;
import com.dratatix.ntv.utils.ExpandableTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Shows one contestant from the "data" extra. When voting is open, the vote button leads to the
 * voting package screen, with the vote's "title".
 */
public class ContestantDetailActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView toolbarTitle;
    @BindView(R.id.banner_image)
    ImageView bannerImage;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.number)
    TextView consNumber;
    @BindView(R.id.description)
    ExpandableTextView description;
    @BindView(R.id.vote_btn)
    Button voteButton;
    @BindView(R.id.placeholder_text)
    TextView placeholderName;

    @BindView(R.id.button_layout)
    LinearLayout voteButtonLayout;

    private String AUTHORIZATION;
    /**
     * Both are filled from Bundle.getBoolean, which yields false for a missing key, so they are
     * non-null after onCreate and unbox without error in the vote listener.
     */
    private Boolean isVotingOpen, freeVote;
    private Contestant contestantData;
    /**
     * Line limit for the collapsed description; the tap handler expands whenever the current limit
     * is at or above this value.
     */
    private int MAX_LINE_COUNT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contestant_detail_activity);

        // Binding needs the inflated layout, so it must follow setContentView; every @BindView
        // field is null before this.
        ButterKnife.bind(this);

        // The activity must be launched with extras holding a Contestant under "data"; it is
        // dereferenced below with no null check.
        contestantData = getIntent().getExtras().getParcelable("data");
        isVotingOpen = getIntent().getExtras().getBoolean("isVotingOpen");
        freeVote = getIntent().getExtras().getBoolean("freeVote");


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show or hide the default home button
        getSupportActionBar().setTitle("");
        toolbarTitle.setText(contestantData.getName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Set before any image load so the name stands in when the photo is missing or fails; only
        // a successful load hides it.
        placeholderName.setText(contestantData.getName());

        // A null or empty photo URL skips Picasso entirely, leaving the image view and placeholder
        // name as the layout defines them.
        if (contestantData.getPhoto() != null && !contestantData.getPhoto().equalsIgnoreCase(""))
        {
            Picasso.get().load(contestantData.getPhoto())
                    .placeholder(R.drawable.placeholder_square).into(image, new Callback() {
                @Override
                public void onSuccess() {
                    placeholderName.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    placeholderName.setVisibility(View.VISIBLE);
                }
            });
        }
        if ( contestantData.getBanner() != null && !contestantData.getBanner().equalsIgnoreCase(""))
        {
            Picasso.get().load(contestantData.getBanner())
                    .placeholder(R.drawable.placeholder_voting).into(bannerImage);
        }
        name.setText(contestantData.getName());
        location.setText(contestantData.getLocation());
        description.setText(contestantData.getAbout(), MAX_LINE_COUNT);
        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Expands by removing the ellipsis and setting the limit to Integer.MAX_VALUE;
                // since that value also passes this test, later taps expand again rather than
                // collapse.
                if ( description.getMaxLines() >= MAX_LINE_COUNT)
                {
                    description.setEllipsize(null);
                    description.setMaxLines(Integer.MAX_VALUE);
                    description.setText(contestantData.getAbout(), description.getMaxLines());
                }

                // Given one value, ObjectAnimator takes the view's current maxLines as the start
                // and animates to that value over 200 ms.
                ObjectAnimator.ofInt(description, "maxLines", description.getMaxLines())
                        .setDuration(200)
                        .start();
            }
        });


        // Only a two-character number is shown as is: 12 stays "12", 7 becomes "07", and any other
        // length also gets one leading zero, so 123 shows as "0123".
        if (contestantData.getContestantNo().toString().length() == 2) {
            consNumber.setText(String.valueOf(contestantData.getContestantNo()));
        } else {
            consNumber.setText("0" + contestantData.getContestantNo());
        }

        // Hiding the whole button layout makes the vote listener below unreachable for eliminated
        // contestants.
        if (contestantData.getEliminated() == 1) {

            voteButtonLayout.setVisibility(View.GONE);
        }

        voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVotingOpen) {
                    Intent intent = new Intent(ContestantDetailActivity.this, VotingPackageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("contestant", contestantData);
                    bundle.putBoolean("freeVote", freeVote);
                    bundle.putBoolean("fromHome", false);
                    // The title is re-read from this activity's own extras at click time and
                    // passed on unchanged; fromHome is always false from this screen.
                    bundle.putString("title", getIntent().getExtras().getString("title"));
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.no_vote), Snackbar.LENGTH_LONG).show();
                }
            }
        });

    }
}
