package com.alibaba.android.umf.taobao.adapter.widget.floatview;

/**
 * A float (half-screen) view that a page opens over itself and keeps in its run context as
 * "nutFloatView" while it shows.
 */
public interface INUTFloatView {
    void dismiss();
}
