package com.alibaba.android.umf.node.service.render.ability;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponent;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponentContainer;
import com.alibaba.android.umf.node.ability.IUMFExtension;

/**
 * Makes and fills the views of one container kind (its component type): the list asks it for an
 * item view type per component (components of one item view type share views), a view for a
 * container, and to render a component into a view.
 */
public interface IUMFRenderComponentCreatorExtension extends IUMFExtension {
    @NonNull
    String getComponentType();

    @NonNull
    String getItemViewType(@NonNull UMFRenderComponent component);

    @NonNull
    View createView(@NonNull ViewGroup parent, @Nullable UMFRenderComponentContainer container);

    void renderView(@NonNull UMFRenderComponent component, @NonNull View view, int index);
}
