package com.taobao.etao.orderlist.widget;

import android.view.View;

import com.taobao.android.order.core.IContainerViewGroup;
import com.taobao.etao.orderlist.TBOrderListActivity;
import com.taobao.etao.orderlist.widget.recycle.OrderRecyclerView;

/**
 * Container views of the order list: finds the list inside a tab's container view.
 */
public class ListContainerViewGroup implements IContainerViewGroup {
    private final TBOrderListActivity mActivity;

    public ListContainerViewGroup(TBOrderListActivity activity) {
        mActivity = activity;
    }

    @Override
    public View getRecycleViewWithView(View containerView) {
        return findList(containerView);
    }

    private static View findList(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof OrderRecyclerView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
