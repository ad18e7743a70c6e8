/*
 * A FrameLayout that dispatches every event to its children as usual, then mirrors horizontal
 * finger movement onto its first child RecyclerView. After a move passes the touch slop from the
 * down point, each move scrolls that child by the negative of the x delta, so the content follows
 * the finger. The value returned is always the one from the normal dispatch.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class HomeSaleNavContainer extends FrameLayout {
    private int mLastMotionX;
    private int mTouchSlop;
    private boolean mIsBeingDragged = false;
    /**
     * Set in onFinishInflate only when the first inflated child is a RecyclerView.
     */
    private RecyclerView mChild;

    public HomeSaleNavContainer(Context context) {
        this(context, null);
    }

    public HomeSaleNavContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        if (childCount > 0) {
            View childAt = getChildAt(0);
            if (childAt instanceof RecyclerView) {
                mChild = (RecyclerView) childAt;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The children handle the event first; the scrolling below happens in addition to whatever
        // they do.
        boolean diapastch = super.dispatchTouchEvent(ev);
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mLastMotionX = (int) ev.getX();
                mIsBeingDragged = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int x = (int) ev.getX();
                final int dx = x - mLastMotionX;
                // The move that crosses the slop also scrolls by the whole delta. With a slop of
                // 16, a down at x 100 and a move to x 80 give dx -20, so the child scrolls by +20.
                if (!mIsBeingDragged && Math.abs(dx) > mTouchSlop) {
                    mIsBeingDragged = true;
                } else if (!mIsBeingDragged) {//距离不满足
                    break;
                }
                mChild.scrollBy(-dx, 0);

                // The anchor advances only while dragging, so until then dx is measured from the
                // down point.
                mLastMotionX = x;
                break;
            }
            case MotionEvent.ACTION_UP: {
                break;
            }
        }

        return diapastch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
