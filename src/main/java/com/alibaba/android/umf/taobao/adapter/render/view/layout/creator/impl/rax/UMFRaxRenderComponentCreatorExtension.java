/*
 * Adapts a RaxComponentCreator to the render framework's component-creator extension by forwarding
 * each render call to that creator, adding the float view and runtime context it needs. init must
 * run before the other methods, because it builds the creator from mBizCode after the base init.
 * Without it, createView, renderView and the type getters would reach a null creator.
 */
package com.alibaba.android.umf.taobao.adapter.render.view.layout.creator.impl.rax;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.datamodel.render.AURARenderComponent;
import com.alibaba.android.aura.datamodel.render.AURARenderComponentContainer;
import com.alibaba.android.aura.taobao.adapter.extension.common.render.rax.RaxComponentCreator;
import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.func.IUMFFunction;
import com.alibaba.android.umf.node.service.render.extension.IUMFRenderContainerExtension;
import com.alibaba.android.umf.node.service.render.extension.impl.AbsUMFRenderComponentCreatorExtension;
import com.alibaba.android.umf.taobao.adapter.widget.floatview.INUTFloatView;

public class UMFRaxRenderComponentCreatorExtension extends AbsUMFRenderComponentCreatorExtension {

    /**
     * Created in init and reused for every view; all rendering and type queries go through it.
     */
    private RaxComponentCreator mRaxComponentCreator;

    @Override
    public void init(@NonNull UMFRuntimeContext context, @NonNull IUMFRenderContainerExtension containerService) {
        super.init(context, containerService);
        mRaxComponentCreator = new RaxComponentCreator(mBizCode);
    }

    @Override
    public void onViewRecycled(@NonNull View view) {
        super.onViewRecycled(view);
    }


    @Override
    public void renderView(@NonNull AURARenderComponent component, @NonNull View view, int index) {
        // The float view is read from the runtime context on each render, under the same
        // nutFloatView key the dismissFloat event uses, and may be null. A new close listener
        // bound to this component and float view is made per render.
        INUTFloatView nutFloatView = mRuntimeContext.getInnerContextObj("nutFloatView", INUTFloatView.class);
        mRaxComponentCreator.renderView(component, view, nutFloatView, new UMFRaxFloatCloseListener(component, nutFloatView, mRuntimeContext));
    }

    @NonNull
    @Override
    public View createView(@NonNull ViewGroup parent, @Nullable AURARenderComponentContainer container) {
        // The JS bridge plugin receives the runtime context and a lookup function that turns a
        // string into a render component through this same creator.
        return mRaxComponentCreator.createView(parent, container, new UMFRaxJSBridgeApiPlugin(new IUMFFunction<String, AURARenderComponent>() {
            @Override
            public AURARenderComponent apply(String s) {
                return mRaxComponentCreator.getRenderComponent(s);
            }
        }, mRuntimeContext));
    }

    @NonNull
    @Override
    public String getComponentType() {
        return mRaxComponentCreator.getComponentType();
    }

    @NonNull
    @Override
    public String getItemViewType(@NonNull AURARenderComponent component) {
        return mRaxComponentCreator.getItemViewType(component);
    }


}
