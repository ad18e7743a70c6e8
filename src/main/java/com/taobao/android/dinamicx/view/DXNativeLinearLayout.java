/*
 * Linear layout that, when it is given a clip handler, wraps the drawing of its children in the
 * handler's clip step and restore step; without a handler it draws as usual.
 */
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 模板渲染出的 LinearLayout, 可带圆角裁剪.
 */
public class DXNativeLinearLayout extends LinearLayout {
    private CLipRadiusHandler cLipRadiusHandler;

    public DXNativeLinearLayout(Context context) {
        super(context);
    }

    public DXNativeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXNativeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CLipRadiusHandler getCLipRadiusHandler() {
        return cLipRadiusHandler;
    }

    public void setClipRadiusHandler(CLipRadiusHandler cLipRadiusHandler) {
        this.cLipRadiusHandler = cLipRadiusHandler;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Checked on every draw, so setting or clearing the handler takes effect from the next
        // frame.
        if (cLipRadiusHandler != null) {
            // The clip must be in place before the children draw and removed after them, so the
            // canvas save and restore pair up around super.dispatchDraw.
            cLipRadiusHandler.beforeDispatchDraw(this, canvas);
            super.dispatchDraw(canvas);
            cLipRadiusHandler.afterDispatchDraw(this, canvas);
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
