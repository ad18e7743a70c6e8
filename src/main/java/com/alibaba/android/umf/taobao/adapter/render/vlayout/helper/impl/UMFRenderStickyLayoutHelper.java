/*
 * Builds the vlayout sticky helper and never derives an extra component from the current one. The
 * "position" style decides the pinning edge: "bottom" pins to the bottom, and any other value pins
 * to the top. "floatTop" also attaches listeners to the helper.
 */
package com.alibaba.android.umf.taobao.adapter.render.vlayout.helper.impl;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.ext.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.ultron.ext.vlayout.layout.StickyLayoutHelper;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponent;

import java.util.Map;

/**
 * StickyLayoutHelper共用
 */
public class UMFRenderStickyLayoutHelper extends AbsUMFRenderLayoutHelper<StickyLayoutHelper> {

    /**
     * sticky 节点不产生新的节点
     */
    @Nullable
    @Override
    public UMFRenderComponent generatorNewComponent(@Nullable UMFRenderComponent curComponent) {
        return null;
    }

    @NonNull
    @Override
    public StickyLayoutHelper generatorLayoutHelper(int pageType, @Nullable Map<String, Object> layoutStyle) {
        // "top" is passed to the style lookup as the fallback value for the position key.
        String stickyType = getStyle(layoutStyle, "position", "top");

        // 只有 bottom 吸底，其余均吸顶
        StickyLayoutHelper stickyLayoutHelper = new StickyLayoutHelper(!"bottom".equals(stickyType));

        // Example: with "floatTop" the constructor argument is true, so the helper pins to the top
        // like "top". It then also gets sticky, bind and unbind listeners. With "bottom" the
        // argument is false and no listeners are set.
        if ("floatTop".equals(stickyType)) {
            stickyLayoutHelper.setStickyListener(new StickyLayoutHelper.StickyListener() {
                @Override
                public void onSticky(int pos, View view) {
                }

                @Override
                public void onUnSticky(int pos, View view) {
                }
            });
            stickyLayoutHelper.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
                @Override
                public void onBind(View view, BaseLayoutHelper helper) {
                }
            });
            stickyLayoutHelper.setLayoutViewUnBindListener(new BaseLayoutHelper.LayoutViewUnBindListener() {
                @Override
                public void onUnbind(View view, BaseLayoutHelper helper) {
                }
            });
        }

        return stickyLayoutHelper;
    }

    @NonNull
    @Override
    public String layoutType() {
        return "sticky";
    }
}
