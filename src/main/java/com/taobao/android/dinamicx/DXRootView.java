/*
 * Root view that holds what a render call left on it: the template item, the bound JSON data and
 * the expanded widget node tree, each set and read through plain accessors with no checks.
 */
package com.taobao.android.dinamicx;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.view.DXNativeFrameLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

/**
 * 一个模板渲染结果的根 view, 记录模板, 数据和展开后的 widget 节点树.
 */
public class DXRootView extends DXNativeFrameLayout {

    private DXTemplateItem dxTemplateItem;
    /**
     * Replaced on every renderTemplate call, including with null.
     */
    private JSONObject data;
    private DXWidgetNode expandWidgetNode;

    public DXRootView(Context context) {
        super(context);
    }

    public DXRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXTemplateItem getDxTemplateItem() {
        return dxTemplateItem;
    }

    public void setDxTemplateItem(DXTemplateItem dxTemplateItem) {
        this.dxTemplateItem = dxTemplateItem;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public DXWidgetNode getExpandWidgetNode() {
        return expandWidgetNode;
    }

    public void setExpandWidgetNode(DXWidgetNode expandWidgetNode) {
        this.expandWidgetNode = expandWidgetNode;
    }
}
