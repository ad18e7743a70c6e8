/*
 * A ViewGroup that lays its children side by side. The first child is the content, and the width
 * of the second child bounds how far the group can be pulled left. After the children get each
 * event, moves scroll the group horizontally, clamped between 0 and mMaxScrollX. While the first
 * child can still scroll toward its end, only moves that reduce an existing pull apply. On
 * ACTION_UP or ACTION_CANCEL with any pull, the group snaps back to 0 and opens mUrl through the
 * page router.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.taobao.EtaoComponentManager;

public class HomeSalePullView extends ViewGroup {

    /**
     * The first child, captured on inflate; direction 1 checks whether it can still scroll toward
     * its end.
     */
    private View mDetectView;
    private String mUrl;

    private boolean mCanMove;

    private int mLastMotionX;
    /**
     * Width of the second child, recorded in onLayout; it stays 0 with fewer than two children.
     */
    private int mMaxScrollX;

    public HomeSalePullView(Context context) {
        this(context, null);
    }

    public HomeSalePullView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setJumpUrl(String url) {
        mUrl = url;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mDetectView = getChildAt(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean diapastch = super.dispatchTouchEvent(ev);
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {

                mCanMove = ViewCompat.canScrollHorizontally(mDetectView, 1);
                mLastMotionX = (int) ev.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int x = (int) ev.getX();
                // dx is positive when the finger moves left, which increases the pull.
                final int dx = mLastMotionX - x;
                mCanMove = ViewCompat.canScrollHorizontally(mDetectView, 1);
                int currX = getScrollX();

                // Clamping example: with mMaxScrollX 200, currX 150 and dx 80, ty is 230, so tdx
                // becomes 50 and the scroll ends at 200. When ty <= 0, tdx is -currX, so the
                // scroll lands exactly at 0.
                int ty = currX + dx;
                int tdx = dx;
                if (ty > mMaxScrollX) {
                    tdx = mMaxScrollX - currX;
                } else if (ty <= 0) {
                    tdx = -currX;
                }

                // While the first child can still scroll, the pull may only shrink, letting the
                // child scroll first.
                if (!mCanMove) {
                    scrollBy(tdx, 0);
                } else if (currX > 0 && tdx < 0) {
                    scrollBy(tdx, 0);
                }
                mLastMotionX = x;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                int scrollX = getScrollX();
                // Any positive pull, even 1px, resets the scroll and then navigates.
                if (scrollX > 0) {
                    scrollTo(0, 0);
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(mUrl);
                }
                break;
        }

        return diapastch;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured against the group's own specs, so each may be as wide as the
        // group.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int chdidCount = getChildCount();
        int top = 0;
        int currX = 0;
        // Children are placed left to right at top 0 with their measured sizes; those after the
        // first sit beyond the right edge until scrollX reveals them.
        for (int i = 0; i < chdidCount; i++) {

            View childAt = getChildAt(i);
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();

            if (i == 1) {//第二个子View的宽度即最大可滑动距离
                mMaxScrollX = measuredWidth;
            }

            childAt.layout(currX, top, currX + measuredWidth, top + measuredHeight);

            currX += measuredWidth;
        }
    }
}
