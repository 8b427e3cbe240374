/*
 * Shows one voting event. It asks the view model for the voting data, passing a bearer token
 * unless the stored user is a guest, and renders each successful response: banner, title, open or
 * closed state with a live countdown, expandable description, judge row and contestant list.
 * Contestants are kept in three lists (all, active and eliminated); the filter chips reorder these
 * lists and the search box narrows them, and the stored chip position links the two. Each
 * response's voting packages replace those stored in Realm, and the vote button hands the whole
 * contestant list to the contestant list screen.
 */
package com.dratatix.ntv.modules.voting;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.voting.ContestantRecyclerAdapter;
import com.dratatix.ntv.adapter.voting.FilterRecyclerAdapter;
import com.dratatix.ntv.adapter.voting.JudgeRecyclerAdapter;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.voting.Contestant;
import com.dratatix.ntv.entity.voting.Judge;
import com.dratatix.ntv.entity.voting.VotingDataResponse;
import com.dratatix.ntv.entity.voting.VotingPackage;
import com.dratatix.ntv.utils.ExpandableTextView;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.Utils;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VotingDetailActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView toolbarTitle;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.voting_layout)
    NestedScrollView votingLayout;
    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.voting_open)
    LinearLayout votingOpenLayout;
    @BindView(R.id.voting_line)
    TextView votingLine;
    @BindView(R.id.voting_closed)
    LinearLayout votingClosedLayout;
    @BindView(R.id.hourText)
    TextView hourText;
    @BindView(R.id.minuteText)
    TextView minuteText;
    @BindView(R.id.secText)
    TextView secText;
    @BindView(R.id.vote_btn)
    LinearLayout voteButton;
    @BindView(R.id.description)
    ExpandableTextView description;
    @BindView(R.id.judge_recycler)
    RecyclerView judgeRecycler;
    @BindView(R.id.contestant_recycler)
    RecyclerView contestantRecycler;
    @BindView(R.id.judgeLayout)
    LinearLayout judgeLayout;
    @BindView(R.id.contestantLayout)
    LinearLayout contestantLayout;
    @BindView(R.id.timer_layout)
    LinearLayout timerLayout;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.no_result)
    TextView noResults;
    @BindView(R.id.filterRecycler)
    RecyclerView filterRecycler;
    //declarations
    private ContestantRecyclerAdapter contestantRecyclerAdapter;
    private List<Judge> judgeList;
    private List<Contestant> contestantList;
    /**
     * Starts empty and is replaced by the response's list in setDataToView, where the active and
     * eliminated lists are filled from it, so all three are empty until data arrives.
     */
    private List<Contestant> allContestantList = new ArrayList<>();
    private List<Contestant> activeContestantList = new ArrayList<>();
    private List<Contestant> eliminatedContestantList = new ArrayList<>();
    private VotingDataResponse votingData;
    VotingViewModel viewModel;
    private Realm realm;
    private Thread countdown;
    private List<VotingPackage> votingPackageList;
    /**
     * Stays null for guest users, so for them the view model is asked for data without a token.
     */
    private String AUTHORIZATION;
    /**
     * Filter chip labels; a chip's index here is the position that filterItemClicked and
     * onQueryTextChange switch on.
     */
    private String[] filterList = {"All", "Active", "Eliminated", "Sort By Name", "Sort By Number"};
    /**
     * Collapsed height of the description, in lines.
     */
    private int MAX_LINE_COUNT = 5;
    /**
     * Index into filterList of the last clicked chip; stays 0 (All) until a chip is clicked.
     */
    private int selectedFilterPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voting_detail_activity);
        ButterKnife.bind(this);

        // Hidden until a successful response reaches setDataToView.
        votingLayout.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbarTitle.setText("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The Realm instance is kept in a field for the voting package write in setDataToView.
        realm = Realm.getDefaultInstance();
        User user = RealmRead.findUser(realm);
        // Get Token
        if (!user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)) {
            AUTHORIZATION = "Bearer " + user.getToken();
        }
        judgeRecycler.setHasFixedSize(true);
        judgeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        contestantRecycler.setHasFixedSize(true);
        contestantRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Sizes the countdown box from the screen width: on a 1080 px wide screen it is 1080 / 1.4
        // = 771 px wide and 1080 / 4 = 270 px high.
        timerLayout.getLayoutParams().width = (int) (getResources().getDisplayMetrics().widthPixels / 1.4);
        timerLayout.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 4;
        // Fetching starts before setVotingData attaches the observer, which then receives the
        // response the view model publishes.
        viewModel = ViewModelProviders.of(this).get(VotingViewModel.class);
        //get VotingData response from viewModel
        viewModel.getVotingData(AUTHORIZATION);
        //get Data from view model
        setVotingData();


        filterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Chip clicks are routed to filterItemClicked with the chip's index into filterList.
        FilterRecyclerAdapter adapter = new FilterRecyclerAdapter(this, filterList, new FilterRecyclerAdapter.OnFilterClickListener() {
            @Override
            public void onItemClick(int position) {
                filterItemClicked(position);
            }
        });
        filterRecycler.setAdapter(adapter);
        searchView.setOnQueryTextListener(this);
        // Closing the search hides the no-results text; returning false lets the SearchView run
        // its own close handling, which clears the query.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchView.clearFocus();
                noResults.setVisibility(View.GONE);
                return false;
            }
        });

        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {


            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // When the search box leaves the window, its focus, the no-results text and the
                // soft keyboard are all cleared so none of them outlive it.
                searchView.clearFocus();
                noResults.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }


        });

    }

    /**
     * Applies a chip position. Positions 0 to 2 shuffle and show the all, active or eliminated
     * list; positions 3 and 4 sort the all list in place by name or by contestant number and show
     * it. Sorting changes the order the vote button later passes on, and the stored position
     * decides which list search filters. The adapter is created in setDataToView, so this expects
     * data to have arrived.
     */
    private void filterItemClicked(int position) {
        selectedFilterPosition = position;
        switch (position) {
            case 0:
                Collections.shuffle(allContestantList);
                contestantRecyclerAdapter.dataChanged(allContestantList);
                break;
            case 1:
                Collections.shuffle(activeContestantList);
                contestantRecyclerAdapter.dataChanged(activeContestantList);
                break;
            case 2:
                Collections.shuffle(eliminatedContestantList);
                contestantRecyclerAdapter.dataChanged(eliminatedContestantList);
                break;
            case 3:
                // String compareTo is case-sensitive, so with name sort "Zoe" comes before "anna",
                // because upper-case letters sort first.
                Collections.sort(allContestantList, new Comparator<Contestant>() {
                    @Override
                    public int compare(Contestant o1, Contestant o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });
                contestantRecyclerAdapter.dataChanged(allContestantList);
                break;
            case 4:
                Collections.sort(allContestantList, new Comparator<Contestant>() {
                    @Override
                    public int compare(Contestant o1, Contestant o2) {
                        return o1.getContestantNo().compareTo(o2.getContestantNo());
                    }
                });
                contestantRecyclerAdapter.dataChanged(allContestantList);
                break;
        }
    }


    /**
     * Each emitted response hides the progress bar. Only response code 200 is stored in votingData
     * and rendered; any other code shows its error text in a snackbar and leaves the screen as it
     * was.
     */
    private void setVotingData() {
        viewModel.sendDataToObserver().observe(this, new Observer<VotingDataResponse>() {
            @Override
            public void onChanged(VotingDataResponse votingDataResponse) {
                progressBar.setVisibility(View.GONE);
                if (votingDataResponse.getResponseCode() == 200) {
                    votingData = votingDataResponse;
                    setDataToView(votingDataResponse);
                } else
                    Utils.initializeSnackBar(findViewById(android.R.id.content)).setText(votingDataResponse.getError()).show();
            }
        });
    }

    /**
     * Fills every section from a successful response. Server times are in seconds and are
     * multiplied by 1000L to compare with System.currentTimeMillis(). It then replaces
     * allContestantList with the response's list, shuffles and splits it, stores the voting
     * packages and builds the adapters; the contestant adapter starts on activeContestantList.
     */
    private void setDataToView(final VotingDataResponse data) {
        votingLayout.setVisibility(View.VISIBLE);
        toolbarTitle.setText(data.getTitle());
        // A missing or blank banner URL leaves the image view untouched.
        if (data.getBanner() != null && !data.getBanner().equalsIgnoreCase(""))
            Picasso.get().load(data.getBanner()).placeholder(R.drawable.placeholder_voting).into(banner);

        // The server says voting is open, so the open block with a countdown to the close time is
        // shown only while now lies within [start, close]; otherwise the closed block is shown.
        if (data.getIsVotingOpen()) {
            if (data.getVotingStartTime() * 1000L <= System.currentTimeMillis() && System.currentTimeMillis() <= data.getVotingCloseTime() * 1000L) {
                votingOpenLayout.setVisibility(View.VISIBLE);
                votingClosedLayout.setVisibility(View.GONE);
                showTimeCountdown(data.getVotingCloseTime() * 1000L);
            } else {
                votingOpenLayout.setVisibility(View.GONE);
                votingClosedLayout.setVisibility(View.VISIBLE);
            }
        } else {

            // Not open: the three checks below run in order, and a later match overrides an
            // earlier one. With start one hour ahead and close two hours ahead, only the second
            // check matches and a "soon" countdown to the start runs. If both times are 0, the
            // start check fails and the close check passes, giving the closed block. If none
            // match, both blocks keep the visibility the layout gave them.
            if (data.getVotingCloseTime() == 0 || data.getVotingStartTime() == 0) {
                votingOpenLayout.setVisibility(View.GONE);
                votingClosedLayout.setVisibility(View.VISIBLE);
            }
            if (data.getVotingStartTime() * 1000L > System.currentTimeMillis()) {
                votingOpenLayout.setVisibility(View.VISIBLE);
                votingClosedLayout.setVisibility(View.GONE);
                votingLine.setText(getString(R.string.voting_soon));
                showTimeCountdown(data.getVotingStartTime() * 1000L);
            }
            //voting close
            if (data.getVotingCloseTime() * 1000L < System.currentTimeMillis()) {
                votingOpenLayout.setVisibility(View.GONE);
                votingClosedLayout.setVisibility(View.VISIBLE);
            }
        }


        description.setText(data.getDescription(), MAX_LINE_COUNT);
        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click on a collapsed description lifts the line limit and ellipsis and
                // resets the text with the new limit; the animator then runs maxLines to its
                // current value.
                if (description.getMaxLines() >= MAX_LINE_COUNT) {
                    description.setEllipsize(null);
                    description.setMaxLines(Integer.MAX_VALUE);
                    description.setText(data.getDescription(), description.getMaxLines());
                }
                ObjectAnimator.ofInt(description, "maxLines", description.getMaxLines()).setDuration(200).start();
            }
        });

        judgeList = data.getJudges();
        allContestantList = data.getContestants();
        // The order is randomised on each response, and filterContestant copies this order into
        // the active and eliminated lists.
        Collections.shuffle(allContestantList);

        // Sections with no judges or no contestants are hidden; calling size() requires the
        // response lists to be non-null.
        if (judgeList.size() <= 0)
            judgeLayout.setVisibility(View.GONE);
        if (allContestantList.size() <= 0)
            contestantLayout.setVisibility(View.GONE);

        filterContestant();
        votingPackageList = data.getVotingPackages();
        // Deleting every stored VotingPackage before inserting keeps Realm holding exactly the
        // latest response's packages; executeTransaction runs synchronously on this thread.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                r.delete(VotingPackage.class);
                r.insertOrUpdate(votingPackageList);
            }
        });

        // Any non-zero free-vote value, such as 1 or 2, counts as true.
        final boolean freeVote = data.getHasFreeVote() != 0 ? true : false;
        //set adapters
        judgeRecycler.setAdapter(new JudgeRecyclerAdapter(this, judgeList));
        // votingData was set just before this call in the observer, so this title is the current
        // response's title.
        contestantRecyclerAdapter = new ContestantRecyclerAdapter(this, activeContestantList, data.getIsVotingOpen(), freeVote, votingData.getTitle());
        contestantRecycler.setAdapter(contestantRecyclerAdapter);


        voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires allContestantList to be an ArrayList; the list is sent in its
                // current order, either shuffled or as last sorted.
                Intent intent = new Intent(VotingDetailActivity.this, ContestantListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("contestant", (ArrayList<Contestant>) allContestantList);
                bundle.putBoolean("isVotingOpen", data.getIsVotingOpen());
                bundle.putBoolean("freeVote", freeVote);
                bundle.putString("title", votingData.getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Appends each contestant to the eliminated list when its eliminated value is exactly 1, and
     * to the active list otherwise, keeping allContestantList's order.
     */
    private void filterContestant() {
        for (int i = 0; i < allContestantList.size(); i++) {
            if (allContestantList.get(i).getEliminated() == 1) {
                eliminatedContestantList.add(allContestantList.get(i));
            } else {
                activeContestantList.add(allContestantList.get(i));

            }
        }
    }

    /**
     * Starts a thread that, once a second, posts an update of the hour, minute and second texts
     * counting down to millis (epoch milliseconds), until onDestroy interrupts it. Hours are not
     * capped at 24, so 90000 s left shows 25:00:00.
     */
    private void showTimeCountdown(final long millis) {

        countdown = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {

                        // Views may only be changed on the main thread, so each tick posts its
                        // update there instead of setting the texts from this thread.
                        VotingDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                //Convert remaining milliseconds to hours, minutes and seconds
                                int seconds = (int) ((millis - System.currentTimeMillis()) / 1000);
                                // Worked example: 3725 seconds left gives 3725 / 3600 = 1 hour,
                                // (3725 % 3600) / 60 = 2 minutes and 3725 % 60 = 5 seconds, shown
                                // as 01:02:05.
                                int hours = seconds / 3600;
                                int minutes = (seconds % 3600) / 60;
                                int sec = seconds % 60;

                                hourText.setText(String.format("%02d", hours));
                                minuteText.setText(String.format("%02d", minutes));
                                secText.setText(String.format("%02d", sec));
                            }
                        });
                        // An interrupt during the sleep throws InterruptedException, which leaves
                        // the loop and ends the thread.
                        Thread.sleep(1000);

                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        };
        countdown.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdown != null) {
            // Stops the countdown thread so it no longer posts updates to a destroyed activity.
            countdown.interrupt();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView; filtering happens as the text changes.
        return false;
    }

    /**
     * Narrows the list chosen by the selected chip: positions 0, 3 and 4 use allContestantList, 1
     * the active list and 2 the eliminated list. A contestant matches when its name contains the
     * query, ignoring case, or when its contestant number's string contains the query as typed.
     * For example, the query "an" matches "Anna" and "1" matches number 12. An empty query shows
     * the chosen list again.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        // This local list collects the matches and hides the chip-label field of the same name
        // inside this method.
        List<Contestant> filterList = new ArrayList<>();
        //get List
        if (selectedFilterPosition == 0
                || selectedFilterPosition == 3
                || selectedFilterPosition == 4) {
            contestantList = allContestantList;
        }

        if (selectedFilterPosition == 1) {
            contestantList = activeContestantList;
        }

        if (selectedFilterPosition == 2) {
            contestantList = eliminatedContestantList;
        }

        if (s.length() >= 1) {
            int size = 0;
            for (int i = 0; i < contestantList.size(); i++) {

                if (contestantList.get(i).getName().toLowerCase().contains(s.toLowerCase())) {
                    filterList.add(contestantList.get(i));
                    size++;
                }
                if (contestantList.get(i).getContestantNo().toString().contains(s)) {
                    filterList.add(contestantList.get(i));
                    size++;
                }
            }
            // size counts the matches added; with none, the no-results text shows and the adapter
            // still receives the empty list.
            if (size == 0) {
                noResults.setVisibility(View.VISIBLE);
            } else {
                noResults.setVisibility(View.GONE);
            }


            // The adapter is null until the first successful response, so typing before then only
            // updates the no-results text.
            if (contestantRecyclerAdapter != null) {
                contestantRecyclerAdapter.dataChanged(filterList);
            }
        } else {
            noResults.setVisibility(View.GONE);
            if (contestantRecyclerAdapter != null) {
                contestantRecyclerAdapter.dataChanged(contestantList);
            }

        }
        return false;
    }


}
