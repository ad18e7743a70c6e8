/*
 * A RecyclerView that, once a bottom detect view is set, decides at each touch-down whether it may
 * take over a vertical drag from its children. On ACTION_DOWN, dispatchTouchEvent checks two
 * things and stores the results as flags: whether this list's last visible item ends flush with
 * its bottom, and whether the bottom view is at its top. onInterceptTouchEvent reads those flags.
 * Once a move passes the touch slop, it claims upward drags only when the list is not flush at its
 * bottom, and claims downward drags only when the bottom view is at its top. Without a bottom
 * view, every call falls through to RecyclerView.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义 recyclerView 用来实现主RecyclerView
 *
 */
public class HomeRecyclerView extends RecyclerView {
    /**
     * 列表是否需要加载更多
     * recycleView 上滑时，recycleView可以向上滑动，或者滑动状态下可以向下滑动
     */
    private boolean isListLoadMore = false;
    /**
     * 是否已经触发主页面滚动
     */
    private boolean isEmitTouch = false;
    /**
     * 细节View
     */
    private View mBottomDetectView;
    /**
     * homeView 是否在滚动
     */
    private boolean mIsBeingDragged = false;

    /**
     * System scaled touch slop in pixels: the vertical distance a move must exceed before a drag
     * starts.
     */
    private int mTouchSlop;

    /**
     * Y of the last counted event; it is reset on ACTION_DOWN and advances only once a drag has
     * started.
     */
    private int mLastMotionY;

    /**
     * Set on each ACTION_DOWN; it is false only when the bottom view is a grid RecyclerView at its
     * top or with no visible item, and while it is true downward drags are left to the children.
     */
    private boolean isBottomCanUp;


    public HomeRecyclerView(Context context) {
        this(context, null);
    }

    public HomeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();

    }


    public void setBottomDetectView(View view) {
        mBottomDetectView = view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (mBottomDetectView == null) {
            return super.dispatchTouchEvent(ev);
        }

        // The flags are computed once per gesture, before super dispatch, so onInterceptTouchEvent
        // sees them for every later event of the same gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //检测homeRecycle 是否可向上滑
            boolean canUp = false;
            RecyclerView.LayoutManager layoutManager = getLayoutManager();

            if (layoutManager instanceof GridLayoutManager) {

                GridLayoutManager layoutManager1 = (GridLayoutManager) layoutManager;

                // Stays -1 when there are no children, so canUp stays false and isListLoadMore
                // becomes true.
                int last = -1;
                if (getChildCount() != 0) {
                    last = layoutManager1.findLastVisibleItemPosition();
                }
                if (last >= 0) {
                    View lastItemView = layoutManager1.findViewByPosition(last);
                    // Requires an exact match: if the height is 1920 and the last item's bottom is
                    // 1920, canUp is true and upward drags are not intercepted. A non-grid layout
                    // manager leaves canUp false.
                    canUp = lastItemView != null && lastItemView.getBottom() == getHeight();
                }
            }
            isListLoadMore = !canUp;

            //检测底部详情页是否可向下滑
            boolean canDown = false;
            if (mBottomDetectView instanceof RecyclerView && getChildCount() != 0) {
                RecyclerView jhsRecyclerView = (RecyclerView) mBottomDetectView;
                RecyclerView.LayoutManager jhsLayoutManager = jhsRecyclerView.getLayoutManager();

                if (jhsLayoutManager instanceof GridLayoutManager) {
                    GridLayoutManager jhsGridLayoutManager = (GridLayoutManager) jhsLayoutManager;

                    int first = jhsGridLayoutManager.findFirstVisibleItemPosition();

                    // Position 0 counts as at top only when its top, minus its top decoration, is
                    // 0; a negative position (no visible item) also counts as at top.
                    if (first == 0) {
                        View firsItemView = jhsGridLayoutManager.findViewByPosition(first);
                        int mTopOffset = 0;
                        if (firsItemView != null) {
                            mTopOffset = jhsGridLayoutManager.getTopDecorationHeight(firsItemView);
                        }
                        canDown = firsItemView != null && (firsItemView.getTop() - mTopOffset) == 0;
                    } else if (first < 0) {
                        canDown = true;
                    }

                }

            }
            isBottomCanUp = !canDown;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mBottomDetectView == null) {
            return super.onInterceptTouchEvent(e);
        }

        final int action = e.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mLastMotionY = (int) e.getY();
                mIsBeingDragged = false;
                isEmitTouch = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int y = (int) e.getY();
                // dy is negative when the finger moves up, and dy <= 0 is treated as upward, so
                // zero counts as up.
                final int dy = y - mLastMotionY;
                boolean canTriggerLoadingUp = dy <= 0;

                // Once the slop is exceeded, dragging stays on until the next ACTION_DOWN; before
                // that, the delta is measured from the down point.
                if (!mIsBeingDragged && Math.abs(dy) > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                if (!mIsBeingDragged) {//距离不满足
                    break;
                }
                mLastMotionY = y;

                if (canTriggerLoadingUp) {
                    if (!isListLoadMore) {
                        break;
                    }
                    // A synthetic down is fed once per gesture so that RecyclerView's own touch
                    // handling starts fresh at the current point. The event is recycled straight
                    // after use.
                    if (!isEmitTouch) {
                        isEmitTouch = true;
                        MotionEvent imitateEvent = imitateEvent(MotionEvent.ACTION_DOWN, e.getX(), e.getY());
                        onTouchEvent(imitateEvent);
                        imitateEvent.recycle();
                    }
                    // Returning true intercepts the gesture: the children receive ACTION_CANCEL
                    // and the remaining events go to this view's onTouchEvent.
                    return true;
                } else {
                    if (isBottomCanUp) {
                        break;
                    }
                    if (!isEmitTouch) {
                        isEmitTouch = true;
                        MotionEvent imitateEvent = imitateEvent(MotionEvent.ACTION_DOWN, e.getX(), e.getY());
                        onTouchEvent(imitateEvent);
                        imitateEvent.recycle();
                    }
                    return true;
                }
            }
            case MotionEvent.ACTION_UP: {
                break;
            }
        }
        // Reached for ACTION_UP, for other actions, and for moves that broke out early, so
        // interception happens only in the two MOVE branches above.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }


    /**
     * Down time and event time are both the current uptime, and metaState is 0; the caller must
     * recycle the result.
     */
    private MotionEvent imitateEvent(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }
}
