/*
 * makeView wraps a default ProgressBar in a FrameLayout that fills the container;
 * AbstractFrameHolder.addView then adds that layout to the container found by id.
 */
package com.taobao.etao.orderlist.widget.holder;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Loading frame: a spinner in the middle of its container.
 */
public class LoadingFrameHolder extends AbstractFrameHolder {

    @Override
    protected View makeView(ViewGroup parent) {
        FrameLayout layout = new FrameLayout(mActivity);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progressBar = new ProgressBar(mActivity);
        // The spinner keeps its own size, and Gravity.CENTER in its FrameLayout params places it
        // at the middle of the full-size layout.
        layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }
}
