/*
 * Lays out its child views side by side, one page per measured width, and pages between them by
 * horizontal scrolling. onInterceptTouchEvent hands a gesture to onTouchEvent once it proves
 * horizontal. onTouchEvent drags the content, then flings or snaps to a page through
 * setCurrentPage, which starts the Scroller. computeScroll advances the Scroller and reports
 * positions to the listeners, and sends onPageChanged once the motion ends. pages must match the
 * child order, and setupPages must run before the first measure, because onMeasure selects
 * pages.get(currentPage).
 */
package com.taobao.etao.mainsub;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.PageItem;
import unnamed.PageScrollListener;

public class HorizontalPager extends ViewGroup {
    /**
     * Consumed by the first onMeasure, which jumps straight to currentPage without animating.
     */
    private boolean needsInitialScroll;
    /**
     * -1 means no page transition is waiting for computeScroll to finish.
     */
    private int targetPage;
    private int currentPage;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    private int touchSlop;
    private float lastX;
    private float lastY;
    /**
     * 0 is idle, 1 is a horizontal drag in progress, and -1 is a gesture judged vertical by
     * detectDragDirection.
     */
    private int dragState;
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent. It stays true until a horizontal drag is
     * recognised.
     */
    private boolean pressPending;
    private Set listeners;
    /**
     * PageItem entries at the same indexes as the child views, filled by setupPages.
     */
    private ArrayList pages;

