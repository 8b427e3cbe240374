/*
 * Lists vote packages as checkable rows and reports the chosen index to the screen through
 * PriceClickListener. A row's state depends on three values: whether the package price is zero,
 * the user id read from Realm when the adapter is built, and the freeVote flag from the caller.
 * Zero-price packages are locked behind a login button when the user id is 1, and locked as
 * already used when freeVote is false. Paid packages and available free ones are selectable. The
 * selection lives in selectedPosition, and every click rebinds all rows so that only one checkbox
 * stays checked.
 */
package com.dratatix.ntv.adapter.voting;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.voting.VotingPackage;
import com.dratatix.ntv.modules.login.LoginActivity;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;

import java.util.List;

public class VotingPackageRecyclerAdapter extends RecyclerView.Adapter<VotingPackageRecyclerAdapter.MeroViewHolder> {

    private Activity context ;
    private List<VotingPackage> votingPackageList ;
    private Boolean freeVote ;

    /**
     * -1 matches no position, so no package is checked until the user taps one.
     */
    private int selectedPosition = -1;
    private PriceClickListener priceClickListener ;
    /**
     * Filled once in the constructor and compared against 1 when a zero-price package is bound.
     */
    private int userId ;





    public interface PriceClickListener {
        void onPriceSelected(int position);
    }


    public VotingPackageRecyclerAdapter(Activity context, List<VotingPackage> votingPackageList,Boolean freeVote, PriceClickListener priceClickListener) {
        this.context = context;
        this.votingPackageList = votingPackageList;
        this.priceClickListener = priceClickListener;
        this.freeVote = freeVote;
        // The Realm is closed in finally, so it is released even if the lookup throws; only the
        // user id is kept for the adapter's lifetime.
        Realm realm = Realm.getDefaultInstance();
        try {
            userId = RealmRead.findUser(realm).getUserId();
        } finally {
            realm.close();
        }
    }


    /**
     * Swaps in the new list and rebinds everything; selectedPosition is kept, so it now indexes
     * into the new list.
     */
    public void notifyChanges(List<VotingPackage> votingPackageList){
        this.votingPackageList = votingPackageList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public MeroViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voting_package_single_item , parent ,false);
        return new MeroViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MeroViewHolder holder, int position) {

        //DATA BINDING
        holder.title.setText(votingPackageList.get(position).getTitle());
        holder.voteNumber.setText(String.valueOf(votingPackageList.get(position).getNoOfVotes()));
        holder.description.setText(votingPackageList.get(position).getDescription());



        if (votingPackageList.get(position).getPrice().intValue() == 0){ //Free vote
            // With user id 1, the free package shows a login prompt and button, a grey vote count
            // and no checkbox, and the row itself is disabled so it takes no taps.
            if (userId == 1){
                holder.description.setText("Please Login to get Free vote");
                holder.loginButton.setVisibility(View.VISIBLE);
                holder.voteNumber.setBackground(context.getResources().getDrawable(R.drawable.bg_box_grey));
                holder.itemView.setEnabled(false);
                holder.checkbox.setVisibility(View.GONE);
            }else {
                if (!freeVote){ //already taken Free Vote
                    holder.description.setText("You have already used");
                    holder.voteNumber.setBackground(context.getResources().getDrawable(R.drawable.bg_box_grey));
                    holder.itemView.setEnabled(false);
                    holder.checkbox.setVisibility(View.GONE);
                } else {
                    // When the free vote is available, the row is enabled, accent-coloured and
                    // checkable, and the login button is hidden in case this holder showed it
                    // before.
                    holder.voteNumber.setBackground(context.getResources().getDrawable(R.drawable.bg_box_accent));
                    holder.itemView.setEnabled(true);
                    holder.checkbox.setVisibility(View.VISIBLE);
                    holder.loginButton.setVisibility(View.GONE);
                }
            }
        } else {
            holder.voteNumber.setBackground(context.getResources().getDrawable(R.drawable.bg_box_accent));
            holder.itemView.setEnabled(true);
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.loginButton.setVisibility(View.GONE);
        }



        //If Clicked and Selected
        if (selectedPosition == position){
            holder.checkbox.setChecked(true);
        }else{
            holder.checkbox.setChecked(false);
        }


        //on Click
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new index is stored before the listener call and the redraw, so both see the
                // tapped row as selected.
                selectedPosition = position ;
                priceClickListener.onPriceSelected(selectedPosition);
                notifyDataSetChanged();
            }
        });


        //on Button Click
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position ;
                priceClickListener.onPriceSelected(selectedPosition);
                notifyDataSetChanged();
            }
        });


        //on Button Click
        holder.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });



    }


    @Override
    public int getItemCount() {
        return votingPackageList.size();
    }

    class MeroViewHolder extends RecyclerView.ViewHolder {

        TextView voteNumber ;
        TextView title ;
        TextView description ;
        CheckBox checkbox ;
        Button loginButton;


        public MeroViewHolder(View view) {
            super(view);

            //INITIALIZATION
            voteNumber = view.findViewById(R.id.vote_number);
            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
            checkbox = view.findViewById(R.id.checkbox);
            loginButton = view.findViewById(R.id.login_btn);

        }
    }
}
