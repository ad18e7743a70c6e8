/*
 * Applies a zebra element's box to the view made for it. A subclass builds the view in render.
 * setDataContext and setRenderContext must both run before any onRender step, since each step
 * reads the element from the data context and writes to the render context.
 */
package com.alibaba.ariver.zebra.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.zebra.data.ZebraData;
import com.alibaba.ariver.zebra.graphics.ZebraColor;
import com.alibaba.ariver.zebra.utils.ZebraUtils;

/**
 * Turns one zebra element into its view: render makes the view from the element's data; the
 * element's box (size, background, padding) is applied to the view being rendered by the
 * onRender steps.
 */
public abstract class ZebraLayout<T extends ZebraData> {
    private T mDataContext;
    private View mRenderContext;

    public abstract View render(Context context, T data);

    public void setDataContext(T data) {
        mDataContext = data;
    }

    public void setRenderContext(View view) {
        mRenderContext = view;
    }

    /**
     * A negative size becomes WRAP_CONTENT and any other size is taken as dp: width -1 wraps,
     * width 0 gives 0 px, and width 100 gives 100 dp in pixels. The view's layout params are
     * replaced by plain ViewGroup.LayoutParams.
     */
    public void onRenderLayoutParams(Context context) {
        int width = mDataContext.getWidth() < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
                : ZebraUtils.dp2px(context, mDataContext.getWidth());
        int height = mDataContext.getHeight() < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
                : ZebraUtils.dp2px(context, mDataContext.getHeight());
        mRenderContext.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public void onRenderBackground(Context context) {
        // With no background color the view keeps the background it already has.
        if (mDataContext.getBackgroundColor() != null) {
            mRenderContext.setBackgroundColor(ZebraColor.parseColor(mDataContext.getBackgroundColor()));
        }
    }

    public void onRenderPadding(Context context) {
        mRenderContext.setPadding(ZebraUtils.dp2px(context, mDataContext.getPaddingLeft()),
                ZebraUtils.dp2px(context, mDataContext.getPaddingTop()),
                ZebraUtils.dp2px(context, mDataContext.getPaddingRight()),
                ZebraUtils.dp2px(context, mDataContext.getPaddingBottom()));
    }
}
