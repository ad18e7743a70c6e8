/*
 * Adds long-press drag reordering to the self-expanding grid. A long press records the pressed
 * position and view and fades the view; from then on the grid intercepts touches and moves that
 * view with the finger. Each time the finger crosses another cell the handler is asked to swap the
 * two positions, and the tracked position follows. Lifting or cancelling restores the view, clears
 * the drag and reports the drop, while the handler owns all data changes.
 */
package com.cyrarex.mobile.feedchannel.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 已订阅频道的格子：长按一格后拖动，经过别的格子时通知 DragHandler 交换两格的数据，松手时通知放下。
 * 和未订阅的格子一样按内容全部展开。
 */
public class DragGrid extends UnSubscribeGridView {

    public interface DragHandler {
        /** 长按开始拖动 */
        void startDrag();

        /** 拖动中的格子从 startIndex 移到了 endIndex */
        void exchange(int startIndex, int endIndex);

        /** 松手 */
        void onDrop();
    }

    private DragHandler mHandler;
    /**
     * INVALID_POSITION means no drag is in progress; isDragging reads only this field.
     */
    private int mDragPosition = AdapterView.INVALID_POSITION;
    private View mDragView;
    /**
     * Finger position at the last ACTION_DOWN, used as the origin for the dragged view's offset.
     */
    private float mDownX, mDownY;

    public DragGrid(Context context) {
        super(context);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mDragPosition = position;
                mDragView = view;
                view.setAlpha(0.5f);
                if (mHandler != null) {
                    mHandler.startDrag();
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    public void setHandler(DragHandler handler) {
        mHandler = handler;
    }

    public boolean isDragging() {
        return mDragPosition != AdapterView.INVALID_POSITION;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        // While dragging, intercepting keeps the child views from taking events, so onTouchEvent
        // receives them.
        return isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // Offset from the down point; a down at (100,50) and a move to (160,80) shift the
                // view by (60,30).
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (mDragView != null) {
                    mDragView.setTranslationX(dx);
                    mDragView.setTranslationY(dy);
                }
                // Gaps and points outside every cell give INVALID_POSITION, which is ignored.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != AdapterView.INVALID_POSITION && position != mDragPosition) {
                    if (mHandler != null) {
                        mHandler.exchange(mDragPosition, position);
                    }
                    // Tracking the new cell makes the next swap start where the item now sits,
                    // e.g. 2 to 3 and then 3 to 4.
                    mDragPosition = position;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The view is restored first, then the state is cleared so isDragging is false,
                // and only then is the handler notified.
                if (mDragView != null) {
                    mDragView.setTranslationX(0);
                    mDragView.setTranslationY(0);
                    mDragView.setAlpha(1.0f);
                }
                mDragView = null;
                mDragPosition = AdapterView.INVALID_POSITION;
                if (mHandler != null) {
                    mHandler.onDrop();
                }
                return true;
            default:
                // Other actions during a drag are consumed so the superclass does not handle them.
                return true;
        }
    }
}
