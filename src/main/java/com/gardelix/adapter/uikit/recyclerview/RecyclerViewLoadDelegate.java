/*
 * Watches a RecyclerView's scrolling and runs one load-more callback when the user scrolls forward
 * near the end of the list. It then stays quiet until loadEnd clears the flag. The constructor
 * attaches a scroll listener whose onScrolled forwards to loadDataMore, and setOnLoadMore supplies
 * the callback. isLoadingMoreTopic is the latch shared by loadDataMore and loadEnd. Each method
 * first checks the static $ipChange hook; when it is set, the method hands its call to
 * ipc$dispatch with a signature string and its arguments instead of running its own body.
 */
package com.gardelix.adapter.uikit.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.utils.RecyclerViewUtils;

public class RecyclerViewLoadDelegate {
    public static transient volatile IpChange $ipChange;

    private OnLoadMore mOnLoadMore;
    /**
     * Set by loadDataMore before the callback runs and cleared only by loadEnd, so each load must
     * end with a loadEnd call or no further loads fire.
     */
    private boolean isLoadingMoreTopic = false;
    private RecyclerView mRecyclerView;

    /**
     * The listener is attached here, so scrolling can reach the end before setOnLoadMore is
     * called; in that case the latch is set with no callback run, and nothing fires until loadEnd.
     */
    public RecyclerViewLoadDelegate(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // The superclass handler runs first, then every scroll event is checked
                        // for the load threshold.
                        super.onScrolled(recyclerView, dx, dy);
                        loadDataMore(recyclerView, dx, dy);
                        return;
                    }
                    ipChange.ipc$dispatch("onScrolled.(Landroidx/recyclerview/widget/RecyclerView;II)V", new Object[]{this, recyclerView, new Integer(dx), new Integer(dy)});
                }
            });
        } else {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
        }
    }

    public void setOnLoadMore(OnLoadMore onLoadMore) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mOnLoadMore = onLoadMore;
        } else {
            ipChange.ipc$dispatch("setOnLoadMore.(Lcom/gardelix/adapter/uikit/recyclerview/OnLoadMore;)V", new Object[]{this, onLoadMore});
        }
    }

    /**
     * Positions come from the RecyclerView given to the constructor; the recyclerView argument is
     * only forwarded. dx and dy are the horizontal and vertical scroll deltas.
     */
    public void loadDataMore(RecyclerView recyclerView, int dx, int dy) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            RecyclerView.LayoutManager layoutManager = this.mRecyclerView.getLayoutManager();
            int findLastVisibleItemPosition = RecyclerViewUtils.getLastVisibleItemPosition(this.mRecyclerView);
            // The RecyclerView must have a layout manager before the first scroll reaches this
            // point, because its item count is read without a null check.
            int itemCount = layoutManager.getItemCount();
            // Trigger loading once the last visible item is within five of the end while scrolling forward
            if (findLastVisibleItemPosition >= itemCount - 5 && (dy > 0 || dx > 0)) {
                // Example: with 20 items the threshold is 15, so a last visible position of 15
                // with dy = 3 passes; with 3 items the threshold is -2, so any forward scroll
                // passes.
                if (!this.isLoadingMoreTopic) {
                    this.isLoadingMoreTopic = true;
                    OnLoadMore onLoadMore = this.mOnLoadMore;
                    if (onLoadMore != null) {
                        onLoadMore.onLoadMore(this.mRecyclerView);
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("loadDataMore.(Landroidx/recyclerview/widget/RecyclerView;II)V", new Object[]{this, recyclerView, new Integer(dx), new Integer(dy)});
        }
    }

    public void loadEnd() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Reopens the latch so the next scroll near the end can trigger another load.
            this.isLoadingMoreTopic = false;
        } else {
            ipChange.ipc$dispatch("loadEnd.()V", new Object[]{this});
        }
    }
}
