/*
 * Adds horizontal gaps to product cells, type 258, in the three-column staggered footprint grid;
 * every other item type gets no offset. Outer columns get DP_10 on their outer edge and the middle
 * column DP_5 on each side, so the gaps total 2 × DP_10 + 2 × DP_5 per row.
 */
package com.taobao.sns.footprint;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.sns.Constants;

import java.util.List;

public class FootprintRecyclerViewDecoration extends RecyclerView.ItemDecoration {
    private FootprintAdapter mAdapter;

    public FootprintRecyclerViewDecoration(FootprintAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        parent.getChildLayoutPosition(view);

        // A negative position (RecyclerView.NO_POSITION) means the view has no adapter position
        // yet.
        if (position < 0) {
            //处于准备阶段
            return;
        }

        // Stays -1 when the view has no layout params, which matches no branch below and leaves
        // the offsets at zero.
        int spanIndex = -1;
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            spanIndex = layoutParams.getSpanIndex();
        }

        //设置间距
        List<FootprintDataModel.FootprintItem> items = mAdapter.getItems();
        if (items == null || items.isEmpty() || position >= items.size()) {
            return;
        }
        FootprintDataModel.FootprintItem currentItem = items.get(position);
        if (currentItem.type != 258) {
            //非商品item不设置间距
            return;
        }

        int left = 0;
        int right = 0;

        if (spanIndex == 0) {
            //左边
            left = Constants.DP_10;
        } else if (spanIndex == 1) {
            left = Constants.DP_5;
            right = Constants.DP_5;
        } else if (spanIndex == 2) {
            right = Constants.DP_10;
        }

        // Top and bottom stay zero, so only horizontal spacing is applied.
        outRect.set(left, 0, right, 0);
    }
}
