/*
 * Lists the programme guide's days, each day string also being its key into epgHash. A tap marks
 * the tapped day as selected, rebinds the list so the bold accent style moves to it, and puts a
 * new EpgDvrRecyclerViewAdapter for that day into epgRecyclerView. The constructor treats the
 * initially selected day as today. onAirPositionFor uses that day to work out the on-air index
 * handed to the programme list of any other day.
 */
package com.dratatix.ntv.adapter.channel;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.channels.EpgTokenList;

import java.util.HashMap;
import java.util.List;

/**
 * The day list of the portrait programme guide. The selected day is shown in bold and accent
 * colour; tapping a day shows its programmes in epgRecyclerView.
 */
public class EpgDaysRecyclerViewAdapter extends RecyclerView.Adapter<EpgDaysRecyclerViewAdapter.DayViewHolder> {

    private Activity mContext;
    private HashMap<String, List<EpgTokenList>> epgHash;
    private List<String> days;
    private RecyclerView epgRecyclerView;
    private int selectedDay;
    /**
     * Index of the programme on air, handed on to the programme list of every day.
     */
    private int onAirPosition;
    /**
     * Index of today in days, the day whose programme list onAirPosition belongs to.
     */
    private int todayPosition;

    public EpgDaysRecyclerViewAdapter(Activity mContext, HashMap<String, List<EpgTokenList>> epgHash, List<String> days, RecyclerView epgRecyclerView, int selectedDay, int onAirPosition) {
        this.mContext = mContext;
        this.epgHash = epgHash;
        this.days = days;
        this.epgRecyclerView = epgRecyclerView;
        this.selectedDay = selectedDay;
        this.onAirPosition = onAirPosition;
        // Fixed at construction, while selectedDay changes with each tap.
        this.todayPosition = selectedDay;
    }

    /**
     * Picks the index that gives each day the right row styles in EpgDvrRecyclerViewAdapter. Today
     * gets the stored on-air index. An earlier day gets its programme count, one past its last
     * row, so every row is below it and shows as replayable. A later day gets -1, so every row is
     * upcoming. Example: with today at index 2 and day 0 holding 24 programmes, day 0 gets 24.
     */
    private int onAirPositionFor(int day) {
        if (day == todayPosition) {
            return onAirPosition;
        }
        if (day < todayPosition) {
            List<EpgTokenList> programmes = epgHash.get(days.get(day));
            // A day missing from epgHash yields 0.
            return programmes == null ? 0 : programmes.size();
        }
        return -1;
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list, parent, false);
        return new DayViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        holder.dayView.setText(days.get(position));
        if (position == selectedDay) {
            holder.dayView.setTypeface(null, Typeface.BOLD);
            holder.dayView.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else {
            holder.dayView.setTypeface(null, Typeface.NORMAL);
            holder.dayView.setTextColor(mContext.getResources().getColor(R.color.text_black));
        }
        holder.dayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind, because the
                // holder may have been rebound since.
                selectedDay = holder.getAdapterPosition();
                // A full rebind is needed so the previously selected row loses its bold accent
                // style.
                notifyDataSetChanged();
                epgRecyclerView.setAdapter(new EpgDvrRecyclerViewAdapter(mContext, epgHash, days.get(selectedDay), onAirPositionFor(selectedDay)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {
        TextView dayView;

        private DayViewHolder(View view) {
            super(view);
            dayView = view.findViewById(R.id.textView);
        }
    }
}
