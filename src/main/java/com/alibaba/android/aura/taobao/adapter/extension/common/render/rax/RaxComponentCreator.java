/*
 * Creates list rows for rax components and remembers each rendered component by its key.
 * createView builds a frame that fills the parent's width. renderView records the component in a
 * map and tags the view with it. getRenderComponent looks a component up by key, and destroy
 * empties the map. getItemViewType gives every component with the same container name one shared
 * view type.
 */
package com.alibaba.android.aura.taobao.adapter.extension.common.render.rax;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.datamodel.render.AURARenderComponent;
import com.alibaba.android.aura.datamodel.render.AURARenderComponentContainer;
import com.alibaba.android.umf.taobao.adapter.render.view.layout.creator.impl.rax.UMFRaxFloatCloseListener;
import com.alibaba.android.umf.taobao.adapter.render.view.layout.creator.impl.rax.UMFRaxJSBridgeApiPlugin;
import com.alibaba.android.umf.taobao.adapter.widget.floatview.INUTFloatView;

import java.util.HashMap;
import java.util.Map;

/**
 * Views of components drawn by rax (JS) pages. The JS engine is a plain stand-in here: each
 * component gets an empty frame that keeps the component, and nothing is drawn into it.
 */
public class RaxComponentCreator {
    public static final String COMPONENT_TYPE = "rax";

    private final String mBizCode;
    /**
     * Filled by renderView and emptied by destroy; a later component with the same key replaces
     * the earlier one.
     */
    private final Map<String, AURARenderComponent> mComponents = new HashMap<>();

    public RaxComponentCreator(@Nullable String bizCode) {
        mBizCode = bizCode;
    }

    @NonNull
    public View createView(@NonNull ViewGroup parent, @Nullable AURARenderComponentContainer container,
                           @NonNull UMFRaxJSBridgeApiPlugin bridge) {
        FrameLayout view = new FrameLayout(parent.getContext());
        // The width matches the parent and the height wraps the content, so the row's height
        // follows what it holds.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Keeps the component (by key) with its view. */
    public void renderView(@NonNull AURARenderComponent component, @NonNull View view, @Nullable INUTFloatView floatView,
                           @NonNull UMFRaxFloatCloseListener closeListener) {
        // A component without a key is only tagged on its view and is not kept in the map.
        if (component.key != null) {
            mComponents.put(component.key, component);
        }
        view.setTag(component);
    }

    @Nullable
    public AURARenderComponent getRenderComponent(@Nullable String key) {
        // Returns null for an unknown key, and also for a null key, since renderView never stores
        // one.
        return mComponents.get(key);
    }

    @NonNull
    public String getComponentType() {
        return COMPONENT_TYPE;
    }

    /** One view type per rax page (container name). */
    @NonNull
    public String getItemViewType(@NonNull AURARenderComponent component) {
        AURARenderComponentContainer container = component.data == null ? null : component.data.container;
        // A container named cart gives rax_cart; a component with no data or no container gives
        // rax_.
        return COMPONENT_TYPE + "_" + (container == null ? "" : container.name);
    }

    public void destroy() {
        mComponents.clear();
    }

    @Nullable
    public String getBizCode() {
        return mBizCode;
    }
}
