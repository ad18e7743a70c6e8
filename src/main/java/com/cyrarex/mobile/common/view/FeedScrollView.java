/*
 * ScrollView for a feed that decides for each gesture whether to intercept touches. It uses travel
 * summed since ACTION_DOWN, the finger's last vertical direction and whether the view sits at the
 * top or bottom of its content. Horizontal drags go to the children, while ACTION_DOWN always
 * reaches the superclass. The view can also swallow all touches without scrolling, keeps focus
 * from moving to its children, and reports each scroll position to a listener.
 */
package com.cyrarex.mobile.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ScrollView;

public class FeedScrollView extends ScrollView {

    private OnScrollListener onScrollListener;
    private GestureDetector mGestureDetector;

    private AbsListView listView;
    private boolean scrollEnabled = true;
    private boolean canScroll = true;
    private float xDistance, yDistance, xLast, yLast;


    public FeedScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        setFadingEdgeLength(0);
    }
    public void setListView(AbsListView listView) {
        this.listView = listView;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    private boolean canPullDown = false;

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            // Consumes the event without scrolling while setCanScroll(false) is in effect.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Reporting focus as already taken keeps requestFocus from moving focus into any child.
        return true;
    }

    private boolean mIsScrollDown = false;
    private boolean isPullDown = false;
    /**
     * Tagged enable and disable calls only act when their tag equals this value, which starts as
     * detail.
     */
    private String currentTag = "detail";

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = false;
        boolean isMove=false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // mIsScrollDown is not reset here, so until the first move it keeps the previous
                // gesture's direction.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                isMove=true;
                final float curX = ev.getX();
                final float curY = ev.getY();
                final float dy = curY - yLast;
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(dy);
                xLast = curX;
                yLast = curY;
                // Returns false at once, so mostly horizontal drags stay with the children.
                if (xDistance > yDistance) {
                    return flag;
                }else {
                    if(dy<0){
                        mIsScrollDown = true;
                    }else
                        mIsScrollDown = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                xLast = ev.getX();
                yLast = ev.getY();
                break;
        }
        boolean excute = true;

        // At the bottom, intercept only while the finger is not moving up and scrolling is
        // enabled.
        if (getScrollY() + getHeight() >= computeVerticalScrollRange()) {

            if (!mIsScrollDown && scrollEnabled)
                excute = true;
            else excute = false;
        } else {
            // Away from the bottom, upward finger moves are intercepted; other moves are too,
            // unless the view is at the very top with scrolling enabled.
            if (mIsScrollDown)
                excute = true;
            else {
                // at the top while moving: leave the event to the parent
                if (getScrollY() == 0 && scrollEnabled && isMove) {
                    excute = false;
                }
            }
        }

        // ACTION_DOWN always reaches the superclass, so it can record the gesture start even when
        // later moves are declined.
        if (excute || ev.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                // An IllegalArgumentException is printed, and the event is then not intercepted.
                flag = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return flag;
    }


    public void enableScroll(String tag) {
        if (!scrollEnabled && currentTag.equals(tag))
            scrollEnabled = true;
    }

    public void disableScroll(String tag) {
        if (scrollEnabled && currentTag.equals(tag)) {
            scrollEnabled = false;
        }
    }

    public void setCurrentTag(String tag) {
        this.currentTag = tag;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (onScrollListener != null) {
            // Only the new vertical offset t is passed on.
            onScrollListener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
