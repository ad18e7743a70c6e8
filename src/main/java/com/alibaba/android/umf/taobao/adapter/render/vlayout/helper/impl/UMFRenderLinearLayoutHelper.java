/*
 * Generator for the "linear" layout type: it produces the library's LinearLayoutHelper spanning
 * count items with an optional divider and adds no placeholder component.
 */
package com.alibaba.android.umf.taobao.adapter.render.vlayout.helper.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.ext.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponent;

import java.util.Map;

public class UMFRenderLinearLayoutHelper extends AbsUMFRenderLayoutHelper<LinearLayoutHelper> {

    @NonNull
    @Override
    public LinearLayoutHelper generatorLayoutHelper(int count, @Nullable Map<String, Object> style) {
        // dividerHeight must be an Integer in the style map; any other value, or none, means no
        // divider.
        int dividerHeight = getStyle(style, "dividerHeight", 0);

        return new LinearLayoutHelper(dividerHeight, count);
    }

    @NonNull
    @Override
    public String layoutType() {
        return "linear";
    }

    @Nullable
    @Override
    public UMFRenderComponent generatorNewComponent(@Nullable UMFRenderComponent lastComponent) {
        return null;
    }
}
