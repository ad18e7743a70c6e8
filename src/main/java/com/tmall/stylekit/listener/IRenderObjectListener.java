package com.tmall.stylekit.listener;

import android.view.View;

/**
 * 渲染回调: called around the rendering of one view.
 */
public interface IRenderObjectListener {
    void renderObjectStart(View view);

    void renderObjectFinish(View view);
}
