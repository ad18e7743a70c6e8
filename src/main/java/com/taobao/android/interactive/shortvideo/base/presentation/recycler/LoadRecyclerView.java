/*
 * Wraps a RecyclerView in a FrameLayout and turns scrolling near the end of the list into
 * load-more requests. Every scroll callback runs checkLoadMore, which asks the listener
 * needLoadMore once the last visible item is within PRELOAD_DISTANCE of the end. A yes sets
 * mLoadingMore and calls onLoadMore; a no calls cancelLoadMore. While mLoadingMore is set no
 * further request goes out, so the owner must call finishLoadMore after each load. The other
 * public methods pass straight through to the inner RecyclerView.
 */
package com.taobao.android.interactive.shortvideo.base.presentation.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks for more items when it is scrolled to within a few items of its end, as long
 * as its listener says there are more; finishLoadMore() allows the next request.
 */
public class LoadRecyclerView extends FrameLayout {
    /**
     * How close to the end (in items) the list asks for more.
     */
    private static final int PRELOAD_DISTANCE = 2;

    private final RecyclerView mRecyclerView;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * True from onLoadMore until finishLoadMore, which blocks repeated requests while scrolling
     * goes on.
     */
    private boolean mLoadingMore;

    /**
     * Asked whether more items exist, and told to load them.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();

        boolean needLoadMore();

        void cancelLoadMore();
    }

    public LoadRecyclerView(Context context) {
        this(context, null);
    }

    public LoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    private void checkLoadMore() {
        // Only LinearLayoutManager and its subclasses offer findLastVisibleItemPosition, so other
        // layout managers never trigger a load.
        if (mOnLoadMoreListener == null || mLoadingMore || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int count = layoutManager.getItemCount();
        // With 10 items the threshold is 10 - 1 - 2 = 7, so a load is asked for once item 7 is the
        // last one visible; an empty list never asks.
        if (count > 0 && layoutManager.findLastVisibleItemPosition() >= count - 1 - PRELOAD_DISTANCE) {
            if (mOnLoadMoreListener.needLoadMore()) {
                mLoadingMore = true;
                mOnLoadMoreListener.onLoadMore();
            } else {
                // mLoadingMore stays false here, so each further scroll near the end calls
                // cancelLoadMore again.
                mOnLoadMoreListener.cancelLoadMore();
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void finishLoadMore() {
        mLoadingMore = false;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView.ViewHolder findViewHolderForAdapterPosition(int position) {
        return mRecyclerView.findViewHolderForAdapterPosition(position);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.setOnScrollListener(listener);
    }
}
