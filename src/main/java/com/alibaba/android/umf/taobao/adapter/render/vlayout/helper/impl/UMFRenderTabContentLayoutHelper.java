/*
 * Gives every tab content a plain linear layout. For each component, it creates a fresh component
 * that holds the same data object, so each tab content gets its own node. The page type and style
 * map play no part in the result.
 */
package com.alibaba.android.umf.taobao.adapter.render.vlayout.helper.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.ext.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponent;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponentData;

import java.util.Map;

/**
 * 每个TabContent的节点都不同
 */
public class UMFRenderTabContentLayoutHelper extends AbsUMFRenderLayoutHelper<LinearLayoutHelper> {

    /**
     * 标识新的节点
     */
    @Nullable
    @Override
    public UMFRenderComponent generatorNewComponent(@Nullable UMFRenderComponent curComponent) {
        // Returns null both when no component is given and when its data is null, so only
        // components with data yield a new node.
        if (curComponent == null) {
            return null;
        }

        UMFRenderComponentData data = curComponent.data;
        if (data == null) {
            return  null;
        }

        // Only the data field is set on the new component, and the data object is shared by
        // reference rather than copied.
        UMFRenderComponent newComponent = new UMFRenderComponent();
        newComponent.data = data;

        return newComponent;
    }

    @NonNull
    @Override
    public LinearLayoutHelper generatorLayoutHelper(int pageType,@Nullable Map<String, Object> layoutStyle) {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public String layoutType() {
        return "tab";
    }
}
