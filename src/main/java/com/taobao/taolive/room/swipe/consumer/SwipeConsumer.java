package com.taobao.taolive.room.swipe.consumer;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.taobao.taolive.room.swipe.ISwipeListener;
import com.taobao.taolive.room.swipe.SmartSwipeWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal swipe gesture on a SmartSwipeWrapper: it takes a gesture that moves sideways more
 * than the touch slop (unless it starts inside the disabled rect or the consumer is disabled) and
 * hands the drag and the release to its subclass. Listeners hear the progress and the states
 * (0 idle, 1 dragging, 2 settling to open, 4 settling to close) with the state before.
 */
public abstract class SwipeConsumer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING_OPEN = 2;
    public static final int STATE_SETTLING_CLOSE = 4;
    /** The only direction a drawer here opens from: the right edge. */
    public static final int DIRECTION_RIGHT = 2;

    protected SmartSwipeWrapper mWrapper;
    protected final List<ISwipeListener> mListeners = new ArrayList<>();
    protected OpenCloseChangeListener mOpenCloseChangeListener;
    protected Rect mDisableRect;
    protected boolean mDisabled;
    protected boolean mOpened;
    protected int mState = STATE_IDLE;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private int mTouchSlop;

    /**
     * Told when the consumer has fully opened or closed.
     */
    public interface OpenCloseChangeListener {
        void onOpen();

        void onClose();
    }

    public void onAttachToWrapper(SmartSwipeWrapper wrapper) {
        mWrapper = wrapper;
        mTouchSlop = ViewConfiguration.get(wrapper.getContext()).getScaledTouchSlop();
    }

    public SwipeConsumer addListener(ISwipeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        return this;
    }

    public SwipeConsumer setOpenCloseChangeListener(OpenCloseChangeListener listener) {
        mOpenCloseChangeListener = listener;
        return this;
    }

    /**
     * Gestures starting inside rect (in the wrapper's coordinates) are left to the views below.
     */
    public SwipeConsumer setDisableRect(Rect rect) {
        mDisableRect = rect;
        return this;
    }

    /**
     * Closes at once and takes no more gestures until enableAllDirections().
     */
    public SwipeConsumer disableAllDirections() {
        mDisabled = true;
        close(false);
        return this;
    }

    public SwipeConsumer enableAllDirections() {
        mDisabled = false;
        return this;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void smoothClose() {
        close(true);
    }

    public void smoothOpen() {
        open(true);
    }

    public boolean shouldIntercept(MotionEvent ev) {
        if (mDisabled || mWrapper == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mDisableRect != null && mDisableRect.contains((int) mDownX, (int) mDownY)) {
                    return false;
                }
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && canDrag(dx)) {
                    mLastX = ev.getX();
                    notifyState(STATE_DRAGGING);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    public void onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                onDrag(event.getX() - mLastX);
                mLastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onRelease();
                break;
            default:
                break;
        }
    }

    protected void notifyState(int state) {
        int lastState = mState;
        mState = state;
        for (ISwipeListener listener : new ArrayList<>(mListeners)) {
            listener.onSwipeStateChange(this, state, lastState, mOpened);
        }
    }

    protected void notifyProcess(float progress, boolean settling, int left, int top, int width, int height, int visibleWidth) {
        for (ISwipeListener listener : new ArrayList<>(mListeners)) {
            listener.onSwipeProcess(this, progress, settling, DIRECTION_RIGHT, left, top, width, height, visibleWidth);
        }
    }

    protected void onOpened() {
        mOpened = true;
        notifyState(STATE_IDLE);
        if (mOpenCloseChangeListener != null) {
            mOpenCloseChangeListener.onOpen();
        }
    }

    protected void onClosed() {
        mOpened = false;
        notifyState(STATE_IDLE);
        if (mOpenCloseChangeListener != null) {
            mOpenCloseChangeListener.onClose();
        }
    }

    /**
     * Whether a sideways move of dx pixels may start a drag.
     */
    protected abstract boolean canDrag(float dx);

    protected abstract void onDrag(float dx);

    protected abstract void onRelease();

    protected abstract void open(boolean smooth);

    protected abstract void close(boolean smooth);
}
