/*
 * Handles touches on link spans of a TextView, adding long press and double tap for
 * LongClickableSpan. A down on a span selects its text and, for a LongClickableSpan, schedules the
 * long click. The up then swallows itself after a long click, turns a quick second tap into a
 * double click, or delays the click by the double-tap timeout in case a second tap follows.
 * Pending runnables and the last up time live in fields of one shared instance, so every TextView
 * using it shares them.
 */
package com.taobao.message.uikit.text.style;

import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Link movement that tells a {@link LongClickableSpan} of long presses and double taps besides
 * clicks; other clickable spans get their clicks as with {@link LinkMovementMethod}.
 */
public class LongClickLinkMovementMethod extends LinkMovementMethod {

    private static LongClickLinkMovementMethod sInstance;

    /**
     * Main-looper handler that runs the delayed long clicks and single clicks.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mLongClickRunnable;
    private boolean mLongClicked;
    private ClickableSpan mPendingSpan;
    private Runnable mPendingClick;
    private long mLastUpTime;

    public static LongClickLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LongClickLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL) {
            cancelLongClick();
            return super.onTouchEvent(widget, buffer, event);
        }
        // Moves and other actions go to LinkMovementMethod unchanged.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(widget, buffer, event);
        }
        final ClickableSpan span = findSpan(widget, buffer, event);
        // A touch off any span drops a pending long press and the selection.
        if (span == null) {
            cancelLongClick();
            Selection.removeSelection(buffer);
            return super.onTouchEvent(widget, buffer, event);
        }
        if (action == MotionEvent.ACTION_DOWN) {
            Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span));
            mLongClicked = false;
            if (span instanceof LongClickableSpan) {
                mLongClickRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mLongClicked = true;
                        ((LongClickableSpan) span).onLongClick(widget);
                    }
                };
                // If the finger is still down after the long-press timeout, the long click fires
                // and marks the gesture so its up makes no click.
                mHandler.postDelayed(mLongClickRunnable, ViewConfiguration.getLongPressTimeout());
            }
            return true;
        }
        // ACTION_UP
        cancelLongClick();
        Selection.removeSelection(buffer);
        // The up that ends a long press makes no click.
        if (mLongClicked) {
            mLongClicked = false;
            return true;
        }
        if (span instanceof LongClickableSpan) {
            long now = event.getEventTime();
            // With a double-tap timeout of, say, 300 ms, ups at 1000 and 1200 on one span give one
            // double click and no click; a second up at 1400 finds the first click already run and
            // starts a new pending click.
            if (mPendingClick != null && mPendingSpan == span && now - mLastUpTime < ViewConfiguration.getDoubleTapTimeout()) {
                // second tap on the same span: a double click instead of two clicks
                mHandler.removeCallbacks(mPendingClick);
                mPendingClick = null;
                mPendingSpan = null;
                ((LongClickableSpan) span).onDoubleClick(widget);
            } else {
                mPendingSpan = span;
                mPendingClick = new Runnable() {
                    @Override
                    public void run() {
                        mPendingClick = null;
                        mPendingSpan = null;
                        span.onClick(widget);
                    }
                };
                // A single click waits for the double-tap timeout, so it arrives that much later
                // than the up.
                mHandler.postDelayed(mPendingClick, ViewConfiguration.getDoubleTapTimeout());
            }
            mLastUpTime = now;
        } else {
            span.onClick(widget);
        }
        return true;
    }

    private void cancelLongClick() {
        if (mLongClickRunnable != null) {
            mHandler.removeCallbacks(mLongClickRunnable);
            mLongClickRunnable = null;
        }
    }

    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Moves the touch point into layout coordinates by removing padding and adding scroll.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        // Taps beside the line's text, e.g. past its end, hit no span, even though
        // getOffsetForHorizontal would clamp them to the line's last character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
