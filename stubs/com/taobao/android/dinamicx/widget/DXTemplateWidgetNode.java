/* Stand-in for the template engine's sub-template node (outside SDK): a node that stands for a nested template
   and fills its parent. */
package com.taobao.android.dinamicx.widget;

public class DXTemplateWidgetNode extends DXWidgetNode {

    @Override
    public DXWidgetNode build(Object context) {
        return new DXTemplateWidgetNode();
    }
}
