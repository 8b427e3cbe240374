/*
 * Shows filter labels as selectable chips, at most one of them highlighted, and reports taps to
 * the owning screen through OnFilterClickListener. The selected index lives only in selectedPos. A
 * tap updates it, calls the listener, then rebinds all rows so that the previous chip loses its
 * highlight.
 */
package com.dratatix.ntv.adapter.voting;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.R;

public class FilterRecyclerAdapter extends RecyclerView.Adapter<FilterRecyclerAdapter.MeroViewHolder> {

    private Activity context ;
    private String[] filterList ;
    private FilterRecyclerAdapter.OnFilterClickListener onFilterClickListener ;
    /**
     * Starts at 1, so the second label is highlighted before any tap; with a single-label array,
     * nothing is highlighted.
     */
    private int selectedPos = 1;


    /**
     * The callback receives the tapped index into the filter array, and the adapter does not
     * interpret that index itself.
     */
    public interface OnFilterClickListener{
        void onItemClick(int position);
    }


    public FilterRecyclerAdapter(Activity context, String[] filterList,OnFilterClickListener onFilterClickListener) {
        this.context = context;
        this.filterList = filterList;
        this.onFilterClickListener = onFilterClickListener;

    }


    @NonNull
    @Override
    public MeroViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_single_item , parent ,false);
        return new MeroViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MeroViewHolder holder, int position) {

        holder.title.setText(filterList[position]);
        // Both branches set the colour and the background because holders are recycled and must
        // not keep another row's look.
        if (selectedPos == position){
            holder.title.setTextColor(context.getResources().getColor(R.color.white));
            holder.title.setBackground(context.getResources().getDrawable(R.drawable.button_border_rounded_accent));
        }else{
            holder.title.setTextColor(context.getResources().getColor(R.color.text_black));
            holder.title.setBackground(context.getResources().getDrawable(R.drawable.button_border_round_white));
        }

        //on item click
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before the listener call and the full redraw, so the
                // rebinding shows the tapped chip highlighted.
                selectedPos = position;
                onFilterClickListener.onItemClick(position);
                notifyDataSetChanged();
            }
        });



    }


    @Override
    public int getItemCount() {
        return filterList.length;
    }

    class MeroViewHolder extends RecyclerView.ViewHolder {

        TextView title;


        public MeroViewHolder(View view) {
            super(view);

            //INITIALIZATION
            title = view.findViewById(R.id.title);
        }
    }
}
