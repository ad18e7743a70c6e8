/*
 * A web view that decides, on every touch event, whether an outer scroll view may scroll.
 * onScrollChanged stores the page's vertical offset in top. onTouchEvent sums each gesture's
 * horizontal and vertical travel to judge its direction. While the page is scrolled down, outer
 * scrolling is disabled; at the top, a vertical gesture re-enables it. Whenever either branch
 * runs, the Context must implement GetScrollView, or the cast throws ClassCastException. Every
 * event is still passed on to the parent's onTouchEvent.
 */
package com.cyrarex.mobile.haitao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cyrarex.mobile.detail.share.GetScrollView;
import com.cyrarex.mobile.webview.filter.ShowAuctionWebview;

public class HaitaoAuctionWebViw extends ShowAuctionWebview {

    /**
     * Marks the current gesture as vertical. It is set to true on ACTION_DOWN and recomputed on
     * every move.
     */
    private boolean mIsScrollY;

    /**
     * Absolute travel per axis summed since ACTION_DOWN, plus the last pointer position used for
     * the next delta.
     */
    private float xDistance, yDistance, xLast, yLast;

    /**
     * Vertical scroll offset in pixels from the last onScrollChanged. Zero means the page is at
     * its top.
     */
    private int top = 0;

    public HaitaoAuctionWebViw(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HaitaoAuctionWebViw(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HaitaoAuctionWebViw(Context context) {
        this(context, null);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = event.getX();
                yLast = event.getY();
                mIsScrollY = true;
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = event.getX();
                final float curY = event.getY();

                // Distances accumulate over the whole gesture, so one jittery step does not flip
                // the direction. For example, moves of (5,2) then (1,6) sum to x=6 and y=8, which
                // counts as vertical.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // A tie counts as vertical, because only a strictly larger x sets false.
                if (xDistance > yDistance) {
                    mIsScrollY = false;
                } else
                {
                    mIsScrollY = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                xLast = event.getX();
                yLast = event.getY();
                break;

        }

        // While the page is scrolled down, keep the outer scroll view from scrolling
        if (top > 0) {
            ((GetScrollView) getContext()).getScrollView().disableScroll();
        }

        if (top > 0 && mIsScrollY) {
        }
        if (top > 0 && !mIsScrollY) {
        }
        // A horizontal gesture at the top leaves the outer view in whatever state earlier events
        // set.
        if (top == 0 && mIsScrollY) {
            ((GetScrollView) getContext()).getScrollView().enableScroll();
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Recording t here is the only way onTouchEvent learns the page offset.
        top = t;
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
