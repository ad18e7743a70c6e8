package com.alibaba.android.ultron.trade.dinamicx3.constructor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * The price widget of trade page templates: a text view for the price. The template engine is a
 * stand-in, so no price attributes are read from a template here.
 */
public class TDTradePriceWidgetNode extends DXWidgetNode {
    /** The widget's id in trade templates (no template of this app names it). */
    public static final long DX_WIDGET_ID = 7858434627958366208L;

    @Override
    public DXWidgetNode build(Object context) {
        return new TDTradePriceWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        return new TextView(context);
    }

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object context) {
            return new TDTradePriceWidgetNode();
        }
    }
}
