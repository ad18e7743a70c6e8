/*
 * Works out how a vertical scroll delta is split between a RecyclerView and whatever lies beyond
 * it. scrollVerticallyBy takes the part the view did not consume and reports overscroll state to a
 * view that implements IOverScroll. The other two methods find the ParentRecyclerView's nested
 * child among its attached children and test whether it only partly fills the parent.
 * onScrolledByNestedParent also tells that child to start scrolling when the parent has consumed
 * the whole delta. No state is kept between calls.
 */
package com.taobao.nestedscroll.recyclerview.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.nestedscroll.nestedinterface.NestedScrollChild;
import com.taobao.nestedscroll.overscroll.IOverScroll;
import com.taobao.nestedscroll.recyclerview.ParentRecyclerView;

/**
 * 不好归类的方法
 */
public class LayoutManagerHelper {
    /**
     * 不论父view是否处理了滑动
     * 如果未完全消耗，需要通知超出的部分，并将超出的dy返回
     *
     * @return 需要透传给下一级的dy，就是本级没处理的部分
     */
    public static int scrollVerticallyBy(RecyclerView recyclerView, int dy, int consumed) {
        // The remainder the view could not absorb: dy 30 with consumed 20 leaves 10, and dy -30
        // with consumed -30 leaves 0.
        int leftDy = dy - consumed;
        // Any consumption first clears the disabled direction by passing 0.
        if (consumed != 0 && recyclerView instanceof IOverScroll) {
            IOverScroll overScroll = (IOverScroll) recyclerView;
            overScroll.onDisabledDirection(0);
        }
        // With pixels left over, the direction given by the sign of dy is disabled and the
        // leftover is reported as edge overscroll on y, with 0 on x. Both blocks can run in one
        // call, and then the 0 reset is replaced by dy.
        if (leftDy != 0 && recyclerView instanceof IOverScroll) {
            IOverScroll overScroll = (IOverScroll) recyclerView;
            overScroll.onDisabledDirection(dy);
            overScroll.onReachedEdge(leftDy, 0);
        }
        return leftDy;
    }

    /**
     * True only when the nested child is attached and its top sits below the parent's top or its
     * bottom above the parent's bottom. It is false for a view that is not a ParentRecyclerView,
     * for a null nested child, or for a child that is not attached.
     */
    public static boolean isChildPartlyAppearInParent(RecyclerView recyclerView) {
        if (!(recyclerView instanceof ParentRecyclerView)) {
            return false;
        }
        ParentRecyclerView parentRecyclerView = (ParentRecyclerView) recyclerView;
        NestedScrollChild nestedScrollChild = parentRecyclerView.getNestedScrollChild();
        if (nestedScrollChild == null) {
            return false;
        }
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            // Identity check, so the nested child counts only when it is itself a direct child
            // view.
            if (child != nestedScrollChild) {
                continue;
            }
            if (child.getTop() > 0 || child.getBottom() < recyclerView.getHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否需要触发childScrollView的正式滑动
     *
     * @param dy               毫无疑问，就是实际的滑动dy
     * @param consumed         滑动前，滚动容器已经消费的y
     * @param definitelyScroll 子view完全消费，并且判定为是可滚动状态的话，允许任何滚动
     */
    public static boolean onScrolledByNestedParent(RecyclerView recyclerView, int dy, int consumed,
                                                   boolean definitelyScroll) {
        if (!(recyclerView instanceof ParentRecyclerView)) {
            return false;
        }
        ParentRecyclerView parentRecyclerView = (ParentRecyclerView) recyclerView;
        NestedScrollChild nestedScrollChild = parentRecyclerView.getNestedScrollChild();
        if (nestedScrollChild == null) {
            return false;
        }

        //滚动容器还没有消耗完，不应该派发事件建联
        if (dy - consumed != 0) {
            return false;
        }

        //从限制最小和最大的滑动距离的情况下，判断是否应该接收派发
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            if (child != nestedScrollChild) {
                continue;
            }
            // Partial visibility, definitelyScroll or the parent's acceptNestedScroll(dy) is each
            // enough on its own. Because of the short-circuit, acceptNestedScroll is not called
            // once either of the first two holds.
            boolean wantScroll = child.getTop() > 0 || child.getBottom() < recyclerView.getHeight();
            if (definitelyScroll) {
                wantScroll = true;
            }
            wantScroll = wantScroll || parentRecyclerView.acceptNestedScroll(dy);
            if (wantScroll) {
                // Hands the scroll over to the child and stops at the first match.
                nestedScrollChild.onScrolledByNestedParent(parentRecyclerView);
                return true;
            }
        }
        return false;
    }
}
