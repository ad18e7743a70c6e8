package com.taobao.etao.orderlist.dinamicX.view;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

/**
 * Template view "naviBarMoreView": the "more" button of the order pages' navigation bar.
 */
public class DXNaviBarMoreViewWidgetNode extends DXWidgetNode {

    @Override
    public DXWidgetNode build(Object context) {
        return new DXNaviBarMoreViewWidgetNode();
    }
}
