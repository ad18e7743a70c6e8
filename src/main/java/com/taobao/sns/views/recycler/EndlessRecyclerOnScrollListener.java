package com.taobao.sns.views.recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore when a downward scroll brings the list within VISIBLE_THRESHOLD items of its
 * end. It fires once per end reached: a new call waits until the list has grown (the next page
 * came in), the list shrank (it was reloaded from the first page), or the user drags the list
 * again (so a page that failed is asked for once more).
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static final int VISIBLE_THRESHOLD = 5;

    private final RecyclerView.LayoutManager mLayoutManager;
    private int mPreviousTotal = 0;
    private boolean mLoading = true;
    private int mCurrentPage = 1;

    public EndlessRecyclerOnScrollListener(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            mLoading = false;
            mPreviousTotal = mLayoutManager.getItemCount();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0) {
            return;
        }
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItem = findLastVisibleItemPosition();

        if (totalItemCount < mPreviousTotal) {
            // The list was reloaded.
            mPreviousTotal = totalItemCount;
            mCurrentPage = 1;
            mLoading = false;
        }
        if (mLoading && totalItemCount > mPreviousTotal) {
            mLoading = false;
            mPreviousTotal = totalItemCount;
        }
        if (!mLoading && lastVisibleItem >= 0 && lastVisibleItem + VISIBLE_THRESHOLD >= totalItemCount - 1) {
            mCurrentPage++;
            mLoading = true;
            onLoadMore(mCurrentPage);
        }
    }

    private int findLastVisibleItemPosition() {
        if (mLayoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int position : positions) {
                max = Math.max(max, position);
            }
            return max;
        }
        int childCount = mLayoutManager.getChildCount();
        if (childCount == 0) {
            return RecyclerView.NO_POSITION;
        }
        return mLayoutManager.getPosition(mLayoutManager.getChildAt(childCount - 1));
    }

    /**
     * currentPage counts from 2 for the first page asked for here.
     */
    public abstract void onLoadMore(int currentPage);
}
