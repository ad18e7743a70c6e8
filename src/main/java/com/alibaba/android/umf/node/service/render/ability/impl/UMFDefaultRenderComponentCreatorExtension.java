/*
 * Serves as the fallback creator. It reports the default render type both as its component type
 * and as the item view type of any component, so every component it handles shares one pool of
 * views. Rendering leaves those views untouched.
 */
package com.alibaba.android.umf.node.service.render.ability.impl;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponent;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponentContainer;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderConstants;
import com.alibaba.android.umf.node.service.render.ability.IUMFRenderComponentCreatorExtension;

/**
 * The creator used for components whose container kind has none: an empty, zero-height view, so
 * that such a component takes no room in the list.
 */
public class UMFDefaultRenderComponentCreatorExtension implements IUMFRenderComponentCreatorExtension {

    @NonNull
    @Override
    public String getComponentType() {
        return UMFRenderConstants.RenderType.defaultType;
    }

    @NonNull
    @Override
    public String getItemViewType(@NonNull UMFRenderComponent component) {
        return UMFRenderConstants.RenderType.defaultType;
    }

    @NonNull
    @Override
    public View createView(@NonNull ViewGroup parent, @Nullable UMFRenderComponentContainer container) {
        View view = new View(parent.getContext());
        // Full width with zero height keeps the item at its position in the list while drawing
        // nothing. Layout params are set here because the new view has no parent yet to supply
        // them.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    @Override
    public void renderView(@NonNull UMFRenderComponent component, @NonNull View view, int index) {
    }
}
