/*
 * Gives DinamicX expressions the status bar height in dp, read from the platform's
 * status_bar_height dimension through the application's resources.
 */
package com.telnenor.unwdinamicxresource.expression;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.tools.UNWLog;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.sns.utils.LocalDisplay;

/**
 * 获取statusbar高度
 */

public class DXDataParserUnwgetstatusbarheight extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_UNWGETSTATUSBARHEIGHT = 4192312135014425601L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        //默认高度
        int statusHeight = LocalDisplay.px2dp(39);
        try {
            // 获得状态栏高度
            int resourceId = UNWManager.getInstance().application.getResources().getIdentifier("status_bar_height", "dimen", "android");

            // getIdentifier returns 0 when no such resource exists, so only a positive id is read.
            if (resourceId > 0) {
                statusHeight = LocalDisplay.px2dp(UNWManager.getInstance().application.getResources().getDimensionPixelSize(resourceId));
            }
        } catch (Exception e) {
            UNWLog.error("DXDataParserUnwgetstatusbarheight获取失败");
        }
        return statusHeight;
    }
}
