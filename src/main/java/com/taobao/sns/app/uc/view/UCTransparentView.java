/*
 * Passes every touch event that reaches this layout to a separately set view group. When no such
 * group is set, it falls back to normal LinearLayout dispatch.
 */
package com.taobao.sns.app.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * Transparent container that forwards its touch events to a dispatch view when one is set.
 **/
public class UCTransparentView extends LinearLayout {

    /**
     * Target for forwarded touches; null means the layout handles its own touches.
     */
    private ViewGroup mDispatchView;

    public UCTransparentView(Context context) {
        super(context);
    }

    public UCTransparentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UCTransparentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDispatchView(ViewGroup view){
        mDispatchView = view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is passed on with its coordinates unchanged, and this layout's own children
        // get no touches while a target is set.
        if (mDispatchView != null) {
            return mDispatchView.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
