/*
 * Ties a rax component to the float view it may be shown in, so a close request from that
 * component dismisses that view. getComponent gives whoever handles the close access to the
 * component.
 */
package com.alibaba.android.umf.taobao.adapter.render.view.layout.creator.impl.rax;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.datamodel.render.AURARenderComponent;
import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.taobao.adapter.widget.floatview.INUTFloatView;

/**
 * Told when a rax component asks to close the float view it shows in: dismisses that view, if
 * there is one.
 */
public class UMFRaxFloatCloseListener {
    @NonNull
    private final AURARenderComponent mComponent;
    @Nullable
    private final INUTFloatView mFloatView;
    @NonNull
    private final UMFRuntimeContext mRuntimeContext;

    public UMFRaxFloatCloseListener(@NonNull AURARenderComponent component, @Nullable INUTFloatView floatView,
                                    @NonNull UMFRuntimeContext runtimeContext) {
        mComponent = component;
        mFloatView = floatView;
        mRuntimeContext = runtimeContext;
    }

    @NonNull
    public AURARenderComponent getComponent() {
        return mComponent;
    }

    /**
     * With a null float view a close does nothing; each call reaches dismiss again, so repeated
     * closes dismiss more than once.
     */
    public void onClose() {
        if (mFloatView != null) {
            mFloatView.dismiss();
        }
    }
}
