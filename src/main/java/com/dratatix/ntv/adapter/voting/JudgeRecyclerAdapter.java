/*
 * Shows judges as square photo tiles with names, and opens JudgeDetailActivity for the tapped
 * judge. Each bind sizes the tile from the screen width and loads the photo with Picasso, or falls
 * back to the voting placeholder. It then attaches a click listener that passes the judge as a
 * Parcelable extra.
 */
package com.dratatix.ntv.adapter.voting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.voting.Judge;
import com.dratatix.ntv.modules.voting.JudgeDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class JudgeRecyclerAdapter extends RecyclerView.Adapter<JudgeRecyclerAdapter.MeroViewHolder> {

    private Activity context ;
    private List<Judge> judgeList ;



    public JudgeRecyclerAdapter(Activity context, List<Judge> judgeList) {
        this.context = context;
        this.judgeList = judgeList;
    }


    @NonNull
    @Override
    public MeroViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, because RecyclerView adds rows itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.judge_single_item , parent ,false);
        return new MeroViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MeroViewHolder holder, int position) {
        // The tile side is the screen width divided by 3.7, truncated to an int, and the height
        // copies it to keep the image square: a 1080 px screen gives 291 by 291 px.
        holder.image.getLayoutParams().width = (int) (context.getResources().getDisplayMetrics().widthPixels /3.7);
        holder.image.getLayoutParams().height = holder.image.getLayoutParams().width;

        holder.name.setText(judgeList.get(position).getName());


        // A null or empty photo URL skips loading, and cancelRequest then stops any earlier load
        // for this recycled view from overwriting the placeholder.
        if (judgeList.get(position).getPhoto() != null && !judgeList.get(position).getPhoto().equalsIgnoreCase("")){
            Picasso.get()
                    .load(judgeList.get(position).getPhoto())
                    .placeholder(R.drawable.placeholder_voting)
                    .into(holder.image);
        } else {
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.placeholder_voting);
        }


        // The listener uses the position this row was bound with to pick the judge.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JudgeDetailActivity.class);
                Bundle bundle = new Bundle();
                // The judge is passed under the key "judge".
                bundle.putParcelable("judge", judgeList.get(position));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });


    }


    @Override
    public int getItemCount() {
        return judgeList.size();
    }

    /**
     * Caches the image and name views once per inflated layout.
     */
    class MeroViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;


        public MeroViewHolder(View view) {
            super(view);

            //INITIALIZATION
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);

        }
    }
}
