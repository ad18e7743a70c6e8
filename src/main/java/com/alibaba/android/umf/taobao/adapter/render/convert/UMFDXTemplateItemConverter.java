package com.alibaba.android.umf.taobao.adapter.render.convert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponent;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponentContainer;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderConstants;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The template-engine templates that render components need: one item per distinct template (name,
 * version, address) of the components drawn by a template container.
 */
public final class UMFDXTemplateItemConverter {

    private UMFDXTemplateItemConverter() {
    }

    /** The templates to fetch, or null when no component is drawn by a template. */
    @Nullable
    public static List<DXTemplateItem> convert(@NonNull List<UMFRenderComponent> components) {
        Set<DXTemplateItem> items = new LinkedHashSet<>();
        for (UMFRenderComponent component : components) {
            UMFRenderComponentContainer container = component.data == null ? null : component.data.container;
            if (container == null || !UMFRenderConstants.ContainerType.dinamicX.equals(container.containerType)) {
                continue;
            }
            DXTemplateItem item = new DXTemplateItem();
            item.name = container.name;
            item.templateUrl = container.url;
            try {
                item.version = Long.parseLong(container.version);
            } catch (NumberFormatException e) {
                item.version = -1;
            }
            if (item.checkValid()) {
                items.add(item);
            }
        }
        return items.isEmpty() ? null : new ArrayList<>(items);
    }
}
