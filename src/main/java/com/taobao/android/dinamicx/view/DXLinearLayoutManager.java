/*
 * Linear layout manager for template lists that catches index errors during child layout, prints
 * the stack trace and abandons that layout pass instead of crashing.
 */
package com.taobao.android.dinamicx.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * DX 列表的线性布局管理器; 布局中数据变化引起的越界不使列表崩溃.
 */
public class DXLinearLayoutManager extends LinearLayoutManager {

    public DXLinearLayoutManager(Context context) {
        super(context);
    }

    public DXLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
