/*
 * Plain frame layout used as a list item's root; it adds no behaviour of its own.
 */
package com.taobao.android.dxcontainer;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 列表条目的根 view, 包着一个模板渲染出的 DXRootView.
 */
public class DXContainerRootView extends FrameLayout {

    public DXContainerRootView(Context context) {
        super(context);
    }
}
