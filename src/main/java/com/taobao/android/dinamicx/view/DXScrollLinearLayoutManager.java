/*
 * A linear layout manager that changes how children are measured and how smooth scrolling runs.
 * Callers set a total scroll time, then call calculateSpeedPerPixel(int) to split it across the
 * item count. The result is stored in a public field, which the anonymous smooth scroller reads as
 * its per-pixel duration. The scroller always aligns the target's start edge unless the end is
 * asked for.
 */
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class DXScrollLinearLayoutManager extends DXLinearLayoutManager {

  /**
   * Total budget shared out by calculateSpeedPerPixel(int); it has no effect until that method
   * runs.
   */
  private float calculateTimeForScrolling = 160;

  /**
   * Read live by the scroller on each call, so changes apply to scrolls that start later.
   */
  public float calculateSpeedPerPixel = 1;
  public DXScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  @Override
  public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
    // Width is measured against the full layout width, with no padding, margins or widthUsed taken
    // off.
    int widthSpec = getChildMeasureSpec(getWidth(), getWidthMode(), 0, lp.width, canScrollHorizontally());

    // Height, unlike width, takes off vertical padding, top and bottom margins and heightUsed.
    int heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(), getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height, canScrollVertically());

    child.measure(widthSpec, heightSpec);
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
      /**
       * 即在滑动到一个指定position前，需要滚动的方向。
       *
       * @param targetPosition 需要滑动到的position。
       * @return 滚动的方向。
       */
      @Nullable
      @Override
      public PointF computeScrollVectorForPosition(int targetPosition) {
        return DXScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
      }

      /**
       * 返回滑动一个pixel需要消耗的时间，这里使用外部设置的calculateSpeedPerPixel来控制滚动快慢。
       */
      @Override
      public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // LinearSmoothScroller treats this as milliseconds per pixel, so a value of 40 makes a
        // 100-pixel move last 4000 ms.
        return calculateSpeedPerPixel;
      }

      /**
       * 在滚动时，会调用此方法。
       * 即:将滑动距离控制在多少毫秒滑动完成
       */
      @Override
      public int calculateTimeForScrolling(int dx) {
        return super.calculateTimeForScrolling(dx);
      }

      /**
       * 滚动策略:主要是目标view与recyclerview在不同的位置时，来判断滑动的规则，即如何滑动到RecyclerView的顶部。
       *
       * @param snapPreference 该参数是{@link LinearSmoothScroller#SNAP_TO_START , LinearSmoothScroller#SNAP_TO_END}
       */
      @Override
      public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        switch (snapPreference) {
          case SNAP_TO_START:
            // We want view to be fully visible (do not worry if it is already at upper bound)
            return boxStart - viewStart;
          case SNAP_TO_END:
            return boxEnd - viewEnd;
          case SNAP_TO_ANY:
            // SNAP_TO_ANY also aligns to the start instead of taking the shortest move; any other
            // preference gives 0, meaning no adjustment.
            return boxStart - viewStart;
        }
        return 0;
      }
    };
    linearSmoothScroller.setTargetPosition(position);
    startSmoothScroll(linearSmoothScroller);
  }

  public void calculateSpeedPerPixel(int itemCount) {
    //判断重点是判断itemCount是否为0
    if (itemCount == 0) {
      calculateSpeedPerPixel = 1;
      return;
    }
    // 固定的总体时间calculateTimeForScrolling按itemCount平分
    calculateSpeedPerPixel = calculateTimeForScrolling / itemCount;
  }

  /**
   * 滑动的总体时间，默认是:160,大家可以自己设置
   */
  public void setCalculateTimeForScrolling(float time) {
    // Only updates the budget; the stored speed changes at the next calculateSpeedPerPixel(int)
    // call.
    this.calculateTimeForScrolling = time;
  }
}
