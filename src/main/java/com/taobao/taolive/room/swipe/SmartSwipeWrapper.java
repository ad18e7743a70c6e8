/*
 * Sends touches to swipe consumers before the wrapped content. Each intercept pass asks consumers
 * in the order they were added, and the first to accept becomes active. Its onTouch then gets the
 * rest of that gesture until ACTION_UP or ACTION_CANCEL clears it. Touches no consumer takes go to
 * the frame's own handling.
 */
package com.taobao.taolive.room.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.taobao.taolive.room.swipe.consumer.SwipeConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame whose touches go first to its swipe consumers: a consumer that takes a gesture gets its
 * moves until the finger lifts.
 */
public class SmartSwipeWrapper extends FrameLayout {
    private final List<SwipeConsumer> mConsumers = new ArrayList<>();
    private SwipeConsumer mActiveConsumer;

    public SmartSwipeWrapper(Context context) {
        this(context, null);
    }

    public SmartSwipeWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartSwipeWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public <T extends SwipeConsumer> T addConsumer(T consumer) {
        mConsumers.add(consumer);
        // The consumer learns its wrapper only here, which also sets its touch slop; before this
        // call it intercepts nothing.
        consumer.onAttachToWrapper(this);
        return consumer;
    }

    public void removeConsumer(SwipeConsumer consumer) {
        mConsumers.remove(consumer);
        // Dropping the active consumer stops the rest of the gesture from reaching it.
        if (mActiveConsumer == consumer) {
            mActiveConsumer = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The first consumer to return true ends the loop, so later consumers miss that event.
        // SwipeConsumer.shouldIntercept never takes ACTION_DOWN, so each consumer still records
        // the down position.
        for (SwipeConsumer consumer : mConsumers) {
            if (consumer.shouldIntercept(ev)) {
                mActiveConsumer = consumer;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mActiveConsumer != null) {
            mActiveConsumer.onTouch(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mActiveConsumer = null;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
