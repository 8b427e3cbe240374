/*
 * Lists a program's contestants, with a row of filters and a search box over them. onCreate
 * shuffles the intent's list once and splits it into active and eliminated lists, and the adapter
 * starts on the active list. A filter tap records its position and hands the adapter a reshuffled
 * or sorted list; each search change then picks the list from that stored position and narrows it
 * by name or number. The three lists are shared by both paths, and the sorts reorder the full list
 * in place.
 */
package com.dratatix.ntv.modules.voting;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.voting.ContestantRecyclerAdapter;
import com.dratatix.ntv.adapter.voting.FilterRecyclerAdapter;
import com.dratatix.ntv.entity.voting.Contestant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContestantListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView toolbarTitle;
    @BindView(R.id.contestant_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.no_result)
    TextView noResults;
    @BindView(R.id.filterRecycler)
    RecyclerView filterRecycler;

    private boolean freeVote;
    private String programTitle;
    private ContestantRecyclerAdapter contestantRecyclerAdapter;
    private List<Contestant> allContestantList = new ArrayList<>();
    /**
     * Reassigned on every query change to whichever of the three lists the selected filter maps
     * to; it refers to that list rather than copying it.
     */
    private List<Contestant> contestantList;
    private List<Contestant> activeContestantList = new ArrayList<>();
    private List<Contestant> eliminatedContestantList = new ArrayList<>();
    private Boolean isVotingOpen;
    /**
     * Positions here must match the switch in filterItemClicked and the position checks in
     * onQueryTextChange: 0 all, 1 active, 2 eliminated, 3 and 4 the full list sorted.
     */
    private String[] filterList = { "All", "Active", "Eliminated", "Sort By Name", "Sort By Number" };
    /**
     * Starts at 1 (Active) because the adapter is first built with activeContestantList.
     */
    private int selectedFilterPosition = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contestant_list_activity);

        ButterKnife.bind(this);
        // The "contestant" list extra is required; the shuffle and split below dereference it
        // directly.
        allContestantList = getIntent().getExtras().getParcelableArrayList("contestant");
        isVotingOpen = getIntent().getExtras().getBoolean("isVotingOpen");
        freeVote = getIntent().getExtras().getBoolean("freeVote");
        programTitle = getIntent().getExtras().getString("title");
        // Shuffling before the split gives the active and eliminated lists a random initial order
        // too.
        Collections.shuffle(allContestantList);
        // Must run once and before the adapter is built: the split only appends, so a second call
        // would duplicate entries.
        filterContestant();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show or hide the default home button
        getSupportActionBar().setTitle("");
        toolbarTitle.setText("Contestants");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        contestantRecyclerAdapter = new ContestantRecyclerAdapter(this, activeContestantList, isVotingOpen,
                                        freeVote, programTitle);

        recyclerView.setAdapter(contestantRecyclerAdapter);

        filterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterRecycler.setAdapter(new FilterRecyclerAdapter(this, filterList, new FilterRecyclerAdapter.OnFilterClickListener() {
            @Override
            public void onItemClick(int position) {
                filterItemClicked(position);
            }
        }));

        searchView.setOnQueryTextListener(this);
        // Returning false lets SearchView apply its default close behaviour of clearing the query.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchView.clearFocus();
                noResults.setVisibility(View.GONE);
                return false;
            }
        });

        // When the search box leaves the window, its focus, the no-results label and the soft
        // keyboard are all cleared.
        searchView.addOnAttachStateChangeListener(new  View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
                searchView.clearFocus();
                noResults.setVisibility(View.GONE);
                InputMethodManager mgr = (InputMethodManager) ContestantListActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }
        });
    }

    /**
     * Replaces the adapter's list with the full selected list; text already in the search box is
     * not reapplied until the query changes again.
     */
    private void filterItemClicked(int position) {
        selectedFilterPosition = position;
        switch (position){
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
                // String.compareTo is case-sensitive, so "Zoe" sorts before "adam" because
                // uppercase letters come first.
                Collections.sort(allContestantList, new Comparator<Contestant>() {
                    @Override
                    public int compare(Contestant first, Contestant second) {
                        return first.getName().compareTo(second.getName());
                    }
                });
                contestantRecyclerAdapter.dataChanged(allContestantList);
                break;
            case 4:
                Collections.sort(allContestantList, new Comparator<Contestant>() {
                    @Override
                    public int compare(Contestant first, Contestant second) {
                        // Order follows the contestant number type's own compareTo; the sorted
                        // order remains in the full list until another filter tap reshuffles or
                        // re-sorts it.
                        return first.getContestantNo().compareTo(second.getContestantNo());
                    }
                });
                contestantRecyclerAdapter.dataChanged(allContestantList);
                break;

        }
    }

    /**
     * Only an eliminated value of exactly 1 counts as eliminated; any other value, including 0 or
     * 2, lands in the active list.
     */
    private void filterContestant() {
        for (int i = 0; i < allContestantList.size(); i++) {
            if (allContestantList.get(i).getEliminated() == 1) {
                eliminatedContestantList.add(allContestantList.get(i));
            } else activeContestantList.add(allContestantList.get(i));
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Filtering already runs on every text change, so submit adds nothing; false leaves
        // SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        List<Contestant> filteredList = new ArrayList<>();
        int item = 0;

        // Positions 0, 3 and 4 all search the full list in whatever order the last shuffle or sort
        // left it.
        if (selectedFilterPosition == 0 || selectedFilterPosition == 3 || selectedFilterPosition == 4) {
            contestantList = allContestantList;
        }
        if (selectedFilterPosition == 1) {
            contestantList = activeContestantList;
        }
        if (selectedFilterPosition == 2) {
            contestantList = eliminatedContestantList;
        }

        if (s.length() >= 1) {
            for (int i = 0; i < contestantList.size(); i++) {

                // Name matches ignore case; the number match tests its string form, so a query of
                // "1" matches numbers 1, 10 and 21.
                if (contestantList.get(i).getName().toLowerCase().contains(s.toLowerCase())) {
                    filteredList.add(contestantList.get(i));
                    item++;
                }
                if (contestantList.get(i).getContestantNo().toString().contains(s)) {
                    filteredList.add(contestantList.get(i));
                    item++;
                }
            }

            // item counts the additions; zero shows the no-results label while the adapter still
            // receives the empty list.
            if (item == 0) {
                noResults.setVisibility(View.VISIBLE);
            } else {
                noResults.setVisibility(View.GONE);
            }
            contestantRecyclerAdapter.dataChanged(filteredList);
        } else {
            // An empty query restores the whole list for the selected filter and hides the label.
            noResults.setVisibility(View.GONE);
            contestantRecyclerAdapter.dataChanged(contestantList);
        }
        return false;
    }
}
