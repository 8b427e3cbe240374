package com.dordevex.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap or a long press on a row of the given RecyclerView, with the row's view and
 * adapter position. Scrolls are left to the list.
 */
public class RecyclerItemClickListener extends com.dratatix.ntv.utils.RecyclerItemClickListener {

    public interface ClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    private final RecyclerView recyclerView;
    private final ClickListener listener;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, ClickListener clickListener) {
        super(context, clickListener::onItemClick);
        this.recyclerView = recyclerView;
        this.listener = clickListener;
    }

    @Override
    protected void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null) {
            listener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
    }
}
