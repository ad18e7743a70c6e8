package com.taobao.etao.app.home.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.sns.utils.LocalDisplay;

/**
 * Spacing of the horizontal product strip: 6 dp between the cells and 12 dp before the first and
 * after the last.
 */
public class HomeSavingNavItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace = LocalDisplay.dp2px(6);
    private final int mEdge = LocalDisplay.dp2px(12);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = position == 0 ? mEdge : mSpace / 2;
        outRect.right = position == count - 1 ? mEdge : mSpace / 2;
    }
}
