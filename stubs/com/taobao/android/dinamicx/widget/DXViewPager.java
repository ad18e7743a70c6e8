/* Stand-in for the template engine's view pager node (outside SDK): a layout node whose measured size the
   pages are rendered into. */
package com.taobao.android.dinamicx.widget;

public class DXViewPager extends DXLayout {

    @Override
    public DXWidgetNode build(Object context) {
        return new DXViewPager();
    }
}
