/*
 * A ListView that, while it scrolls, draws a small text panel beside the scroll bar at the height
 * of the scroll thumb. It takes its own scroll events, passes them to any listener the caller set,
 * then asks OnPositionChangedListener to fill the panel for the first tracked item. The panel's
 * top and visibility live in fields that dispatchDraw reads. A posted runnable hides the panel one
 * second after scrolling stops, and detaching cancels it.
 */
package com.cyrarex.mobile.common.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.etao.R;

/**
 * 滚动时在滚动条旁边显示一个提示面板（id 为 sroll_text_view 的 TextView）的列表。
 * 每次滚动把面板对应的条目位置交给 OnPositionChangedListener 填充面板，监听返回 -1 时不显示面板；
 * 停止滚动后面板隐藏。
 */
public class ExtendedListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnPositionChangedListener {
        /**
         * Fills the panel for the given position; returning -1 hides the panel, and any other
         * value shows it.
         */
        int onPositionChanged(ExtendedListView listView, int position, View scrollBarPanel);
    }

    /**
     * Time in ms that the panel stays on screen after scrolling goes idle.
     */
    private static final long HIDE_DELAY = 1000;

    private final TextView mScrollBarPanel;

    private OnPositionChangedListener mPositionChangedListener;

    private AbsListView.OnScrollListener mOnScrollListener;

    /**
     * Lowest position reported to the listener, so rows before it, such as headers, are skipped.
     */
    private int mBeginItemPosition = 0;

    /**
     * Panel top in the list's coordinates, computed in onScroll and used by dispatchDraw.
     */
    private int mPanelTop;

    /**
     * Set in onScroll and cleared by mHidePanel; dispatchDraw draws the panel only while it is
     * true.
     */
    private boolean mPanelVisible;

    private int mScrollState = SCROLL_STATE_IDLE;

    /**
     * Posted to hide the panel after HIDE_DELAY; it invalidates so the panel disappears on screen.
     */
    private final Runnable mHidePanel = new Runnable() {
        @Override
        public void run() {
            mPanelVisible = false;
            invalidate();
        }
    };

    public ExtendedListView(Context context) {
        this(context, null);
    }

    public ExtendedListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ExtendedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The panel is never added as a child. It is measured, laid out and drawn by hand in
        // onScroll and dispatchDraw.
        mScrollBarPanel = new TextView(context);
        mScrollBarPanel.setId(R.id.sroll_text_view);
        mScrollBarPanel.setTextColor(0xFFFFFFFF);
        mScrollBarPanel.setBackgroundColor(0xAA333333);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mScrollBarPanel.setPadding(padding, padding / 2, padding, padding / 2);
        // The list listens to itself. The override below stores the caller's listener instead, so
        // both the panel logic and the caller receive scroll events.
        super.setOnScrollListener(this);
    }

    /** 面板从这个位置的条目开始跟踪（前面的头部不算） */
    public void setBeginItemPosition(int beginItemPosition) {
        mBeginItemPosition = beginItemPosition;
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        mPositionChangedListener = listener;
    }

    /**
     * Stores the caller's listener without replacing this view as the real listener; the callbacks
     * below pass events on to it first.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
        mScrollState = scrollState;
        // Idle schedules the hide, and any other scroll state cancels a pending hide, so the panel
        // stays while the user scrolls.
        if (scrollState == SCROLL_STATE_IDLE) {
            postDelayed(mHidePanel, HIDE_DELAY);
        } else {
            removeCallbacks(mHidePanel);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // With no listener or no items, the panel's state is left as it is.
        if (mPositionChangedListener == null || totalItemCount == 0) {
            return;
        }
        int range = computeVerticalScrollRange();
        int extent = computeVerticalScrollExtent();
        int offset = computeVerticalScrollOffset();
        // When all content fits, there is no thumb to follow; the flag is cleared and the panel
        // goes on the next draw.
        if (range <= 0 || extent >= range) {
            mPanelVisible = false;
            return;
        }
        // For example, with mBeginItemPosition 2 and first visible item 0, the listener is asked
        // for position 2.
        int position = Math.max(firstVisibleItem, mBeginItemPosition);
        int result = mPositionChangedListener.onPositionChanged(this, position, mScrollBarPanel);
        if (result == -1) {
            mPanelVisible = false;
            invalidate();
            return;
        }
        measurePanel();
        int height = getHeight();
        // Scales the scroll thumb to the view's height, in long arithmetic so height times offset
        // cannot overflow. For height 1000, range 5000, offset 2000 and extent 500, the thumb top
        // is 400 and its height is 100.
        int thumbTop = (int) ((long) height * offset / range);
        int thumbHeight = (int) ((long) height * extent / range);
        // Centres the panel on the thumb and keeps it inside the list. A 60 px panel in the
        // example above gets 400 + 50 - 30 = 420.
        mPanelTop = Math.max(0, Math.min(height - mScrollBarPanel.getMeasuredHeight(),
                thumbTop + thumbHeight / 2 - mScrollBarPanel.getMeasuredHeight() / 2));
        mPanelVisible = true;
        // A scroll that arrives while idle gets no later state change to schedule the hide, so it
        // is rescheduled here and the one-second delay starts again.
        if (mScrollState == SCROLL_STATE_IDLE) {
            removeCallbacks(mHidePanel);
            postDelayed(mHidePanel, HIDE_DELAY);
        }
        invalidate();
    }

    private void measurePanel() {
        // AT_MOST lets the panel wrap its text while never growing beyond the list's own size.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
        mScrollBarPanel.measure(widthSpec, heightSpec);
        // Laid out at the origin, because dispatchDraw moves the canvas to the panel's place
        // before drawing it.
        mScrollBarPanel.layout(0, 0, mScrollBarPanel.getMeasuredWidth(), mScrollBarPanel.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPanelVisible && mScrollBarPanel.getVisibility() == View.VISIBLE) {
            // Right-aligned, just left of the vertical scroll bar.
            int left = getWidth() - mScrollBarPanel.getMeasuredWidth() - getVerticalScrollbarWidth();
            canvas.save();
            canvas.translate(left, mPanelTop);
            mScrollBarPanel.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels any pending hide so the runnable does not run after the view is detached.
        removeCallbacks(mHidePanel);
        super.onDetachedFromWindow();
    }
}
