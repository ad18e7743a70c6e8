package com.taobao.etao.orderlist.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.order.core.IContainerViewGroup;
import com.taobao.etao.R;
import com.taobao.etao.orderlist.TBOrderListActivity;
import com.taobao.etao.orderlist.widget.recycle.OrderRecyclerView;
import com.taobao.ptr.PtrBase;

/**
 * Container views of the order list: makes a tab's container view (its pull view with the list, and the error
 * view), which becomes the page's current one, and finds the list inside a container view.
 */
public class ListContainerViewGroup implements IContainerViewGroup {
    private final TBOrderListActivity mActivity;

    public ListContainerViewGroup(TBOrderListActivity activity) {
        mActivity = activity;
    }

    @Override
    public View createContainerView(ViewGroup parent, String tabCode) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.order_list_container, parent, false);
        mActivity.updateCurrentContainView(view);
        mActivity.updateCurrentPtrBaseView((PtrBase) view.findViewById(R.id.order_list_ptr));
        return view;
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
