/*
 * Watches touches on a horizontal list and reports a leftward drag made while the last item
 * already sits flush with the right edge. A press checks the layout manager's last visible child
 * and records an anchor x; moves compare travel from that anchor with the touch slop and call the
 * EndScrollListener. Every event then reaches RecyclerView's own handling. When $ipChange is set,
 * dispatchTouchEvent and setEndScrollListener hand their call to it by signature string instead.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 判断能不能RecyclerView能不能滑到底.
 */

public class HomeSalesActivityRecyclerView extends RecyclerView {

    public static transient volatile IpChange $ipChange;

    private EndScrollListener mEndScrollListener;
    /**
     * Set only on ACTION_DOWN; cleared once the listener fires or a rightward drag passes the
     * slop.
     */
    private boolean isToEnd = false;
    private float mLastX;
    /**
     * Scaled touch slop in pixels; travel must exceed it strictly.
     */
    private int mTouchSlop = 0;

    public HomeSalesActivityRecyclerView(Context context) {
        this(context, null);
    }

    public HomeSalesActivityRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("dispatchTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, event})).booleanValue();
        }
        // getAction() is compared unmasked, so only plain ACTION_DOWN and ACTION_MOVE take part;
        // every other action goes straight to the superclass.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //按下的时候判断有不没有滑到尽头
                mLastX = event.getX();
                isToEnd = false;
                LayoutManager layoutManager = getLayoutManager();
                // With any other layout manager isToEnd stays false and the listener never fires.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int last = linearManager.findLastVisibleItemPosition();//找到Horizontal的final View
                    // Position 0 and NO_POSITION (-1) are skipped, so a list showing only its
                    // first item, or nothing, never counts as at its end.
                    if (last > 0) {
                        View v = linearManager.findViewByPosition(last);
                        // Exact equality: with width 1080, a last child whose right is 1080
                        // counts, while one at 1081 or 1040 does not.
                        if (v != null && v.getRight() == getWidth()) isToEnd = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //已滑到尽头并且向左移动超过mTouchSlop时触发滑动到底部动作
                //向右移动超过mTouchSlop时为滑动到头部动作
                if (isToEnd && (mLastX - event.getX()) > mTouchSlop) {
                    //滑动到底部动作
                    if (mEndScrollListener != null) {
                        mEndScrollListener.endScroll();
                    }
                    // Only ACTION_DOWN sets isToEnd again, so endScroll runs at most once per
                    // press.
                    isToEnd = false;
                } else if ((event.getX() - mLastX) > mTouchSlop) {
                    //滑动到头部动作
                    isToEnd = false;
                }
                // The anchor stays put while the end state holds, so the slop is tested against
                // the total travel since the press. For example, with a slop of 8, two 5px steps
                // to the left trigger the end branch.
                if (!isToEnd) mLastX = event.getX();
                break;
        }
        // The event is never consumed here, so the list still scrolls normally.
        return super.dispatchTouchEvent(event);
    }

    public void setEndScrollListener(EndScrollListener l) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setEndScrollListener.(Lcom/taobao/etao/app/home/view/HomeSalesActivityRecyclerView$EndScrollListener;)V", new Object[]{this, l});
            return;
        }
        mEndScrollListener = l;
    }

    // only dispatchTouchEvent can be forwarded to the super implementation
    public static Object ipc$super(HomeSalesActivityRecyclerView view, String name, Object... args) {
        try {
            // A differing hash ends in InstantReloadException; a match runs RecyclerView's
            // dispatchTouchEvent on args[0] and boxes the result.
            if (name.hashCode() != 2075560917) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/taobao/etao/app/home/view/HomeSalesActivityRecyclerView"));
            }
            boolean handled = view.super$dispatchTouchEvent((MotionEvent) args[0]);
            return new Boolean(handled);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The cast to T is erased, so any Throwable, checked or not, leaves unchanged; the return type
     * lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface EndScrollListener {
        void endScroll();
    }

    /**
     * Lets ipc$super reach RecyclerView's dispatchTouchEvent, skipping the end detection.
     */
    private boolean super$dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

}
