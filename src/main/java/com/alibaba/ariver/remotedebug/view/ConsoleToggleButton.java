/*
 * A draggable TextView styled as a green rounded label. On touch down, onTouchEvent records the
 * raw touch point and the current translation. It turns into a drag once the finger moves more
 * than the slop on either axis. From then on it moves the view by translation, clamped so its
 * laid-out box stays within the range from setRange. A touch that never became a drag goes to
 * TextView's own handling, so clicks still fire.
 */
package com.alibaba.ariver.remotedebug.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The floating button that opens and closes an app's debug console. It can be dragged within the
 * range it is given (the screen below the title bar); a touch that does not move is a click.
 */
public class ConsoleToggleButton extends TextView {
    /**
     * Raw screen pixels, compared with raw deltas; not scaled by density.
     */
    private static final int DRAG_SLOP = 10;

    private int mRangeWidth;
    private int mRangeHeight;
    private float mDownRawX;
    private float mDownRawY;
    /**
     * Translation at touch down; the drag adds the finger's offset to this, so the view keeps its
     * place under the finger.
     */
    private float mDownTranslationX;
    private float mDownTranslationY;
    private boolean mDragging;

    public ConsoleToggleButton(Context context) {
        super(context);
        setText("vConsole");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // 8dp in pixels. At density 2.0 this is 16, giving side padding 32, top and bottom padding
        // 16, and a corner radius of 16.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#04BE02"));
        background.setCornerRadius(padding);
        setBackground(background);
    }

    /** The width and height the button may be dragged within. */
    public void setRange(int width, int height) {
        mRangeWidth = width;
        mRangeHeight = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownTranslationX = getTranslationX();
                mDownTranslationY = getTranslationY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // Once set, dragging stays on until the up event, even if the finger comes back
                // inside the slop.
                if (!mDragging && (Math.abs(dx) > DRAG_SLOP || Math.abs(dy) > DRAG_SLOP)) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Bounds keep the box inside 0..range. For example, with left 100, right 300
                    // and a range width of 1080, translation is held to -100..780.
                    setTranslationX(clamp(mDownTranslationX + dx, -(getLeft()), mRangeWidth - getRight()));
                    setTranslationY(clamp(mDownTranslationY + dy, -(getTop()), mRangeHeight - getBottom()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    // Consuming the up event of a drag keeps TextView from treating it as a click.
                    return true;
                }
                break;
            default:
                break;
        }
        // Down events, moves within the slop and a plain up event reach TextView, which handles
        // press and click.
        return super.onTouchEvent(event);
    }

    private static float clamp(float value, float min, float max) {
        // If the range is narrower than the view, or was never set and stays 0, the value passes
        // unclamped.
        if (max < min) {
            return value;
        }
        return Math.max(min, Math.min(max, value));
    }
}
