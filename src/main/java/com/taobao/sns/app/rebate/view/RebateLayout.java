/*
 * A vertical LinearLayout that reads the scaled touch slop from ViewConfiguration at construction
 * and keeps a reference to its first child once inflation finishes. Touch dispatch is passed
 * straight to the superclass.
 */
package com.taobao.sns.app.rebate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class RebateLayout extends LinearLayout {
    private int mTouchSlop;
    private View mChild;



    public RebateLayout(Context context) {
        this(context, null);
    }

    public RebateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration conf = ViewConfiguration.get(getContext());
        mTouchSlop = conf.getScaledTouchSlop();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Null when the inflated layout has no children.
        mChild = getChildAt(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {


        return super.dispatchTouchEvent(ev);
    }
}
