package com.alibaba.android.ultron.trade.dinamicx3.constructor;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.etao.R;

/**
 * The text input widget of trade page templates: an edit field that keeps the template's settings as tags under
 * these keys, which the full-screen input dialog copies. The template engine is a stand-in, so no settings are read
 * from a template here.
 */
public class TDTextInputWidgetNode extends DXWidgetNode {
    public static final long DX_WIDGET_ID = 5154209981524417768L;
    public static final int ID_KEY_BOARD = R.id.trade_input_keyboard;
    public static final int ID_MAX_LENGTH = R.id.trade_input_max_length;
    public static final int ID_PLACE_HOLDER = R.id.trade_input_placeholder;
    public static final int ID_PLACE_HOLDER_COLOR = R.id.trade_input_placeholder_color;
    public static final int ID_TV_TEXT = R.id.trade_input_text;

    @Override
    public DXWidgetNode build(Object context) {
        return new TDTextInputWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        return new EditText(context);
    }

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object context) {
            return new TDTextInputWidgetNode();
        }
    }
}
