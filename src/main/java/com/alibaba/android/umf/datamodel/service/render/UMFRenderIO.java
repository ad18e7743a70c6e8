package com.alibaba.android.umf.datamodel.service.render;

import androidx.annotation.Nullable;

import com.alibaba.android.umf.datamodel.UMFBaseIO;

/**
 * The input of the render service: the render tree's root that the parse service built.
 */
public class UMFRenderIO extends UMFBaseIO {
    @Nullable
    private final UMFRenderComponent mRootComponent;

    public UMFRenderIO(@Nullable UMFRenderComponent rootComponent) {
        mRootComponent = rootComponent;
    }

    @Nullable
    public UMFRenderComponent getRootComponent() {
        return mRootComponent;
    }
}
