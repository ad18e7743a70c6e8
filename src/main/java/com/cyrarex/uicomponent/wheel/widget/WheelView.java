/*
 * Keeps a current index and rebuilds its children from the adapter whenever the index, the
 * adapter, the adapter's data or the cyclic flag changes. It shows up to five item views centred
 * on the current one, and all but the middle row are dimmed. The wheel takes every touch: a
 * vertical drag steps the index once per row height and reports the start and end of scrolling,
 * while a tap without a drag jumps to the tapped row and reports a click. Every index change goes
 * through setCurrentItem, which notifies change listeners before rebuilding. Two lines drawn over
 * the children frame the middle row.
 */
package com.cyrarex.uicomponent.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrarex.uicomponent.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows the current item in the middle with its neighbours above and
 * below; dragging moves the current item one step per item height, a tap on a neighbour
 * selects it. A cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends LinearLayout {

    /**
     * The rows built around the current item: two above it, the current item, and two below.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private boolean cyclic = false;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
    private final Paint linePaint = new Paint();
    /**
     * lastY is where the drag last stepped an item, and downY is where the finger went down.
     * scrolling is set once the finger has moved more than half a row from downY, and it tells
     * ACTION_UP whether to end a scroll or treat the gesture as a tap.
     */
    private float lastY;
    private float downY;
    private boolean scrolling;

    /**
     * Any change to the adapter's data rebuilds the rows from the current index.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
    }

    /**
     * Moves the data observer from the old adapter to the new one, so only the current adapter's
     * changes trigger rebuilds. A null adapter leaves the wheel with no rows.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An empty or missing adapter ignores the call. Out-of-range indices are dropped on a plain
     * wheel and wrapped on a cyclic one.
     */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps negative values too: with 10 items, -1 becomes ((-1 % 10) + 10) % 10 = 9, and
            // 12 becomes 2.
            index = ((index % count) + count) % count;
        }
        // Listeners and the rebuild run only on a real change. Listeners read the new value from
        // currentItem, since it is stored before they are called.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            rebuild();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    /**
     * Recreates every row from scratch and asks the adapter for each view with no view to reuse.
     */
    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        int half = VISIBLE_ITEMS / 2;
        // For current item 0 this walks i = -2..2. On a plain wheel the two negative slots get the
        // adapter's empty item, which keeps the current row in the middle.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            int index = i;
            // count > 0 keeps the modulo from dividing by zero on an empty adapter.
            if (cyclic && count > 0) {
                index = ((i % count) + count) % count;
            }
            View item = (index >= 0 && index < count) ? viewAdapter.getItem(index, null, this) : null;
            if (item == null) {
                item = viewAdapter.getEmptyItem(null, this);
            }
            if (item != null) {
                // Compares the unwrapped i, so only the middle slot is opaque even when a cyclic
                // wheel with fewer than five items shows the current item again in another slot.
                item.setAlpha(i == currentItem ? 1f : 0.4f);
                // If neither getItem nor getEmptyItem gives a view, the slot is left out. That
                // shifts the middle row, and with it the tap and line positions, which are derived
                // from the child count.
                addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Assumes rows of equal height: the layout height divided by the row count, for example 300 px
     * over 5 rows gives 60. Returns 0 before any rows exist.
     */
    private int itemHeight() {
        return getChildCount() == 0 ? 0 : getHeight() / getChildCount();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every touch stops item views from consuming taps or drags meant for the wheel.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int itemHeight = itemHeight();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = event.getY();
                // Keeps ancestors from intercepting the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (itemHeight > 0) {
                    float delta = event.getY() - lastY;
                    if (!scrolling && Math.abs(event.getY() - downY) > itemHeight / 2f) {
                        scrolling = true;
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingStarted(this);
                        }
                    }
                    // Each full row of travel since lastY steps the index once, and moving the
                    // finger down goes to the previous item. lastY advances one row per step, so
                    // the remainder carries over: with 60 px rows, a drag of +130 steps back twice
                    // and leaves 10 pending. At either end of a plain wheel the step is ignored,
                    // but lastY still moves.
                    while (Math.abs(delta) >= itemHeight) {
                        setCurrentItem(currentItem + (delta > 0 ? -1 : 1));
                        lastY += delta > 0 ? itemHeight : -itemHeight;
                        delta = event.getY() - lastY;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (itemHeight > 0 && event.getAction() == MotionEvent.ACTION_UP) {
                    // Maps the tapped row to an offset from the middle. With 5 rows of 60, y = 150
                    // is row 2 (offset 0) and y = 30 is row 0 (offset -2). ACTION_CANCEL never
                    // moves the index or reports a click.
                    int offset = (int) (event.getY() / itemHeight) - getChildCount() / 2;
                    if (offset != 0) {
                        setCurrentItem(currentItem + offset);
                    }
                    for (OnWheelClickedListener listener : clickingListeners) {
                        listener.onItemClicked(this, currentItem);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int itemHeight = itemHeight();
        if (itemHeight > 0) {
            // The lines mark the top and bottom of the middle row: with 5 rows of 60 they sit at y
            // = 120 and y = 180.
            int top = itemHeight * (getChildCount() / 2);
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }
}
