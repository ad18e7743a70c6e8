/* Stand-in for the template engine's widget builder (outside SDK): makes the widget node registered under an id. */
package com.taobao.android.dinamicx.widget;

public interface IDXBuilderWidgetNode {

    DXWidgetNode build(Object context);
}
