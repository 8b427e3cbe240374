package com.dratatix.ntv.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * EndlessRecyclerOnScrollListener for a grid: asks for the next page when the grid is scrolled
 * within a few rows of its end. The first call is onLoadMore(2); no further page is asked for
 * until the grid has grown.
 */
public abstract class EndlessGridRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Grid rows left below the last visible one when the next page is asked for.
     */
    private static final int VISIBLE_ROW_THRESHOLD = 2;

    private final GridLayoutManager layoutManager;
    private int previousTotal = 0;
    private boolean loading = true;
    private int currentPage = 1;

    public EndlessGridRecyclerOnScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int threshold = VISIBLE_ROW_THRESHOLD * layoutManager.getSpanCount();

        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && lastVisibleItem + threshold >= totalItemCount - 1) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int page);
}
