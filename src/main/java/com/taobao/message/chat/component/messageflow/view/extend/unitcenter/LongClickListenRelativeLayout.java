package com.taobao.message.chat.component.messageflow.view.extend.unitcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Root of a unit-center card: it sees a long press anywhere on the card, before the card's own
 * views take the touch, and tells its listener where it happened.
 */
public class LongClickListenRelativeLayout extends RelativeLayout {

    public interface OnLongPressListener {
        void onLongPress(View view, MotionEvent event);
    }

    private OnLongPressListener mListener;
    private final GestureDetector mDetector;

    public LongClickListenRelativeLayout(Context context) {
        this(context, null);
    }

    public LongClickListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (mListener != null) {
                    mListener.onLongPress(LongClickListenRelativeLayout.this, e);
                }
            }
        });
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }
}
