/*
 * Shows one judge's details, passed in as the Parcelable "judge" extra, reusing the contestant
 * detail layout with contestant-only parts hidden. onCreate binds the views, sets the toolbar, and
 * fills in name and description. It also loads the photo into both the banner and the square
 * image, and shows or hides a name placeholder depending on whether the square image loads.
 */
package com.dratatix.ntv.modules.voting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.voting.Judge;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class JudgeDetailActivity extends AppCompatActivity {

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

    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.button_layout)
    LinearLayout voteButtonLayout;

    @BindView(R.id.placeholder_text)
    TextView placeholderName;

    @BindView(R.id.contestantNoLayout)
    LinearLayout consNumberLayout;

    @BindView(R.id.location)
    TextView location;


    private Judge judgeData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contestant_detail_activity);
        ButterKnife.bind(this);

        // These sections exist in the shared layout for contestants and have no data for a judge.
        consNumberLayout.setVisibility(View.GONE);
        location.setVisibility(View.GONE);
        voteButtonLayout.setVisibility(View.GONE);

        // Requires the Intent to carry extras with a Judge under "judge"; the following lines
        // dereference judgeData without a check.
        judgeData = getIntent().getExtras().getParcelable("judge");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Emptying the action bar title leaves the custom toolbarTitle view as the only visible
        // title.
        getSupportActionBar().setTitle("");
        toolbarTitle.setText(judgeData.getName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The name text stands in for the square image while no photo has loaded.
        placeholderName.setText(judgeData.getName());
        // Null or empty photo strings skip both loads, so the placeholder keeps the visibility the
        // layout gives it.
        if (judgeData.getPhoto() != null && !judgeData.getPhoto().equalsIgnoreCase("")) {
            Picasso.get().load(judgeData.getPhoto())
                    .placeholder(R.drawable.placeholder_voting)
                    .into(bannerImage);
            // The second load uses a square placeholder and a Callback: success hides the
            // placeholder name, failure shows it.
            Picasso.get().load(judgeData.getPhoto())
                    .placeholder(R.drawable.placeholder_square)
                    .into(image,
                            new Callback() {
                                @Override
                                public void onSuccess() {
                                    placeholderName.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    placeholderName.setVisibility(View.VISIBLE);
                                }
                            }
                    );
        }

        name.setText(judgeData.getName());
        description.setText(judgeData.getAbout());

    }
}
