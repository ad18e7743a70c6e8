/*
 * A FrameLayout with only the context constructor and no behaviour of its own.
 */
package com.taobao.android.preview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 模板调试模式下包住列表条目的布局.
 */
public class CustomFrameLayout extends FrameLayout {

    public CustomFrameLayout(Context context) {
        super(context);
    }
}
