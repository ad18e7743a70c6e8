/*
 * A horizontal scroller that, after each scroll change, shows the optional left and right views
 * only while the content can still scroll further in their direction.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class HomeScrollTitleView extends HorizontalScrollView {
    private View mLeftView;
    private View mRightView;

    public HomeScrollTitleView(Context context) {
        this(context, null);
    }

    public HomeScrollTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftView(View view) {
        mLeftView = view;
    }

    public void setRightView(View view) {
        mRightView = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mLeftView != null) {
            // Direction -1 checks toward the start and 1 toward the end; the views are updated
            // only when the scroll position changes.
            mLeftView.setVisibility(ViewCompat.canScrollHorizontally(this, -1) ? View.VISIBLE : View.GONE);
        }
        if (mRightView != null) {
            mRightView.setVisibility(ViewCompat.canScrollHorizontally(this, 1) ? View.VISIBLE : View.GONE);
        }
    }
}
