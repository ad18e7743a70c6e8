/*
 * Creates the list widget: a TRecyclerView on the view service's context, wrapped in a
 * SimpleListWidgetInstance that sets its layout, scroll listener and adapter; componentId is
 * unused.
 */
package com.taobao.message.lab.comfrm.support.list;

import com.taobao.message.lab.comfrm.render.ViewService;
import com.taobao.message.lab.comfrm.render.WidgetCreator;
import com.taobao.uikit.feature.view.TRecyclerView;

public class SimpleListWidgetCreator implements WidgetCreator<SimpleListWidgetInstance> {
    @Override
    public SimpleListWidgetInstance createWidgetInstance(ViewService viewService, String componentId) {
        TRecyclerView recyclerView = new TRecyclerView(viewService.getContext());
        return new SimpleListWidgetInstance(recyclerView, viewService);
    }
}
