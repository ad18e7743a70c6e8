package com.alibaba.android.ultron.trade.dinamicX.constructor;

import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.etao.R;

/**
 * The text input view of the (v2) templates of trade pages. The template's settings are kept on the edit field as
 * tags under these keys, which the full-screen input dialog copies.
 */
public class TradeTextInputConstructor extends DinamicViewAdvancedConstructor {
    public static final int ID_KEY_BOARD = R.id.trade_input_keyboard;
    public static final int ID_MAX_LENGTH = R.id.trade_input_max_length;
    public static final int ID_PLACE_HOLDER = R.id.trade_input_placeholder;
    public static final int ID_PLACE_HOLDER_COLOR = R.id.trade_input_placeholder_color;
    public static final int ID_TV_TEXT = R.id.trade_input_text;
}
