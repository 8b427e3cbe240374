/*
 * Binds the contestants of a vote into cards showing name, location, about text, a padded number
 * and a photo, and sends the card's two buttons to other screens. The voting state (whether voting
 * is open, whether a free vote is available, and the vote's title) is fixed at construction and
 * forwarded as Intent extras. The contestant list can be swapped through dataChanged. The vote
 * button opens VotingPackageActivity only while voting is open and otherwise shows a Snackbar
 * message; the detail button always opens ContestantDetailActivity.
 */
package com.dratatix.ntv.adapter.voting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.voting.Contestant;
import com.dratatix.ntv.modules.voting.ContestantDetailActivity;
import com.dratatix.ntv.modules.voting.VotingPackageActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ContestantRecyclerAdapter extends RecyclerView.Adapter<ContestantRecyclerAdapter.MeroViewHolder> {

    private Activity context ;
    private List<Contestant> contestantList ;

    /**
     * These boxed flags are unboxed when tested and when put into the Bundle, so callers must pass
     * non-null values.
     */
    private Boolean isVotingOpen ;
    private Boolean freeVote ;
    private String votingTitle ;


    public ContestantRecyclerAdapter(Activity context,
                                     List<Contestant> contestantList,
                                     Boolean isVotingOpen,
                                     Boolean freeVote ,
                                     String votingTitle) {
        this.context = context;
        this.contestantList = contestantList;
        this.isVotingOpen = isVotingOpen;
        this.freeVote = freeVote;
        this.votingTitle = votingTitle;

    }
    /**
     * Replaces the list reference rather than copying it, and redraws every row because no
     * finer-grained change notification is sent.
     */
    public void dataChanged(List<Contestant> contestantList){
        this.contestantList = contestantList ;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public MeroViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the card takes its layout params from
        // the RecyclerView while the RecyclerView itself adds the view.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contestant_single_item , parent ,false);
        return new MeroViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MeroViewHolder holder, int position) {

        //Data Binding
        holder.name.setText(contestantList.get(position).getName());
        holder.location.setText(contestantList.get(position).getLocation());
        holder.description.setText(contestantList.get(position).getAbout());

        // An eliminated value of 1 hides the vote button, and the else branch restores the button
        // for recycled holders.
        if(contestantList.get(position).getEliminated().intValue() == 1){ //eliminated
            holder.voteButton.setVisibility(View.GONE);
        }else{
            holder.voteButton.setVisibility(View.VISIBLE);
        }

        //Set Contestants No
        if(contestantList.get(position).getContestantNo().toString().length() == 2){
            // A number whose text is two characters is shown as is, and any other number gets a
            // leading zero: 7 becomes "07", while 12 stays "12".
            holder.number.setText(String.valueOf(contestantList.get(position).getContestantNo()));
        }else{
            holder.number.setText("0"+contestantList.get(position).getContestantNo());
        }


        //Contestant image
        holder.placeholderText.setText(contestantList.get(position).getName());
        // The name is shown over the image until a photo actually loads, so each bind makes it
        // visible again before loading starts.
        holder.placeholderText.setVisibility(View.VISIBLE);
        if (contestantList.get(position).getPhoto() != null && !contestantList.get(position).getPhoto().equalsIgnoreCase("")){
            Picasso.get()
                    .load(contestantList.get(position).getPhoto())
                    .placeholder(R.drawable.placeholder_square)
                    .into(holder.image, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Only a successful load hides the name; on error the name text is set
                            // again and stays visible over the placeholder.
                            holder.placeholderText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.placeholderText.setText(contestantList.get(position).getName());
                        }
                    });
        } else {
            // With no photo URL, any pending load from a recycled holder is cancelled, and the
            // square placeholder is shown with the name over it.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.placeholder_square);
        }


        //set width of frame with width of image
        holder.frame.getLayoutParams().width = holder.image.getLayoutParams().width;


        // The listener reads the list and the flags at click time, using the position this row was
        // bound with.
        holder.voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contestant, the free-vote flag and "fromHome" set to false travel to the
                // package screen. When voting is closed, only the no_vote message appears, on the
                // activity's content view.
                if (isVotingOpen){
                    Intent intent = new Intent(context, VotingPackageActivity.class);
                    Bundle bundle = new Bundle();
                    // The receiving screen reads these extras by key, so renaming a key here
                    // needs the same change there.
                    bundle.putParcelable("contestant", contestantList.get(position));
                    bundle.putBoolean("freeVote",freeVote);
                    bundle.putBoolean("fromHome",false);
                    bundle.putString("title", votingTitle);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Snackbar.make(context.findViewById(android.R.id.content), context.getString(R.string.no_vote), Snackbar.LENGTH_LONG).show();
                }
            }
        });

        holder.viewDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ContestantDetailActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen gets the contestant under "data" rather than "contestant",
                // plus both voting flags and the vote's title.
                bundle.putParcelable("data", contestantList.get(position));
                bundle.putBoolean("isVotingOpen", isVotingOpen);
                bundle.putBoolean("freeVote", freeVote);
                bundle.putString("title", votingTitle);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return contestantList.size();
    }

    /**
     * Holds the card's views, looked up once per inflated layout so that binding only sets values.
     */
    class MeroViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView description;
        TextView location;
        Button voteButton;
        TextView name;
        View frame;
        TextView number;
        Button viewDetailButton;
        TextView placeholderText;


        public MeroViewHolder(View view) {
            super(view);

            //INITIALIZATION
            image = view.findViewById(R.id.image);
            description = view.findViewById(R.id.description);
            location = view.findViewById(R.id.location);
            name = view.findViewById(R.id.name);
            frame = view.findViewById(R.id.frame);
            number = view.findViewById(R.id.number);
            viewDetailButton = view.findViewById(R.id.viewDetail);
            voteButton = view.findViewById(R.id.voteBtn);
            placeholderText = view.findViewById(R.id.placeholder_text);

        }
    }
}
