/* Stand-in for the template engine's looping (carousel) layout widget (outside SDK): a rendering engine, so
   it is a plain widget node that builds copies of itself. */
package com.taobao.android.dinamicx.widget;

public class DXLoopViewLayoutWidgetNode extends DXWidgetNode {
    @Override
    public DXWidgetNode build(Object context) {
        return new DXLoopViewLayoutWidgetNode();
    }
}
