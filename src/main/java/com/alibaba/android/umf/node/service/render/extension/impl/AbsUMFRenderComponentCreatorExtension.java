package com.alibaba.android.umf.node.service.render.extension.impl;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.datamodel.render.AURARenderComponent;
import com.alibaba.android.aura.datamodel.render.AURARenderComponentContainer;
import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.node.ability.IUMFExtension;
import com.alibaba.android.umf.node.service.render.extension.IUMFRenderContainerExtension;

/**
 * A component creator of a render container: given the run context (and its business code) and
 * the container first; makes the views of its container kind and renders components into them.
 */
public abstract class AbsUMFRenderComponentCreatorExtension implements IUMFExtension {
    protected UMFRuntimeContext mRuntimeContext;
    protected String mBizCode;
    protected IUMFRenderContainerExtension mContainerService;

    @CallSuper
    public void init(@NonNull UMFRuntimeContext context, @NonNull IUMFRenderContainerExtension containerService) {
        mRuntimeContext = context;
        mBizCode = context.getBizCode();
        mContainerService = containerService;
    }

    /** A view of this kind left the list; nothing to do by default. */
    public void onViewRecycled(@NonNull View view) {
    }

    public abstract void renderView(@NonNull AURARenderComponent component, @NonNull View view, int index);

    @NonNull
    public abstract View createView(@NonNull ViewGroup parent, @Nullable AURARenderComponentContainer container);

    @NonNull
    public abstract String getComponentType();

    @NonNull
    public abstract String getItemViewType(@NonNull AURARenderComponent component);
}
