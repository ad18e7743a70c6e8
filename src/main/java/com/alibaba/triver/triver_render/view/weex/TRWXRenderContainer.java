/*
 * Wraps the Weex render container so that a horizontal swipe reaches its children only when some
 * view under the finger can scroll that way. dispatchTouchEvent records the down point and
 * classifies each move by its horizontal and vertical travel from that point. It uses canScroll to
 * search the view tree, and two flags carry the decision from the moves to the final up.
 */
package com.alibaba.triver.triver_render.view.weex;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.RenderContainer;

public class TRWXRenderContainer extends RenderContainer {


    public TRWXRenderContainer(Context context) {
        super(context);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    /**
     * 按下时的坐标
     */
    private float startX, startY;
    /**
     * 判断是否是横向滑动
     */
    private boolean hasScrollHorizontally = false;
    /**
     * 判断在横向滑动中，是否在内部可以继续滑动。
     */
    private boolean innerScrollHorizontally = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                hasScrollHorizontally = false;
                innerScrollHorizontally = false;
                super.dispatchTouchEvent(ev);
                // Children still receive the down, but false is returned to the parent whatever
                // they did with it.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - startX;
                float dy = ev.getY() - startY;
                // Travel is measured from the down point, not the previous move: going from
                // (100,100) to (160,110) gives dx 60 and dy 10, a horizontal swipe, and a tie
                // counts as vertical.
                if (Math.abs(dx) > Math.abs(dy)) {
                    hasScrollHorizontally = true;
                    // checkV is false, so this container itself is not tested, only the
                    // descendants under the finger.
                    if (canScroll(this, false, (int) dx, (int) ev.getX(), (int) ev.getY())) {
                        innerScrollHorizontally = true;
                        return super.dispatchTouchEvent(ev);
                    } else {
                        // No inner view can take the swipe, so the move is withheld from the
                        // children.
                        return false;
                    }
                } else {
                    hasScrollHorizontally = false;
                    innerScrollHorizontally = false;
                    return super.dispatchTouchEvent(ev);
                }
            case MotionEvent.ACTION_CANCEL:
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                if (hasScrollHorizontally) {
                    hasScrollHorizontally = false;
                    if (innerScrollHorizontally) {
                        innerScrollHorizontally = false;
                        return super.dispatchTouchEvent(ev);
                    } else {
                        // A horizontal swipe that no inner view could scroll also keeps the up
                        // from the children.
                        return false;
                    }
                } else {
                    super.dispatchTouchEvent(ev);
                    return false;
                }
            default:
                super.dispatchTouchEvent(ev);
                break;
        }
        return false;
    }

    /**
     * Hit-tests recursively, topmost child first, moving the point into each child's coordinates
     * with the parent's scroll offset added: x 120 with scrollX 0 over a child whose left edge is
     * 50 becomes x 70. It is true if any view reached, or v itself when checkV is set, passes
     * canScrollHorizontally(-dx), so a finger moving right looks for content to the left.
     */
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            // Count backwards - let topmost views consume scroll distance first.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight() && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScroll(child, true, dx, x + scrollX - child.getLeft(),
                        y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }

        return checkV && v.canScrollHorizontally(-dx);
    }
}
