package com.taobao.sns.app.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * The page's outer scroll view (topic page, user page): it scrolls the head away until it has moved
 * by the stick height, so that the title and the tab header stay on top; from then on the list
 * below (the detect view) takes the drags, and pulling down at the list's top scrolls the head back.
 * Every vertical drag is told to the move listener (positive when the finger moves up), which the
 * topic page's publish button uses to hide and show itself.
 */
public class StickScrollView extends ScrollView {

    public interface MoveListener {
        void moveDelta(int delta);
    }

    private MoveListener mMoveListener;
    private View mDetectView;
    private int mStickHeight;
    private float mLastY;

    public StickScrollView(Context context) {
        super(context);
    }

    public StickScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMoveListener(MoveListener moveListener) {
        mMoveListener = moveListener;
    }

    /**
     * The list that scrolls once the head is stuck.
     */
    public void setDetectView(View detectView) {
        mDetectView = detectView;
    }

    public void setStickHeight(int stickHeight) {
        mStickHeight = stickHeight;
    }

    public boolean isStuck() {
        return mStickHeight > 0 && getScrollY() >= mStickHeight;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mMoveListener != null) {
            int delta = (int) (mLastY - y);
            if (delta != 0) {
                mMoveListener.moveDelta(delta);
            }
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mLastY = y;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                boolean fingerUp = y < mLastY;
                mLastY = y;
                if (isStuck() && (fingerUp || !detectViewAtTop())) {
                    // The head is gone: the list scrolls itself until it is back at its top.
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mLastY = ev.getY();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The head scrolls no further than the stick height.
        if (mStickHeight > 0 && t > mStickHeight) {
            scrollTo(l, mStickHeight);
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private boolean detectViewAtTop() {
        if (mDetectView == null) {
            return true;
        }
        if (mDetectView instanceof AbsListView) {
            AbsListView listView = (AbsListView) mDetectView;
            if (listView.getChildCount() == 0) {
                return true;
            }
            return listView.getFirstVisiblePosition() == 0
                    && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
        }
        return !mDetectView.canScrollVertically(-1);
    }
}
