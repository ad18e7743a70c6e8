/*
 * A Weex RenderContainer whose onSizeChanged override does nothing, so size changes reported by
 * the Android view system never reach the base container's resize handling.
 */
package com.taobao.message.container.ui.component.weex;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.weex.RenderContainer;

public class OreoWXRenderContainer extends RenderContainer {
    public OreoWXRenderContainer(Context context) {
        super(context);
    }

    public OreoWXRenderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OreoWXRenderContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Because super is not called, RenderContainer's own work on a size change is skipped
     * entirely.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Size changes are deliberately ignored here.
    }
}
