package com.alibaba.android.alicart.core.dinamicX.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Template expression "isWhiteNav": whether the cart's navigation bar is the white one. No festival skin is in use
 * (see ThemeManager), so it always is.
 */
public class TDSkinParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        return true;
    }
}