    public HorizontalPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        needsInitialScroll = true;
        targetPage = -1;
        dragState = 0;
        listeners = new HashSet();
        pages = new ArrayList<PageItem>();
        initPager();
    }

    /**
     * Distances are measured from the down point, because onInterceptTouchEvent does not update
     * lastX or lastY on move. A vertical verdict leaves pressPending set, so a later move that
     * turns mostly horizontal can still start a drag. A horizontal verdict cancels the current
     * child's long press.
     */
    private void detectDragDirection(float eventX, float eventY) {
        int xDiff = (int)Math.abs(eventX - lastX);
        int yDiff = (int)Math.abs(eventY - lastY);

        boolean xMoved = xDiff > touchSlop;
        boolean yMoved = yDiff > touchSlop;
        if (xMoved || yMoved) {
            if (pressPending) {
                if (xDiff > yDiff) {
                    dragState = 1;
                    enableChildCache();
                    if (pressPending) {
                        pressPending = false;
                        getChildAt(currentPage).cancelLongPress();
                    }
                } else {
                    dragState = -1;
                }
            }
        }
    }

    /**
     * Scroll x at which a page is fully shown. For example, width 480 gives page 2 at 960.
     */
    private int getPageOffset(int pageNumber)
    {
        return getMeasuredWidth() * pageNumber;
    }

    private void initPager()
    {
        scroller = new Scroller(getContext());
        currentPage = 0;
        targetPage = -1;
        dragState = 0;

        ViewConfiguration conf = ViewConfiguration.get(getContext());
        touchSlop = conf.getScaledTouchSlop();
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
    }

    /**
     * Moves one page only if the content is more than an eighth of the width off the current
     * page's edge, clamped to valid pages. Example: width 480, page 1 at 480, scrollX 410 < 420
     * gives page 0.
     */
    private void snapToPage() {
        int edgeX = getPageOffset(currentPage);
        int newTargetPage = currentPage;
        if (getScrollX() < edgeX - getWidth() / 8) {
            newTargetPage = Math.max(0, newTargetPage - 1);
        } else if (getScrollX() > edgeX + getWidth() / 8) {
            newTargetPage = Math.min(getChildCount() - 1, newTargetPage + 1);
        }
        setCurrentPage(newTargetPage);
    }

    private void enableChildCache() {
        setChildrenDrawingCacheEnabled(true);
        setChildrenDrawnWithCacheEnabled(true);
    }

    private void disableChildCache() {
        setChildrenDrawnWithCacheEnabled(false);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Selection callbacks fire when the page changes and currentPage is updated right away. targetPage stays set, so
     * computeScroll still sends onPageChanged once the scroll ends.
     */
    public void setCurrentPage(int pageNumber)
    {
        enableChildCache();

        boolean changing = pageNumber != currentPage;
        targetPage = pageNumber;
        View focused = getFocusedChild();
        if ((focused != null) && (changing) && (focused == getChildAt(currentPage))) {
            focused.clearFocus();
        }
        int newX = getPageOffset(pageNumber);
        int delta = newX - getScrollX();
        // The duration scales with distance, 300 ms per full page width. A half-page snap takes
        // 150 ms.
        scroller.startScroll(getScrollX(), 0, delta, 0, (int)((float)Math.abs(delta) / getWidth() * 300.0F));
        invalidate();

        if (changing) {
            ((PageItem)pages.get(currentPage)).onDeselected();
            ((PageItem)pages.get(targetPage)).onSelected();
        }
        currentPage = targetPage;
    }

    public void addScrollListener(PageScrollListener listener) {
        listeners.add(listener);
    }

    /**
     * Each list element must be an Object[] whose element 0 is a PageItem. Its view is added as
     * the next child. currentPage is set without scrolling, and onMeasure applies it.
     */
    public void setupPages(ArrayList list, int startPage) {
        int max = list.size();
        for (int i = 0; i < max; i++) {
            Object object = ((Object[])list.get(i))[0];
            PageItem page = (PageItem)object;
            pages.add(page);
            addView(page.getView());
        }
        this.currentPage = startPage;
    }

    public void deactivateCurrentPage() {
        ((PageItem)pages.get(currentPage)).onDeselected();
    }

    /**
     * The Scroller is ticked until it finishes, with each listener told the new scroll x. Then a
     * pending targetPage is made final, the drawing cache is disabled, and each listener gets
     * onPageChanged exactly once.
     */
    public void computeScroll()
    {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            for (Object next : listeners) {
                ((PageScrollListener)next).onScrollChanged(getScrollX());
            }
        } else if (targetPage != -1) {
            if (currentPage != targetPage) {
                ((PageItem)pages.get(currentPage)).onDeselected();
                ((PageItem)pages.get(targetPage)).onSelected();
            }
            currentPage = targetPage;
            targetPage = -1;
            disableChildCache();
            for (Object next : listeners) {
                ((PageScrollListener)next).onPageChanged(currentPage);
            }
        }
    }

    protected void dispatchDraw(Canvas canvas) {
        long drawingTime = getDrawingTime();
        int pageCount = getChildCount();
        for (int i = 0; i < pageCount; i++) {
            View page = getChildAt(i);
            drawChild(canvas, page, drawingTime);
        }

        // During a drag, scrollBy does not go through computeScroll, so listeners get the offset
        // from each redraw instead.
        if (dragState == 1)
            for (Object next : listeners) {
                ((PageScrollListener)next).onScrollChanged(getScrollX());
            }
    }

    public boolean dispatchUnhandledMove(View focused, int direction)
    {
        // 17 and 66 are View.FOCUS_LEFT and FOCUS_RIGHT. Focus moving off the edge of a page turns
        // to the neighbouring page when one exists.
        if (direction == 17) {
            if (getCurrentPage() > 0) {
                setCurrentPage(getCurrentPage() - 1);
                return true;
            }
        } else if ((direction == 66) &&
                (getCurrentPage() < getChildCount() - 1)) {
            setCurrentPage(getCurrentPage() + 1);
            return true;
        }

        return super.dispatchUnhandledMove(focused, direction);
    }

    /**
     * Actions 0, 1, 2 and 3 are DOWN, UP, MOVE and CANCEL. Returns true only once the move is
     * judged horizontal, so children keep taps and vertical scrolls.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean startDrag = false;
        int action = ev.getAction();
        float currentX = ev.getX();
        float currentY = ev.getY();

        switch (action) {
            case 1:
            case 3:
                disableChildCache();
                dragState = 0;
                break;
            case 0:
                lastX = currentX;
                lastY = currentY;
                pressPending = true;
                break;
            case 2:
                detectDragDirection(currentX, currentY);
                startDrag = dragState == 1;
        }

        return startDrag;
    }

    /**
     * Skips children that are GONE (8) and packs the rest left to right at their measured widths.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childLeft = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != 8) {
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth,
                        child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every pass measures every child with the pager's own specs. The first measure also
        // scrolls to the start page and calls onSelected on it.
        int childMax = getChildCount();
        for (int i = 0; i < childMax; i++)
            getChildAt(i)
                    .measure(widthMeasureSpec, heightMeasureSpec);
        if (needsInitialScroll) {
            int offsetX = getPageOffset(currentPage);
            scrollTo(offsetX, 0);
            needsInitialScroll = false;
            ((PageItem)pages.get(currentPage)).onSelected();
        }
    }

    /**
     * Returning false keeps focus from being passed into pages through this route.
     */
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return false;
    }

    /**
     * Always consumes the event. The slop is measured against lastX, which is updated on every
     * move while dragging.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
        int action = event.getAction();
        float currentX = event.getX();
        float deltaX = 0.0F;

        switch (action) {
            case 0:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = currentX;
                if (scroller.isFinished())
                    dragState = 0;
                else
                    dragState = 1;
                break;
            case 2:
                deltaX = (int)Math.abs(currentX - lastX);
                boolean xMoved = deltaX > touchSlop;
                if (xMoved) {
                    dragState = 1;
                }
                if (dragState == 1) {
                    int scrollX = (int)(lastX - currentX);
                    lastX = currentX;
                    // Scroll at half speed while past either edge
                    if ((getScrollX() < 0)
                            || (getScrollX() > getChildAt(getChildCount() - 1).getLeft())) {
                        scrollX /= 2;
                    }

                    scrollBy(scrollX, 0);
                }
                break;
            case 1:
                if (dragState == 1) {
                    VelocityTracker velocityNow = velocityTracker;
                    // The velocity is in pixels per second, capped at the system fling maximum. A
                    // positive x velocity above 1000 is a rightward fling to the previous page,
                    // and below -1000 is a fling to the next page. Anything slower snaps.
                    velocityNow.computeCurrentVelocity(1000, maxFlingVelocity);

                    int velocityX = (int)velocityNow.getXVelocity();
                    if ((velocityX > 1000) && (currentPage > 0)) {
                        setCurrentPage(currentPage - 1);
                    } else if ((velocityX < -1000)
                            && (currentPage < getChildCount() - 1)) {
                        setCurrentPage(currentPage + 1);
                    } else {
                        snapToPage();
                    }
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                }
                dragState = 0;
                break;
            case 3:
                if (dragState == 1) {
                    snapToPage();
                }
                dragState = 0;
        }

        return true;
    }

    /**
     * Returns true, and does no scrolling, for any child other than the current page, or while the
     * Scroller is still moving.
     */
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate)
    {
        return (indexOfChild(child) != currentPage) || (!scroller.isFinished());
    }
}
