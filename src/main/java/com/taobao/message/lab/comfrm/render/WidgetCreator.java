package com.taobao.message.lab.comfrm.render;

/**
 * Makes the widget of one view type (named with @Export).
 */
public interface WidgetCreator<T extends WidgetInstance> {

    T createWidgetInstance(ViewService viewService, String identifier);
}
