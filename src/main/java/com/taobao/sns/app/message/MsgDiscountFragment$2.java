/*
 * Scroll listener for the discount message list. It shows the back-to-top button once scrolling
 * stops with the first row off screen. When the base endless-scroll listener reports the end of
 * the list, it asks the fragment's model for the next page.
 */
package com.taobao.sns.app.message;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.sns.views.recycler.EndlessRecyclerOnScrollListener;

public class MsgDiscountFragment$2 extends EndlessRecyclerOnScrollListener {

    public MsgDiscountFragment$2(MsgDiscountFragment fragment, RecyclerView.LayoutManager layoutManager, LinearLayoutManager linearLayoutManager) {
        super(layoutManager);
        this.fragment = fragment;
        this.layoutManager = linearLayoutManager;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Visibility is updated only when scrolling settles, not on every scroll frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // A first visible position of 0 means the top row is showing, so the button is hidden.
            if (this.layoutManager.findFirstVisibleItemPosition() > 0) {
                this.fragment.mBackTopTop.setVisibility(View.VISIBLE);
            } else {
                this.fragment.mBackTopTop.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The page number is ignored because the model tracks its own paging.
     */
    public void onLoadMore(int page) {
        if (this.fragment.mDataModel != null) {
            this.fragment.mDataModel.queryNextPage();
        }
    }
    public final MsgDiscountFragment fragment;
    public final LinearLayoutManager layoutManager;

}
