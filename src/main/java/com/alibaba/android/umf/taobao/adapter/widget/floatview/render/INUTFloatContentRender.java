package com.alibaba.android.umf.taobao.adapter.widget.floatview.render;

import androidx.annotation.NonNull;

import com.alibaba.android.umf.taobao.adapter.widget.floatview.INUTFloatView;

/**
 * Draws the content of a float view; given the view first.
 */
public interface INUTFloatContentRender {
    void init(@NonNull INUTFloatView floatView);
}
