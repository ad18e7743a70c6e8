/*
 * Lays out its children side by side from left to right and shows them one page at a time by
 * scrolling, with touch drags that follow the finger and, on release, a fling or snap to a page.
 * onInterceptTouchEvent decides per move whether the gesture is horizontal; if so, onTouchEvent
 * moves the content. scrollToPage and startPageScroll set targetPage and start the Scroller;
 * computeScroll plays that animation and, once it ends, commits targetPage to currentPage and
 * tells the listener. dragState, lastTouchX/Y and targetPage are shared between these paths, and
 * horizontal dragging happens only after setScrollEnabled(true).
 */
package com.cyrarex.category;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import unnamed.PanelCallback2;

public final class HorizontalPager extends ViewGroup {
  /**
   * initialize turns this into pixels per second by multiplying by the screen density; at density
   * 2 it becomes 1200 px/s.
   */
  private static final int FLING_MIN_VELOCITY = 600; // dips per second

  private PanelCallback2 onScreenSwitchListener;
  /**
   * -1 until the first measure; after that onMeasure compares each new width with it to detect a
   * resize.
   */
  private int lastMeasuredWidth = -1;
  private Scroller scroller;
  private boolean firstLayout = true;
  /**
   * -1 means no page switch is pending; computeScroll commits any other value and resets it to -1.
   */
  private int targetPage = -1;
  private int currentPage;
  /**
   * 0 means undecided, 1 means a horizontal drag owned by this view, and -1 means a vertical
   * gesture left to the children.
   */
  private int dragState = 0;
  private float lastTouchX;
  private float lastTouchY;
  private VelocityTracker velocityTracker;
  private int touchSlop;
  private int maxFlingVelocity;
  private int minFlingVelocity;

  /*
   * 右边界缝隙
   */
  private int pageGap = 50;
  /**
   * Defaults to false, so finger drags do not page until it is enabled; calls to scrollToPage
   * still animate.
   */
  private boolean scrollEnabled = false;

  public HorizontalPager(Context context) {
    super(context);
    initialize();
  }

  public HorizontalPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  public int getCurrentPage() {
    return this.currentPage;
  }

  public void setOnScreenSwitchListener(PanelCallback2 onScreenSwitchListener) {
    this.onScreenSwitchListener = onScreenSwitchListener;
  }

  public void setScrollEnabled(boolean scrollEnabled) {
    this.scrollEnabled = scrollEnabled;
  }

