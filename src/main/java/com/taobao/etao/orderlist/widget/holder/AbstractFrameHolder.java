package com.taobao.etao.orderlist.widget.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view laid into a container of the order page (loading, error). setParentContainer names the
 * container by id; addView makes the view and adds it there.
 */
public abstract class AbstractFrameHolder {
    protected Activity mActivity;
    protected int mParentId;
    protected View mView;

    void setActivity(Activity activity) {
        mActivity = activity;
    }

    public AbstractFrameHolder setParentContainer(int parentId) {
        mParentId = parentId;
        return this;
    }

    public void addView() {
        if (mActivity == null) {
            return;
        }
        View parent = mActivity.findViewById(mParentId);
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        mView = makeView((ViewGroup) parent);
        if (mView != null) {
            ((ViewGroup) parent).addView(mView);
        }
    }

    public View getView() {
        return mView;
    }

    protected abstract View makeView(ViewGroup parent);
}
