/*
 * Base for float content renderers that stores the float view passed to init in mFloatView for
 * subclasses to use.
 */
package com.alibaba.android.umf.taobao.adapter.widget.floatview.render.impl;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.alibaba.android.umf.taobao.adapter.widget.floatview.INUTFloatView;
import com.alibaba.android.umf.taobao.adapter.widget.floatview.render.INUTFloatContentRender;

public abstract class AbsNUTFloatContentRender implements INUTFloatContentRender {

    @NonNull
    public INUTFloatView mFloatView;

    /**
     * Overrides must call super so mFloatView is set before the subclass uses it.
     */
    @CallSuper
    @Override
    public void init(@NonNull INUTFloatView floatView) {
        this.mFloatView = floatView;
    }
}
