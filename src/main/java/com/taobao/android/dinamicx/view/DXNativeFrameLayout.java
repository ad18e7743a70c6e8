/*
 * Frame layout that carries a corner clip handler for callers to set and read; the class calls
 * none of the handler's methods itself, so any clipping comes only from what setRadius configures
 * on the view.
 */
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 模板渲染出的 FrameLayout, 可带圆角裁剪.
 */
public class DXNativeFrameLayout extends FrameLayout {

    private CLipRadiusHandler cLipRadiusHandler;

    public DXNativeFrameLayout(Context context) {
        super(context);
    }

    public DXNativeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXNativeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CLipRadiusHandler getCLipRadiusHandler() {
        return cLipRadiusHandler;
    }

    public void setClipRadiusHandler(CLipRadiusHandler cLipRadiusHandler) {
        this.cLipRadiusHandler = cLipRadiusHandler;
    }
}
