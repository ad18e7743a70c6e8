/*
 * Looks up the platform status bar dimension in the system resources and converts it from pixels
 * to dp with rounding: 63 px at density 2.625 gives 24 dp. Answers 0 when the platform has no such
 * dimension.
 */
package com.taobao.etao.orderlist.dinamicX.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Template function getStatusBarHeight(): the status bar height in dp.
 */
public class DXDataParserGetStatusBarHeight extends DXAbsDinamicDataParser {

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        android.content.res.Resources res = android.content.res.Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id <= 0) {
            return 0;
        }
        return Math.round(res.getDimensionPixelSize(id) / res.getDisplayMetrics().density);
    }
}