  @Override
  public void computeScroll() {
    // While the Scroller is running, apply its position and ask for another frame, which calls
    // computeScroll again.
    if (scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), scroller.getCurrY());
      postInvalidate();
    } else if (targetPage != -1) {
      currentPage = Math.max(0, Math.min(targetPage, getChildCount() - 1));
      if (onScreenSwitchListener != null)
        onScreenSwitchListener.onScreenSwitched(currentPage);
      targetPage = -1;
    }
  }

  /**
   * 这一部分处理用户触摸跟自己相关的逻辑
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      lastTouchY = event.getY();
      lastTouchX = event.getX();
      break;
    case MotionEvent.ACTION_MOVE:
      // 横纵向移动，判断是否继续响应
      float x = event.getX();
      float y = event.getY();

      // Deltas are measured since the previous event, because lastTouchX/Y move on every
      // ACTION_MOVE. For dx 40 and dy 10, 40 > 10 and 30 > 20, so the drag is horizontal if
      // enabled; for dx 25 and dy 10 the margin is 15, so the gesture goes to the children.
      int dx = (int) Math.abs(x - lastTouchX);
      int dy = (int) Math.abs(y - lastTouchY);

      if (dx > dy && dx - dy > 20 && scrollEnabled) {
        dragState = 1; // 横向
      } else {
        dragState = -1; // 纵向
      }
      lastTouchX = x;
      lastTouchY = y;
      if (dragState == 1) {
        // Returning true takes the rest of the gesture away from the children and sends it to
        // onTouchEvent.
        return true;
      } else if (dragState == -1) {
        return false;
      }
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      dragState = 0;
      break;
    }
    return false;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Page i starts at the sum of the widths of the visible children before it; GONE children take
    // no space.
    int childLeft = 0;
    final int count = getChildCount();
    for (int i = 0; i < count; ++i) {
      View view = getChildAt(i);
      if (view.getVisibility() != View.GONE) {
        final int childWidth = view.getMeasuredWidth();
        view.layout(childLeft, 0, childLeft + childWidth, view.getMeasuredHeight());
        childLeft += childWidth;
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    final int count = getChildCount();
    for (int i = 0; i < count; ++i) {
      // the second page is narrower by the right edge gap
      if (i != 1)
        getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
      else
        getChildAt(i).measure(widthMeasureSpec - pageGap, heightMeasureSpec);
    }

    // The first measure jumps to the current page at once, without animating.
    if (firstLayout) {
      scrollTo(currentPage * widthSize, 0);
      firstLayout = false;
    } else if (widthSize != lastMeasuredWidth) {
      targetPage = Math.max(0, Math.min(getCurrentPage(), getChildCount() - 1));
      int newX = widthSize * targetPage;
      int delta = newX - getScrollX();
      scroller.startScroll(getScrollX(), 0, delta, 0, 0);
    }

    lastMeasuredWidth = widthSize;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The tracker is created on demand and recycled on ACTION_UP after a drag.
    if (velocityTracker == null)
      velocityTracker = VelocityTracker.obtain();
    velocityTracker.addMovement(event);

    int action = event.getAction();
    float x = event.getX();

    switch (action) {
    case MotionEvent.ACTION_DOWN:
      /**
       * If being flinged and user touches the screen, initiate drag; otherwise
       * don't. scroller.isFinished should be false when being flinged.
       */
      if (!scroller.isFinished())
        scroller.abortAnimation();

      // This is the starting point for move deltas. A fling that was just aborted still leaves
      // targetPage set, so the next computeScroll commits and reports that page.
      lastTouchX = x;

      dragState = scroller.isFinished() ? 0 : 1;
      break;
    case MotionEvent.ACTION_MOVE:
      // Moving further than touch slop starts a drag; dragState then stays 1 until ACTION_UP or
      // ACTION_CANCEL.
      boolean xMoved = (int) Math.abs(x - lastTouchX) > touchSlop;

      if (xMoved && scrollEnabled) {
        dragState = 1;
      }

      if (dragState == 1) {
        // Scroll to follow the motion event
        final int deltaX = (int) (lastTouchX - x);
        lastTouchX = x;
        final int oldScrollX = getScrollX();
        if (deltaX < 0) {
          if (oldScrollX > 0) {
            // This stops at the left edge: from scrollX 30, a deltaX of -50 becomes max(-30, -50)
            // = -30 and ends at 0.
            final int availableToScroll = Math.max(-oldScrollX, deltaX);
            scrollBy(availableToScroll, 0);
          }
        } else if (deltaX > 0) {
          // The right limit is where the last child's right edge meets the view's edge. With that
          // edge at 2160, width 720 and scrollX 1400, there are 40 px left, so a deltaX of 60
          // moves only 40.
          final int availableToScroll = getChildAt(getChildCount() - 1).getRight() - oldScrollX - getWidth();
          if (availableToScroll > 0) {
            scrollBy(Math.min(availableToScroll, deltaX), 0);
          }
        }
      }

      break;
    case MotionEvent.ACTION_UP:
      if (dragState == 1) {
        final VelocityTracker velocityTracker = this.velocityTracker;
        // Velocity is in px/s, capped at the system maximum. A positive X velocity means the
        // finger moved right, which goes to the previous page.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        int velocityX = (int) velocityTracker.getXVelocity();

        if (velocityX > minFlingVelocity && currentPage > 0) {
          // Fling hard enough to move left
          scrollToPage(currentPage - 1, "default");
        } else if (velocityX < -minFlingVelocity && currentPage < getChildCount() - 1) {
          // Fling hard enough to move right
          scrollToPage(currentPage + 1, "right");
        } else {
          snapToNearestPage();
        }

        // The tracker is released only after a drag; otherwise it is kept for the next gesture.
        if (this.velocityTracker != null) {
          this.velocityTracker.recycle();
          this.velocityTracker = null;
        }
      }
      dragState = 0;
      break;
    case MotionEvent.ACTION_CANCEL:
      if (dragState == 1)
        snapToNearestPage();
      dragState = 0;
      break;
    }

    // Every event is consumed, so none is passed back to the parent.
    return true;
  }

  private void initialize() {
    scroller = new Scroller(getContext());
    // apply scale and density to default values
    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(metrics);
    minFlingVelocity = (int) (FLING_MIN_VELOCITY * metrics.density);
    // The 50-dip gap is turned into pixels, for example 150 px at density 3.
    pageGap = (int) (pageGap * metrics.density);
    ViewConfiguration configuration = ViewConfiguration.get(getContext());
    touchSlop = configuration.getScaledTouchSlop();
    maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
  }

  private void snapToNearestPage() {
    int width = getWidth();
    // The offset counts the gap except at scrollX 0, and the page changes only when it moves more
    // than 1% of the width from the current page. For width 720, page 1, scrollX 600 and gap 100:
    // scrolled is 700 and delta is -20, which exceeds 7, so it goes to page 0.
    int scrolled = getScrollX() + pageGap;
    scrolled = getScrollX() == 0 ? 0 : scrolled;
    int whichPage = currentPage;
    int delta = scrolled - currentPage * width;

    if (delta < 0 && currentPage != 0 && width / 100 < -delta)
      scrollToPage(whichPage - 1, "default");
    else if (delta > 0 && currentPage + 1 != getChildCount() && width / 100 < delta)
      scrollToPage(whichPage + 1, "right");

  }

  public void scrollToPage(int page, String how) {
    // A duration of -1 asks startPageScroll to work the length out from the distance.
    startPageScroll(page, -1, how);
  }

  private void startPageScroll(int page, int duration, String how) {
    targetPage = Math.max(0, Math.min(page, getChildCount() - 1));
    int newX = targetPage * getWidth();
    // "right" stops pageGap pixels before the page's start. For page 1, width 720, gap 100 and
    // scrollX 0, delta is 620.
    int delta = how.equals("right") ? newX - getScrollX() - pageGap : newX - getScrollX();
    if (duration < 0) {
      float pageDelta = (float) Math.abs(delta) / getWidth();
      // One page width takes 300 ms, so a distance of 620 of 720 gives about 258 ms.
      duration = (int) (pageDelta * 300);
      scroller.startScroll(getScrollX(), 0, delta, 0, duration);
    } else
      scroller.startScroll(getScrollX(), 0, delta, 0, duration);
    // Invalidating makes computeScroll run, which drives the animation.
    postInvalidate();
  }
}
