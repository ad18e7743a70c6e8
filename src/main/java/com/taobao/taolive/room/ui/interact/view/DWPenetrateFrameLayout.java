package com.taobao.taolive.room.ui.interact.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame over the video that lets touches through where none of its visible children lies, so
 * that the page below stays usable around an interactive layer.
 */
public class DWPenetrateFrameLayout extends FrameLayout {
    private final Rect mHitRect = new Rect();

    public DWPenetrateFrameLayout(Context context) {
        super(context);
    }

    public DWPenetrateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !hitsChild((int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean hitsChild(int x, int y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            child.getHitRect(mHitRect);
            if (mHitRect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }
}
